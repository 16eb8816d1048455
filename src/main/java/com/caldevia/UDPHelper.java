package com.caldevia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.p2p.shake.ShakeData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * A UDP port that hears the devices of the local network: each device's packet (ShakeData cmd 2)
 * reaches the handler as message 2 with "contactId", "frag" (1: it has a password), "ipFlag" (the
 * last octet of its address), "ip" and the raw "data"; message 1 when the port can't be bound.
 * Data sent while it listens goes out from that port, so answers come back to it.
 */
public class UDPHelper {
	public static final int HANDLER_MESSAGE_BIND_ERROR = 1;
	public static final int HANDLER_MESSAGE_RECEIVE_MSG = 2;
	// the local network's broadcast address; the system property x7.lan points it elsewhere
	public static String LanBroadcast = System.getProperty("x7.lan", "255.255.255.255");

	int port;
	Handler handler;
	DatagramSocket socket;

	public UDPHelper(int port) {
		this.port = port;
	}

	public void setCallBack(Handler handler) {
		this.handler = handler;
	}

	public void StartListen() {
		try {
			socket = new DatagramSocket(port);
			socket.setBroadcast(true);
		} catch (Exception e) {
			handler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
			return;
		}
		final DatagramSocket s = socket;
		new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[1024];
				while (!s.isClosed()) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						s.receive(p);
						byte[] data = new byte[p.getLength()];
						System.arraycopy(buf, 0, data, 0, data.length);
						ShakeData shake = ShakeData.getShakeData(ByteBuffer.wrap(data));
						if (shake.getCmd() != 2 || shake.getError_code() != 1)
							continue;
						String ip = p.getAddress().getHostAddress();
						Bundle bundle = new Bundle();
						bundle.putString("contactId", String.valueOf(shake.getId()));
						bundle.putString("frag", String.valueOf(shake.getFlag()));
						bundle.putString("ipFlag", ip.substring(ip.lastIndexOf('.') + 1));
						bundle.putString("ip", ip);
						bundle.putByteArray("data", data);
						Message msg = handler.obtainMessage(HANDLER_MESSAGE_RECEIVE_MSG);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} catch (Exception e) {
						continue;
					}
				}
			}
		}).start();
	}

	public void StopListen() {
		if (socket != null)
			socket.close();
	}

	public void SendData(InetAddress address, int port, byte[] data) {
		DatagramSocket s = null;
		try {
			s = socket != null && !socket.isClosed() ? socket : new DatagramSocket();
			s.setBroadcast(true);
			s.send(new DatagramPacket(data, data.length, address, port));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null && s != socket)
				s.close();
		}
	}
}
