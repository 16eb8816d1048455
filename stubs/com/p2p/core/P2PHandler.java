// Stand-in for the camera P2P SDK's command path. Custom commands go to the stand-in hub of the
// addressed host (standin.Hub), calls and camera requests to its stand-in camera (standin.Camera);
// their answers come back through the listener given to p2pInit.
package com.p2p.core;

import android.content.Context;
import android.os.Handler;

import standin.Camera;
import standin.Hub;

import java.util.Date;
import java.util.List;

public class P2PHandler {
	private static P2PHandler manager;
	SettingInterface settingInterface;

	public static synchronized P2PHandler getInstance() {
		if (manager == null)
			manager = new P2PHandler();
		return manager;
	}

	public void p2pInit(Context context, P2PInterface p2pInterface, SettingInterface settingInterface) {
		MediaPlayer.p2pInterface = p2pInterface;
		this.settingInterface = settingInterface;
	}

	/** The form in which a device password travels and is stored: a number made from the text. */
	public String EntryPassword(String password) {
		if (password.matches("\\d{1,9}"))
			return String.valueOf(Long.parseLong(password));
		return String.valueOf(password.hashCode() & 0x7fffffffL);
	}

	/** A text command for the hub; ipOrId is the host's LAN mark, or its ID off the LAN. */
	public void sendCustomCmd_Smart(String contactId, String ipOrId, String password, String data) {
		sendCustomCmd(contactId, password, data);
	}

	public void sendCustomCmd(String contactId, String password, String data) {
		if (data.indexOf('=') < 0) { // a command for the camera itself, e.g. "IPC1anerfa:unlock"
			Camera camera = camera(contactId);
			if (camera.accepts(password))
				camera.commands.add(data);
			return;
		}
		Hub hub = Hub.get(contactId);
		if (hub.accepts(password))
			answer(contactId, hub.apply(data));
	}

	public void sendCustomCmd(String contactId, String password, byte[] data) {
		Hub hub = Hub.get(contactId);
		if (hub.accepts(password))
			answer(contactId, hub.applyFrame(data));
	}

	// replies come later, on another thread, as the device's do
	public void answer(final String contactId, final List<String> replies) {
		final P2PInterface listener = MediaPlayer.p2pInterface;
		if (listener == null || replies.isEmpty())
			return;
		new Thread(new Runnable() {
			public void run() {
				for (String reply : replies) {
					try {
						listener.vRetCustomCmd(Integer.parseInt(contactId), reply.getBytes("GB2312"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// ---- settings and playback: the host's stand-in camera answers through the settings listener

	public void getDefenceStates(String contactId, String password) {
		Camera c = camera(contactId);
		if (c.accepts(password))
			settingInterface.vRetGetRemoteDefence(contactId, c.defence);
	}

	public void setRemoteDefence(String contactId, String password, int state) {
		Camera c = camera(contactId);
		if (c.accepts(password)) {
			c.defence = state;
			settingInterface.vRetGetRemoteDefence(contactId, c.defence);
		}
	}

	public void getNpcSettings(String contactId, String password) {
		Camera c = camera(contactId);
		if (c.accepts(password)) {
			for (String key : c.settings.keySet())
				settingInterface.vRetNpcSetting(contactId, key, c.settings.get(key));
			settingInterface.vRetGetLampStatus(contactId, c.lamp);
		}
	}

	void setNpcSetting(String contactId, String password, String key, int value) {
		Camera c = camera(contactId);
		if (c.accepts(password)) {
			c.settings.put(key, value);
			settingInterface.vRetNpcSetting(contactId, key, value);
		}
	}

	public void setVideoFormat(String contactId, String password, int format) {
		setNpcSetting(contactId, password, "videoFormat", format);
	}

	public void setVideoVolume(String contactId, String password, int volume) {
		setNpcSetting(contactId, password, "videoVolume", volume);
	}

	public void setRecordType(String contactId, String password, int type) {
		setNpcSetting(contactId, password, "recordType", type);
	}

	public void setRecordTime(String contactId, String password, int minutes) {
		setNpcSetting(contactId, password, "recordTime", minutes);
	}

	public void setRemoteRecord(String contactId, String password, int state) {
		setNpcSetting(contactId, password, "remoteRecord", state);
	}

	public void setBuzzer(String contactId, String password, int state) {
		setNpcSetting(contactId, password, "buzzer", state);
	}

	public void setMotion(String contactId, String password, int state) {
		setNpcSetting(contactId, password, "motion", state);
	}

	public void setNetType(String contactId, String password, int type) {
		setNpcSetting(contactId, password, "netType", type);
	}

	public void formatSdCard(String contactId, String password) {
		Camera c = camera(contactId);
		if (c.accepts(password)) {
			c.records.clear();
			setNpcSetting(contactId, password, "sdFree", c.settings.get("sdTotal"));
		}
	}

	public void getDefenceArea(String contactId, String password) {
		Camera c = camera(contactId);
		if (c.accepts(password))
			settingInterface.vRetDefenceArea(contactId, c.defenceAreas.clone());
	}

	// state 0 learns the item, 1 clears it
	public void setDefenceAreaState(String contactId, String password, int group, int item, int state) {
		Camera c = camera(contactId);
		if (!c.accepts(password))
			return;
		if (state == 0)
			c.defenceAreas[group] |= 1 << item;
		else
			c.defenceAreas[group] &= ~(1 << item);
		settingInterface.vRetSetDefenceArea(contactId, 0);
		settingInterface.vRetDefenceArea(contactId, c.defenceAreas.clone());
	}

	public void clearDefenceAreaState(String contactId, String password, int group) {
		Camera c = camera(contactId);
		if (!c.accepts(password))
			return;
		c.defenceAreas[group] = 0;
		settingInterface.vRetSetDefenceArea(contactId, 0);
		settingInterface.vRetDefenceArea(contactId, c.defenceAreas.clone());
	}

	public void getRecordFiles(String contactId, String password, Date start, Date end) {
		Camera c = camera(contactId);
		if (!c.accepts(password)) {
			settingInterface.vRetGetRecordFilesAck(contactId, 9999);
			return;
		}
		settingInterface.vRetGetRecordFilesAck(contactId, 0);
		settingInterface.vRetRecordFiles(contactId, c.recordNames(start, end).toArray(new String[0]));
	}

	public void sRebootDevice(String contactId, String password, byte[] message) {
		Camera c = camera(contactId);
		if (c.accepts(password))
			c.reboots++;
	}

	/** A device on the local network (by its LAN mark) that has no password yet takes this one. */
	public void setInitPassword(String ipFlag, String password) {
		Hub hub = Hub.onLan(ipFlag);
		if (hub != null && hub.password == null)
			hub.password = password;
	}

	// the settings replies come later, on another thread
	void reply(Runnable reply) {
		if (settingInterface != null)
			new Thread(reply).start();
	}

	/** Both passwords in the form EntryPassword makes; the device keeps that form. */
	public void setDevicePassword(final String contactId, String oldPassword, final String newPassword) {
		final Hub hub = Hub.get(contactId);
		final boolean taken = hub.accepts(oldPassword);
		if (taken)
			hub.password = newPassword;
		reply(new Runnable() {
			public void run() {
				settingInterface.ACK_vRetSetDevicePassword(contactId, taken ? 9997 : 9999);
				if (taken)
					settingInterface.vRetSetDevicePassword(contactId, 0);
			}
		});
	}

	public void checkDeviceUpdate(final String contactId, String password) {
		final Hub hub = Hub.get(contactId);
		final boolean taken = hub.accepts(password);
		reply(new Runnable() {
			public void run() {
				settingInterface.ACK_vRetCheckDeviceUpdate(contactId, taken ? 9997 : 9999);
				if (taken)
					settingInterface.vRetCheckDeviceUpdate(contactId, hub.upgVersion.equals(hub.curVersion) ? 72 : 1,
							hub.curVersion, hub.upgVersion);
			}
		});
	}

	public void doDeviceUpdate(final String contactId, String password) {
		final Hub hub = Hub.get(contactId);
		final boolean taken = hub.accepts(password);
		reply(new Runnable() {
			public void run() {
				settingInterface.ACK_vRetDoDeviceUpdate(contactId, taken ? 9997 : 9999);
				if (!taken)
					return;
				for (int value = 25; value <= 100; value += 25)
					settingInterface.vRetDoDeviceUpdate(contactId, 1, value);
				hub.curVersion = hub.upgVersion;
				settingInterface.vRetDoDeviceUpdate(contactId, 65, 100);
			}
		});
	}

	// ---- the camera side: calls and video of the host's stand-in camera

	// the camera of the call, while one is up, and the address it was called by
	Camera current;
	String currentAddress;

	Camera camera(String contactIdOrMark) {
		Camera c = current;
		return c != null && contactIdOrMark.equals(currentAddress) ? c : Camera.get(contactIdOrMark);
	}

	void later(Runnable r) {
		if (MediaPlayer.p2pInterface != null)
			new Thread(r).start();
	}

	public void call(String contactId, final String password, boolean isOutCall, int type, String idOrIp, String ipFlag,
			String pushMessage, final int videoMode, String callId) {
		final Camera c = Camera.get(callId);
		current = c;
		currentAddress = idOrIp;
		later(new Runnable() {
			public void run() {
				if (!c.accepts(password)) {
					current = null;
					MediaPlayer.p2pInterface.vReject(1);
					return;
				}
				c.answer();
				c.videoMode = videoMode;
				MediaPlayer.p2pInterface.vAccept(c.type, c.scale);
			}
		});
	}

	public void openAudioAndStartPlaying(int callType) {
		final Camera c = current;
		if (c == null)
			return;
		later(new Runnable() {
			public void run() {
				c.playing = true;
				MediaPlayer.p2pInterface.vConnectReady(c.viewers);
			}
		});
	}

	public void reject() {
		if (current != null)
			current.hangUp();
		current = null;
	}

	public void setVideoMode(final int mode) {
		final Camera c = current;
		if (c == null)
			return;
		c.videoMode = mode;
		later(new Runnable() {
			public void run() {
				MediaPlayer.p2pInterface.vRetVideoMode(mode);
			}
		});
	}

	public void checkPassword(String contactIdOrMark, String password) {
		final int result = camera(contactIdOrMark).accepts(password) ? 9997 : 9999;
		later(new Runnable() {
			public void run() {
				MediaPlayer.p2pInterface.vRetCheckPassword(result);
			}
		});
	}

	// the RTSP way in: the handler hears 1 when the camera takes the call, 0 when not
	public void RTSPConnect(String threeNumber, String password, boolean isOutCall, int type, String callId, String ipFlag,
			String pushMessage, String ipAddress, int videoMode, Handler handler, String contactId) {
		Camera c = Camera.get(contactId);
		if (c.accepts(password)) {
			current = c;
			currentAddress = callId;
			c.answer();
		}
		handler.sendEmptyMessage(c.inCall ? 1 : 0);
	}

	public void controlCamera(String contactIdOrMark, String password, int focus) {
		Camera c = camera(contactIdOrMark);
		if (c.accepts(password))
			c.zoom += focus == com.p2p.core.utils.MyUtils.focus_big ? 1 : -1;
	}

	// a GPIO pulse opens what the camera's output drives, such as a door lock
	public void setGPIO1_0(String contactIdOrMark, String password) {
		final Camera c = camera(contactIdOrMark);
		if (!c.accepts(password))
			return;
		c.gpioPulses++;
		later(new Runnable() {
			public void run() {
				MediaPlayer.p2pInterface.vRetSetGPIO(0);
			}
		});
	}

	// message: {0, op, pos} as Constants.YG_MESSAGES.resetRemotePos makes it
	public void sMesgPresetMotorPos(String contactIdOrMark, String password, byte[] message) {
		Camera c = camera(contactIdOrMark);
		if (c.accepts(password))
			c.preset(message[1], message[2]);
	}

	// alarm presets are not kept by this stand-in
	public void sMesgSetAlarmPresetMotorPos(String contactIdOrMark, String password, byte[] message) {
	}

	// a record file plays as a call of the camera that holds it
	public void playbackConnect(String contactId, final String password, String file, int position, int videoMode) {
		final Camera c = Camera.get(contactId);
		current = c;
		currentAddress = contactId;
		c.playingFile = file;
		later(new Runnable() {
			public void run() {
				if (!c.accepts(password)) {
					current = null;
					MediaPlayer.p2pInterface.vReject(1);
					return;
				}
				c.answer();
				MediaPlayer.p2pInterface.vAccept(c.type, c.scale);
			}
		});
	}

	// the account signed in to the P2P network, null while none is
	public String connectedAccount;

	/** Signs the account in to the P2P network with the two codes its login gave; false when they don't fit. */
	public boolean p2pConnect(String threeNumber, int code1, int code2) {
		if (!com.p2p.core.network.NetManager.holds(threeNumber, code1, code2))
			return false;
		connectedAccount = threeNumber;
		return true;
	}

	public void p2pDisconnect() {
		connectedAccount = null;
	}

	// no alarm presets are kept: there is nothing to read back
	public void sMesgGetAlarmPresetMotorPos(String contactIdOrMark, String password, byte[] message) {
	}

	// a control of the camera in the call: 2 arms (option 0) or disarms (1), 7 turns it (option
	// 0 left, 1 right, 2 forward, 3 back)
	public void sendCtlCmd(int cmd, int option) {
		final Camera c = current;
		if (c == null)
			return;
		if (cmd == 7)
			c.turn(option);
		if (cmd == 2) {
			c.defence = option == 0 ? 1 : 0;
			settingInterface.vRetGetRemoteDefence(c.contactId, c.defence);
		}
	}

	public void setGPIO(String contactIdOrMark, String password, int group, int value) {
		final Camera c = camera(contactIdOrMark);
		if (!c.accepts(password))
			return;
		c.gpio.put(group, value);
		later(new Runnable() {
			public void run() {
				MediaPlayer.p2pInterface.vRetSetGPIO(0);
			}
		});
	}

	public void vsetLampStatus(String contactIdOrMark, String password, final int state) {
		final Camera c = camera(contactIdOrMark);
		final boolean taken = c.accepts(password);
		if (taken)
			c.lamp = state;
		reply(new Runnable() {
			public void run() {
				settingInterface.vRetSetLampStatus(c.contactId, taken ? 0 : -1);
			}
		});
	}
}
