package com.landalia.global;

public class Constants {
	public static class YG_MESSAGES {
		// the device message that makes a host restart
		public static final byte[] m_Reboot_Message = { 0x52, 0x42 };
	}
}
