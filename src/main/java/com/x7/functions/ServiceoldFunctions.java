/*
 * Launches device screens and sends device commands through the P2P layer, passing the contact's
 * id and password with each command.
 */
package com.x7.functions;

import android.content.Context;
import android.content.Intent;

import com.landalia.P2PConnect;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.global.Constants;
import com.p2p.core.P2PHandler;
import com.x7.smartActivity.MainMenuControlActivity;
import com.x7.smartActivity.PlayBackActivity;

public class ServiceoldFunctions {
	
	public static void ShowSetting(Context context, int tag,String Name,String ContactID) {
		Intent it = new Intent();
		// The three extras carry the menu tag, its title and the contact id, under keys the target
		// screen must read by the same names.
		it.putExtra("ControlID", tag);
		it.putExtra("MenuName", Name);
		it.putExtra("ContID",ContactID);
		
		it.setClass(context, MainMenuControlActivity.class);
		context.startActivity(it);
	}


	public static void ShowPlayBackList(Context context,Contact contact)
	{
		Intent it = new Intent();
		it.putExtra("contact", contact);
		it.setClass(context, PlayBackActivity.class);
		context.startActivity(it);

	}
	
	public static void rebottdevice(Context context,Contact contact) {
		P2PHandler.getInstance().sRebootDevice(contact.contactId, contact.contactPassword, Constants.YG_MESSAGES.m_Reboot_Message);
	}
	public static void renameDevice(Context context,Contact contact) {
		
	}

	public static void playbackVedio(String filename,int position,Contact contact) {
		// Records playback state 1 and the call id in P2PConnect before playbackConnect starts the
		// session. The session uses the given file name and position and the app-wide video mode.
		P2PConnect.setCurrent_state(1);
		
		P2PConnect.setCurrent_call_id(contact.contactId);
		
		P2PHandler.getInstance().playbackConnect(contact.getContactId(), contact.contactPassword, filename, position,AppConfig.VideoMode);
	}

}
