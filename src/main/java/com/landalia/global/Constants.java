package com.landalia.global;

public class Constants {
	public static class YG_MESSAGES {
		/** The camera message for a preset position: op 1 keeps the lens position as pos, 0 turns to it. */
		public static byte[] resetRemotePos(int op, int pos) {
			return new byte[] { 0, (byte) op, (byte) pos };
		}

		/** The camera message that binds preset pos to the alarm input (group, item). */
		public static byte[] resetAlarmRemotePos(int alarmOrDefence, int alarmType, int group, int item, int pos) {
			return new byte[] { 1, (byte) alarmOrDefence, (byte) alarmType, (byte) group, (byte) item, (byte) pos };
		}

		/** The camera message that asks which preset is bound to the alarm input (group, item). */
		public static byte[] regetAlarmRemotePos(int alarmOrDefence, int alarmType, int group, int item, int pos) {
			return new byte[] { 2, (byte) alarmOrDefence, (byte) alarmType, (byte) group, (byte) item, (byte) pos };
		}

		// the device message that makes a host restart
		public static final byte[] m_Reboot_Message = { 0x52, 0x42 };
	}
}
