// Stand-in for the hosts' side of the local network, on this machine: a UDP responder on
// 127.0.0.1:8899 that answers a ShakeData search (cmd 1) with one reply (cmd 2) for each host on
// the network, sent back to the asker; the answer a host sends to the phone's own port 8899 (where
// the camera bench listens, the responder stopped); and the announcement a host makes to the
// phone's UDP port 9988 once it has joined a Wi-Fi.
package standin;

import com.p2p.shake.ShakeData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class Lan {
	public static final int SEARCH_PORT = 8899, PHONE_PORT = 9988;
	static DatagramSocket socket;

	public static synchronized void start() throws java.io.IOException {
		if (socket != null)
			return;
		socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", SEARCH_PORT));
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[1024];
				while (true) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket.receive(p);
						if (ShakeData.getShakeData(ByteBuffer.wrap(buf, 0, p.getLength())).getCmd() != 1)
							continue;
						for (Hub hub : Hub.onLan()) {
							byte[] reply = ShakeData.getBytes(packet(hub));
							socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
						}
					} catch (Exception e) {
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Leaves the search port free: a phone on this machine that listens on it (the camera bench) takes it. */
	public static synchronized void stop() {
		if (socket != null)
			socket.close();
		socket = null;
	}

	/** A host's answer to a search, sent to the phone's own search port, where the camera bench hears it. */
	public static void answer(Hub hub) throws java.io.IOException {
		DatagramSocket s = new DatagramSocket();
		byte[] data = ShakeData.getBytes(packet(hub));
		s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), SEARCH_PORT));
		s.close();
	}

	static ShakeData packet(Hub hub) {
		ShakeData data = new ShakeData();
		data.setCmd(2);
		data.setError_code(1);
		data.setId(Integer.parseInt(hub.contactId));
		data.setFlag(hub.password == null ? 0 : 1);
		data.setName("X7");
		return data;
	}

	/** A host that joined a Wi-Fi tells the phone, three times half a second apart. */
	public static void announce(final Hub hub) {
		new Thread(new Runnable() {
			public void run() {
				try {
					DatagramSocket s = new DatagramSocket();
					byte[] data = ShakeData.getBytes(packet(hub));
					for (int i = 0; i < 3; i++) {
						s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), PHONE_PORT));
						Thread.sleep(500);
					}
					s.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
