package com.draletro.bean;

/**
 * One saved or scanned BLE light: id is the device's MAC address. Two lights are the same light
 * when their ids match.
 */
public class DataBLE {
	private String name;
	private String id;
	private String des;
	private String status;
	private int rssi;
	// only a scan sets it; it is not kept across starts
	private transient boolean online;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataBLE && id != null && id.equals(((DataBLE) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "DataBLE{name=" + name + ", id=" + id + ", des=" + des + ", status=" + status
				+ ", rssi=" + rssi + ", online=" + online + "}";
	}
}
