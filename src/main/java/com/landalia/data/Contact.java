package com.landalia.data;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * A host (hub or camera) of the signed-in account. contactPassword holds the form that
 * P2PHandler.EntryPassword makes of userPassword, the plain one.
 */
public class Contact implements Serializable {
	public String contactId;
	public String contactName;
	public String contactPassword;
	public String userPassword;
	public String activeUser;
	public int contactType;
	public int contactFlag;
	public int messageCount;
	public int rtspflag;
	public int defenceState;
	// -1: not a hub; 0..3 the hub kinds
	public int passPointType = -1;
	public int passDevNum;
	public int usedDevNum;
	// set while the host is found on the local network
	public InetAddress ipadressAddress;

	public String getContactId() {
		return contactId;
	}

	// the last octet of the LAN address, or null off the local network
	public String getIpMark() {
		if (ipadressAddress == null)
			return null;
		String ip = ipadressAddress.getHostAddress();
		return ip.substring(ip.lastIndexOf('.') + 1);
	}

	// on the local network a host is called by its LAN mark, else by its ID
	public String getIpContactId() {
		String mark = getIpMark();
		return mark == null ? contactId : mark;
	}
}
