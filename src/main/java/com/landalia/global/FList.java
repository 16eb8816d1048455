package com.landalia.global;

import com.landalia.data.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts of the signed-in account, shared by every screen.
 */
public class FList {
	private static FList manager;
	private final List<Contact> list = new ArrayList<Contact>();

	public static synchronized FList getInstance() {
		if (manager == null)
			manager = new FList();
		return manager;
	}

	public List<Contact> list() {
		return list;
	}

	public int size() {
		return list.size();
	}

	public Contact get(int position) {
		return list.get(position);
	}

	public void insert(Contact contact) {
		delete(contact);
		list.add(contact);
	}

	public void update(Contact contact) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).contactId.equals(contact.contactId)) {
				list.set(i, contact);
				return;
			}
		}
	}

	public void delete(Contact contact) {
		Contact old = isContact(contact.contactId);
		if (old != null)
			list.remove(old);
	}

	/** The host with this ID, or null. */
	public static Contact isContact(String contactId) {
		for (Contact c : getInstance().list) {
			if (c.contactId != null && c.contactId.equals(contactId))
				return c;
		}
		return null;
	}

	/** The ID of the host whose LAN address ends in ipMark; the mark itself when none does. */
	public static String getContactId(String ipMark) {
		for (Contact c : getInstance().list) {
			if (ipMark.equals(c.getIpMark()))
				return c.contactId;
		}
		return ipMark;
	}

	// hosts found on the local network: ID -> address
	public static final java.util.Map<String, java.net.InetAddress> localDevices = new java.util.HashMap<String, java.net.InetAddress>();

	/** Gives each host of the list the address it was found at on the local network. */
	public static void updateLocalDeviceWithLocalFriends() {
		for (Contact c : getInstance().list) {
			if (localDevices.containsKey(c.contactId))
				c.ipadressAddress = localDevices.get(c.contactId);
		}
	}
}
