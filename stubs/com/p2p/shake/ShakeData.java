// Stand-in for the camera P2P SDK's local-network packet: six little-endian ints (cmd, error_code,
// id, type, flag, rightCount) and the device name in UTF-8. cmd 1 asks who is on the network;
// a device answers cmd 2 with error_code 1, its ID, type, flag (1: it has a password) and name.
package com.p2p.shake;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ShakeData {
	int cmd, error_code, id, type, flag, rightCount;
	String name = "";

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCmd() {
		return cmd;
	}

	public int getError_code() {
		return error_code;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getFlag() {
		return flag;
	}

	public int getRightCount() {
		return rightCount;
	}

	public String getName() {
		return name;
	}

	public static byte[] getBytes(ShakeData data) {
		byte[] name = data.name.getBytes(java.nio.charset.Charset.forName("UTF-8"));
		ByteBuffer b = ByteBuffer.allocate(24 + name.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(data.cmd).putInt(data.error_code).putInt(data.id).putInt(data.type).putInt(data.flag)
				.putInt(data.rightCount).put(name);
		return b.array();
	}

	/** Reads a packet from the buffer's position to its limit; a short one leaves the rest 0. */
	public static ShakeData getShakeData(ByteBuffer buffer) {
		ByteBuffer b = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
		ShakeData data = new ShakeData();
		int[] values = new int[6];
		for (int i = 0; i < 6 && b.remaining() >= 4; i++)
			values[i] = b.getInt();
		data.cmd = values[0];
		data.error_code = values[1];
		data.id = values[2];
		data.type = values[3];
		data.flag = values[4];
		data.rightCount = values[5];
		byte[] name = new byte[b.remaining()];
		b.get(name);
		data.name = new String(name, java.nio.charset.Charset.forName("UTF-8"));
		return data;
	}
}
