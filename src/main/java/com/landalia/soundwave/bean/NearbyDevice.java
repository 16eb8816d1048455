package com.landalia.soundwave.bean;

import com.p2p.shake.ShakeData;

import java.nio.ByteBuffer;

/**
 * A device of the local network, from the packet it answered with.
 */
public class NearbyDevice {
	int deviceId;
	int pwdFlag;
	String ip;

	public static NearbyDevice getDeviceInfoByByteArray(byte[] data) {
		ShakeData shake = ShakeData.getShakeData(ByteBuffer.wrap(data));
		NearbyDevice device = new NearbyDevice();
		device.deviceId = shake.getId();
		device.pwdFlag = shake.getFlag();
		return device;
	}

	public int getDeviceId() {
		return deviceId;
	}

	// 1: the device has a password
	public int getPwdFlag() {
		return pwdFlag;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public String toString() {
		return "NearbyDevice " + deviceId + " at " + ip + ", password flag " + pwdFlag;
	}
}
