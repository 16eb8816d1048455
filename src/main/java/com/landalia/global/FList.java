package com.landalia.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldevia.UDPHelper;
import com.landalia.data.Contact;
import com.p2p.shake.ShakeData;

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

	/**
	 * Asks the local network who is on it (ShakeData cmd 1 to port 8899) and, for three seconds,
	 * gives each host of the list that answers the address it answered from.
	 */
	public void searchLocalDevice() {
		final UDPHelper udp = new UDPHelper(0);
		udp.setCallBack(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != UDPHelper.HANDLER_MESSAGE_RECEIVE_MSG)
					return;
				try {
					localDevices.put(msg.getData().getString("contactId"), java.net.InetAddress.getByName(msg.getData().getString("ip")));
					updateLocalDeviceWithLocalFriends();
				} catch (Exception e) {
				}
			}
		});
		udp.StartListen();
		new Thread(new Runnable() {
			public void run() {
				ShakeData ask = new ShakeData();
				ask.setCmd(1);
				try {
					udp.SendData(java.net.InetAddress.getByName(UDPHelper.LanBroadcast), 8899, ShakeData.getBytes(ask));
					Thread.sleep(3000);
				} catch (Exception e) {
				}
				udp.StopListen();
			}
		}).start();
	}

	/** Asks each host for the state it reports (its defence); the answers come as RET_GET_REMOTE_DEFENCE. */
	public void updateOnlineState() {
		for (Contact c : new ArrayList<Contact>(list))
			com.p2p.core.P2PHandler.getInstance().getDefenceStates(c.contactId, c.contactPassword);
	}
}
