// Stand-in for the com.hdl.udpsenderlib UDP library's result: one datagram a device sent back, and
// the address it came from.
package com.hdl.udpsenderlib;

public class UDPResult {
	private final String ip;
	private final byte[] resultData;

	public UDPResult(String ip, byte[] resultData) {
		this.ip = ip;
		this.resultData = resultData;
	}

	public String getIp() {
		return ip;
	}

	public byte[] getResultData() {
		return resultData;
	}
}
