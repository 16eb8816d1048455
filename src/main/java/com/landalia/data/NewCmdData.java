/*
 * Defines fixed-layout binary messages as nested classes, each either encoding its fields with
 * toBytes, decoding a received buffer with parseBytes, or both. Every toBytes writes the
 * four-character header "IPC1" at bytes 0-3, the command byte at index 4 and the other fields at
 * fixed offsets after it. Every parseBytes instead expects the command byte at index 0 of the
 * buffer, with no header, so a field's parse offset is its encode offset minus 4. Multi-byte
 * numbers and strings go through FtFormatTransfer in both directions. byteMerger joins two arrays,
 * for example a header and a body.
 */
package com.landalia.data;

import com.landalia.utils.FtFormatTransfer;

import java.io.UnsupportedEncodingException;

public class NewCmdData
{

	/**
	 * Output layout is 4 header bytes followed by the 10-byte cCmd array, which is why sendContent
	 * is 14 bytes long.
	 */
	public static class PacketACK
	{
		/**
		 * 信令头
		 */
		public String herder = "IPC1";
		/**
		 * 命令字符
		 */
		public byte[] cCmd = new byte[10];
		/**
		 * 发送内容
		 */
		public byte[] sendContent = new byte[14];

		public PacketACK()
		{
		}

		/**
		 * Copies into the same sendContent each call and returns that array itself, so a caller
		 * holding an earlier result sees it overwritten.
		 */
		public byte[] toBytes()
		{
			// Copies herder.length() bytes of getBytes(), so the header must stay four single-byte
			// characters for cCmd to land at index 4.
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			System.arraycopy(cCmd, 0, sendContent, 4, cCmd.length);
			return sendContent;
		}

	}

	public static class MesgAlarm
	{

		public byte cCmd;
		public byte cAlarmType;
		public byte cDeviceType;
		public String cVisitPassword;

		public MesgAlarm()
		{

		}

		/**
		 * Buffer layout from index 0: command, alarm type, device type, then a 6-byte password at
		 * 3-8. A buffer shorter than 9 bytes makes arraycopy throw IndexOutOfBoundsException.
		 */
		public void parseBytes(byte[] buffer)
		{
			int offset = 0;
			byte[] content_cVisitPassword = new byte[6];
			cCmd = buffer[offset];
			cAlarmType = buffer[offset + 1];
			cDeviceType = buffer[offset + 2];
			System
					.arraycopy(buffer, offset + 3, content_cVisitPassword, 0,
							content_cVisitPassword.length);
			cVisitPassword = FtFormatTransfer.bytesToString(content_cVisitPassword);
		}

	}

	public static class Alarm
	{
		public byte cCmd;
		public byte cAlarmType;
		/**
		 * Reads only bytes 0 and 1, so any buffer of at least two bytes is enough.
		 */
		public void parseBytes(byte[] buffer)
		{
			int offset = 0;
			cCmd = buffer[offset];
			cAlarmType = buffer[offset + 1];
		}
	}

	public static class StopAlarm
	{

		public byte cCmd;
		public byte reserved1;
		public byte reserved2;
		public byte reserved3;
		public int dwTalkingPhoneID;

		public StopAlarm()
		{
			reserved1 = 0x00;
			reserved2 = 0x00;
			reserved3 = 0x00;
		}

		/**
		 * Bytes 1-3 are skipped, so the reserved fields keep the zeros set by the constructor; the
		 * 4-byte ID is read from bytes 4-7 and needs an 8-byte buffer.
		 */
		public void parseBytes(byte[] buffer)
		{
			int offset = 0;
			byte[] content_dwTalkingPhoneID = new byte[4];
			cCmd = buffer[offset];
			System
					.arraycopy(buffer, offset + 4, content_dwTalkingPhoneID, 0,
							content_dwTalkingPhoneID.length);
			dwTalkingPhoneID = FtFormatTransfer.byteToint_LH(content_dwTalkingPhoneID);
		}

	}

	public static class GetMyInfoReq
	{

		public String herder = "IPC1";
		public byte cCmd;
		public byte[] sendContent = new byte[5];

		public GetMyInfoReq()
		{
			cCmd = (byte) 0x05;
		}

		/**
		 * Produces 5 bytes: the header followed by the command byte 0x05 set in the constructor.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			sendContent[4] = cCmd;
			return sendContent;
		}
	}

	public static class GetMyInfo
	{
		public byte cCmd;
		public byte cDeviceType;
		public short wMyRoomID;
		public String cMyPhoneName;
		public String cVisitPassword;

		/**
		 * Expects at least 30 bytes: command at 0, device type at 1, room ID at 2-3, a 20-byte
		 * name at 4-23 and a 6-byte password at 24-29.
		 */
		public void parseBytes(byte[] buffer)
		{
			int offset = 0;
			byte[] content_wMyRoomID = new byte[2];
			byte[] content_cMyPhoneName = new byte[20];
			byte[] content_cVisitPassword = new byte[6];

			cCmd = buffer[offset];
			cDeviceType = buffer[offset + 1];
			System.arraycopy(buffer, offset + 2, content_wMyRoomID, 0,
					content_wMyRoomID.length);
			wMyRoomID = FtFormatTransfer.lBytesToShort(content_wMyRoomID);
			System.arraycopy(buffer, offset + 4, content_cMyPhoneName, 0,
					content_cMyPhoneName.length);
			cMyPhoneName = FtFormatTransfer
					.bytesToString(content_cMyPhoneName);
			System.arraycopy(buffer, offset + 24, content_cVisitPassword, 0,
					content_cVisitPassword.length);
			cVisitPassword = FtFormatTransfer
					.bytesToString(content_cVisitPassword);
		}

	}

	public static class SetVisitPasswordReq
	{
		public String herder = "IPC1";
		public byte cCmd;
		public String cVisitPassword;
		public byte[] sendContent = new byte[11];

		public SetVisitPasswordReq()
		{
			cCmd = (byte) 0x06;
		}

		/**
		 * Output is 11 bytes: header, command 0x06, then up to 6 password bytes at 5-10.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			sendContent[4] = cCmd;
			// The count copied is the password's character length, not its byte length. More than
			// 6 characters throws IndexOutOfBoundsException, and a null password throws
			// NullPointerException. A shorter password leaves the trailing bytes at whatever
			// sendContent already holds.
			System.arraycopy(cVisitPassword.getBytes(), 0, sendContent, 5,
					cVisitPassword.length());
			return sendContent;
		}

	}

	public static class GetSearchAccessoriesReq
	{
		public String herder = "IPC1";
		public byte cCmd;
		public byte cAccessoriesTpy;
		public short wRoomID;
		public byte[] sendContent = new byte[8];
		public GetSearchAccessoriesReq(byte searchAccessoriesCmd) {
			cCmd = searchAccessoriesCmd;
		}

		/**
		 * Output is 8 bytes: header, command, accessory type at 5 and the room ID, encoded by
		 * shortTobyte_LH, at 6-7.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			sendContent[4] = cCmd;
			sendContent[5] = cAccessoriesTpy;
			byte[] content_wRoomID = FtFormatTransfer.shortTobyte_LH(wRoomID);
			System.arraycopy(content_wRoomID, 0, sendContent, 6,
					content_wRoomID.length);
			return sendContent;
		}

	}

	/**
	 * Used for both directions. acceNum limits how many numbers parseBytes reads, while toBytes
	 * always writes all 30 slots of dwAccessoriesNo.
	 */
	public static class AccessoriesInfo
	{
		public String herder = "IPC1";
		public byte cCmd;
		public byte cAccessoriesTpy;
		public short wRoomID;
		public int dwSumOfAccessories;
		public int[] dwAccessoriesNo = new int[30];
		public byte[] sendContent = new byte[132];

		private int acceNum = 0;
		/**
		 * Derives the entry count from the received length minus the 8 fixed bytes, using integer
		 * division: len 48 gives 10 entries and len 50 also gives 10. A len below 8 gives zero or
		 * a negative count, and the read loop then does nothing.
		 */
		public AccessoriesInfo(int len){
			acceNum = (len - 8) / 4;
		}
		
		/**
		 * Leaves acceNum at 0, so parseBytes on an instance made this way decodes only the fixed
		 * fields.
		 */
		public AccessoriesInfo(byte searchAccessoriesCmd) {
			cCmd = searchAccessoriesCmd;
		}

		public void parseBytes(byte[] buffer)
		{

			int offset = 0;
			byte[] content_wRoomID = new byte[2];
			byte[] content_dwSumOfAccessories = new byte[4];

			cCmd = buffer[offset];
			
			cAccessoriesTpy = buffer[offset + 1];
			System.arraycopy(buffer, offset + 2, content_wRoomID, 0,
					content_wRoomID.length);
			
			wRoomID = FtFormatTransfer.lBytesToShort(content_wRoomID);
			
			System.arraycopy(buffer, offset + 4, content_dwSumOfAccessories, 0, content_dwSumOfAccessories.length);
			dwSumOfAccessories = FtFormatTransfer.byteToint_LH(content_dwSumOfAccessories);

			byte[] content_dwAccessoriesNo = new byte[4];
			// Each number occupies 4 bytes starting at byte 8; entry i is at 8 + 4i. An acceNum
			// above 30 overflows dwAccessoriesNo, and a buffer shorter than 8 + 4 * acceNum makes
			// arraycopy throw.
			for (int i = 0; i < acceNum; i++)
			{
				System.arraycopy(buffer, offset + 8 + i * 4,
						content_dwAccessoriesNo, 0,
						content_dwAccessoriesNo.length);
				dwAccessoriesNo[i] = FtFormatTransfer
						.byteToint_LH(content_dwAccessoriesNo);
			}

		}
		/**
		 * Produces 132 bytes = 12 fixed bytes (header, command, type, room ID at 6-7, total count
		 * at 8-11) plus 30 four-byte numbers from byte 12. Entry k lands at 12 + 4k, so entry 29
		 * fills bytes 128-131.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			sendContent[4] = cCmd;
			sendContent[5] = cAccessoriesTpy;
			byte[] content_wRoomID = FtFormatTransfer.shortTobyte_LH(wRoomID);
			System.arraycopy(content_wRoomID, 0, sendContent, 6,
					content_wRoomID.length);
			byte[] content_dwSumOfAccessories = FtFormatTransfer
					.intTobyte_LH(dwSumOfAccessories);
			System.arraycopy(content_dwSumOfAccessories, 0, sendContent, 8,
					content_dwSumOfAccessories.length);
			for (int k = 0; k < 30; k++)
			{
				byte[] content_dwAccessoriesNo = FtFormatTransfer
						.intTobyte_LH(dwAccessoriesNo[k]);
				System.arraycopy(content_dwAccessoriesNo, 0, sendContent,
						12 + k * 4, content_dwAccessoriesNo.length);
			}
			return sendContent;
		}

	}

	public static class ModifyOpenDoorInfoReq
	{
		public String herder = "IPC1";
		public byte cCmd;
		public byte cRequestedAction;
		public byte Reserve1;
		public byte Reserve2;
		public byte Reserve3;
		public byte Reserve4;
		public byte Reserve5;
		public int dwEncryptionNumber;
		public byte cIsNeedPassWord;
		public int NewOpenDoorPassword;
		public byte[] sendContent = new byte[20];

		public ModifyOpenDoorInfoReq()
		{
			cCmd = (byte) 0x0A;
			Reserve1 = (byte) 0x00;
			Reserve2 = (byte) 0x00;
			Reserve3 = (byte) 0x00;
			Reserve4 = (byte) 0x00;
			Reserve5 = (byte) 0x00;
		}

		/**
		 * The Reserve fields are never copied. Bytes 6-7 and 13-15 keep what sendContent holds,
		 * which is zero on a fresh instance. Layout: action at 5, encryption number at 8-11,
		 * password flag at 12, new password at 16-19.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			sendContent[4] = cCmd;
			sendContent[5] = cRequestedAction;
			byte[] content_dwEncryptionNumber = FtFormatTransfer
					.intTobyte_LH(dwEncryptionNumber);
			System.arraycopy(content_dwEncryptionNumber, 0, sendContent, 8,
					content_dwEncryptionNumber.length);
			sendContent[12] = cIsNeedPassWord;

			byte[] content_NewOpenDoorPassword = FtFormatTransfer
					.intTobyte_LH(NewOpenDoorPassword);
			System.arraycopy(content_NewOpenDoorPassword, 0, sendContent, 16,
					content_NewOpenDoorPassword.length);
			return sendContent;
		}
	}

	public static class GetOpenDoorInfoReq
	{
		public String herder = "IPC1";
		public byte cCmd;
		public byte[] sendContent = new byte[5];

		public GetOpenDoorInfoReq()
		{
			cCmd = (byte) 0x09;
		}

		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0, herder
					.length());
			sendContent[4] = cCmd;
			return sendContent;
		}
	}

	public static class GetOpenDoorInfo
	{
		public byte cCmd;
		public byte cIsNeedPassWord;
		public byte cReserve1;
		public byte cReserve2;
		public int dwRandomNumber;

		/**
		 * Bytes 2-3 are not read, so the reserve fields stay 0. The random number comes from bytes
		 * 4-7, so the buffer needs at least 8 bytes.
		 */
		public void parseBytes(byte[] buffer)
		{
			int offset = 0;
			byte[] content_dwRandomNumber = new byte[4];
			cCmd = buffer[offset];
			cIsNeedPassWord = buffer[offset + 1];
			System
					.arraycopy(buffer, offset + 4, content_dwRandomNumber, 0,
							content_dwRandomNumber.length);
			dwRandomNumber = FtFormatTransfer.byteToint_LH(content_dwRandomNumber);
		}
	}

	/**
	 * Five phone slots of 24 bytes each (4-byte ID plus 20-byte name) follow 8 fixed bytes, giving
	 * 8 + 5 * 24 = 128 bytes in toBytes. parseBytes reads the same slots 4 bytes earlier because
	 * its buffer has no header.
	 */
	public static class UserManage
	{
		public String herder = "IPC1";
		public byte cCmd = (byte) 0x04;
		public byte[] sendContent = new byte[128];
		
		
		public byte reserved;
		public short wRoomID;
		public int dwPhoneID1;
		public String cPhoneName1;
		public int dwPhoneID2;
		public String cPhoneName2;
		public int dwPhoneID3;
		public String cPhoneName3;
		public int dwPhoneID4;
		public String cPhoneName4;
		public int dwPhoneID5;
		public String cPhoneName5;
		
		/**
		 * Empty names make toBytes copy zero name bytes, so those slots keep sendContent's
		 * existing contents.
		 */
		public UserManage() {
			cCmd = 4;
			reserved = 0;
			wRoomID = 0;
			
			dwPhoneID1 = 0;
			cPhoneName1 = "";
			dwPhoneID2 = 0;
			cPhoneName2 = "";
			dwPhoneID3 = 0;
			cPhoneName3 = "";
			dwPhoneID4 = 0;
			cPhoneName4 = "";
			dwPhoneID5 = 0;
			cPhoneName5 = "";
		}
		
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0,
					herder.length());
			sendContent[4] = cCmd;
			sendContent[5] = reserved;
			byte[] content_wRoomID = FtFormatTransfer.shortTobyte_LH(wRoomID);
			System.arraycopy(content_wRoomID, 0, sendContent, 6, content_wRoomID.length);
			
			
			// Adding Integer.MIN_VALUE wraps around and flips only the top bit: an ID of 5 is
			// written as 0x80000005. parseBytes does not undo this; it stores whatever 4 bytes
			// arrive.
			byte[] content_dwPhoneID1 = FtFormatTransfer.intTobyte_LH(dwPhoneID1 + Integer.MIN_VALUE);
			System.arraycopy(content_dwPhoneID1, 0, sendContent, 8, content_dwPhoneID1.length);
			try
			{
				// Caps the copy at 20 UTF-8 bytes so a long name cannot run into the next slot's
				// ID. A name of 25 UTF-8 bytes is cut to its first 20 bytes, which can split a
				// multi-byte character.
				int lenPhoneName1 = cPhoneName1.getBytes("UTF-8").length;
				if (lenPhoneName1 > 20)
				{
					lenPhoneName1 = 20;
				}
				// A null name throws NullPointerException here, since no catch covers it; only
				// UnsupportedEncodingException is caught and printed.
				System.arraycopy(FtFormatTransfer.stringToUTF8Bytes(
						cPhoneName1, cPhoneName1.getBytes("UTF-8").length), 0, sendContent, 12, lenPhoneName1);
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			
			
			// Slot 2 starts at 32, which is 8 + 24, and its name follows 4 bytes later at 36.
			byte[] content_dwPhoneID2 = FtFormatTransfer.intTobyte_LH(dwPhoneID2 + Integer.MIN_VALUE);
			System.arraycopy(content_dwPhoneID2, 0, sendContent, 32, content_dwPhoneID2.length);
			try
			{
				int lenPhoneName2 = cPhoneName2.getBytes("UTF-8").length;
				if (lenPhoneName2 > 20)
				{
					lenPhoneName2 = 20;
				}
				System.arraycopy(FtFormatTransfer.stringToUTF8Bytes(
						cPhoneName2, cPhoneName2.getBytes("UTF-8").length), 0, sendContent,
						32 + 4, lenPhoneName2);
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			
			
			// Each later slot starts 24 bytes after the previous one: slot 3 at 56, slot 4 at 80
			// and slot 5 at 104. Slot 5's name ends at byte 127, the last byte of sendContent.
			byte[] content_dwPhoneID3 = FtFormatTransfer.intTobyte_LH(dwPhoneID3 + Integer.MIN_VALUE);
			System.arraycopy(content_dwPhoneID3, 0, sendContent, 32 + 24, content_dwPhoneID3.length);
			try
			{
				int lenPhoneName3 = cPhoneName3.getBytes("UTF-8").length;
				if (lenPhoneName3 > 20)
				{
					lenPhoneName3 = 20;
				}
				System.arraycopy(FtFormatTransfer.stringToUTF8Bytes(
						cPhoneName3, cPhoneName3.getBytes("UTF-8").length), 0, sendContent,
						56 + 4, lenPhoneName3);
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			
			
			byte[] content_dwPhoneID4 = FtFormatTransfer.intTobyte_LH(dwPhoneID4 + Integer.MIN_VALUE);
			System.arraycopy(content_dwPhoneID4, 0, sendContent, 56 + 24, content_dwPhoneID4.length);
			try
			{
				int lenPhoneName4 = cPhoneName4.getBytes("UTF-8").length;
				if (lenPhoneName4 > 20)
				{
					lenPhoneName4 = 20;
				}
				System.arraycopy(FtFormatTransfer.stringToUTF8Bytes(
						cPhoneName4, cPhoneName4.getBytes("UTF-8").length), 0, sendContent,
						80 + 4, lenPhoneName4);
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			
			
			byte[] content_dwPhoneID5 = FtFormatTransfer.intTobyte_LH(dwPhoneID5 + Integer.MIN_VALUE);
			System.arraycopy(content_dwPhoneID5, 0, sendContent, 80 + 24, content_dwPhoneID5.length);
			try
			{
				int lenPhoneName5 = cPhoneName5.getBytes("UTF-8").length;
				if (lenPhoneName5 > 20)
				{
					lenPhoneName5 = 20;
				}
				System.arraycopy(FtFormatTransfer.stringToUTF8Bytes(
						cPhoneName5, cPhoneName5.getBytes("UTF-8").length), 0, sendContent,
						104 + 4, lenPhoneName5);
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			
			return sendContent;
		}
		
		/**
		 * Needs a buffer of at least 124 bytes: 4 fixed bytes, then five 24-byte slots starting at
		 * 4, 28, 52, 76 and 100.
		 */
		public void parseBytes(byte[] buffer)
		{
			int offset = 0;
			byte[] content_wRoomID = new byte[2];
			byte[] content_cPhoneName = new byte[20];
			byte[] content_dwPhoneID = new byte[4];
			
			cCmd = buffer[offset];
			reserved = buffer[offset+1];
			
			System.arraycopy(buffer, offset + 2, content_wRoomID, 0, content_wRoomID.length);
			wRoomID = FtFormatTransfer.lBytesToShort(content_wRoomID);
			
			// A single 4-byte scratch array and a single 20-byte scratch array are reused for
			// every slot. This works because each value is converted before the next copy
			// overwrites the array.
			System.arraycopy(buffer, offset + 4, content_dwPhoneID, 0, content_dwPhoneID.length);
			dwPhoneID1 = FtFormatTransfer.byteToint_LH(content_dwPhoneID);
			System.arraycopy(buffer, offset + 8, content_cPhoneName, 0, content_cPhoneName.length);
			cPhoneName1 = FtFormatTransfer.bytesToUTF8String(content_cPhoneName);
			
			System.arraycopy(buffer, offset + 8 + 20, content_dwPhoneID, 0, content_dwPhoneID.length);
			dwPhoneID2 = FtFormatTransfer.byteToint_LH(content_dwPhoneID);
			System.arraycopy(buffer, offset + 8 + 24, content_cPhoneName, 0, content_cPhoneName.length);
			cPhoneName2 = FtFormatTransfer.bytesToUTF8String(content_cPhoneName);
			
			System.arraycopy(buffer, offset + 8 + 44, content_dwPhoneID, 0, content_dwPhoneID.length);
			dwPhoneID3 = FtFormatTransfer.byteToint_LH(content_dwPhoneID);
			System.arraycopy(buffer, offset + 8 + 48, content_cPhoneName, 0, content_cPhoneName.length);
			cPhoneName3 = FtFormatTransfer.bytesToUTF8String(content_cPhoneName);
			
			System.arraycopy(buffer, offset + 8 + 68, content_dwPhoneID, 0, content_dwPhoneID.length);
			dwPhoneID4 = FtFormatTransfer.byteToint_LH(content_dwPhoneID);
			System.arraycopy(buffer, offset + 8 + 72, content_cPhoneName, 0, content_cPhoneName.length);
			cPhoneName4 = FtFormatTransfer.bytesToUTF8String(content_cPhoneName);
			
			System.arraycopy(buffer, offset + 8 + 92, content_dwPhoneID, 0, content_dwPhoneID.length);
			dwPhoneID5 = FtFormatTransfer.byteToint_LH(content_dwPhoneID);
			System.arraycopy(buffer, offset + 8 + 96, content_cPhoneName, 0, content_cPhoneName.length);
			cPhoneName5 = FtFormatTransfer.bytesToUTF8String(content_cPhoneName);
			
		}

	}

	public static class GetUserInfoReq
	{
		public String herder = "IPC1";
		public byte cCmd = (byte) 0x03;
		public byte[] sendContent = new byte[8];

		public byte cGetTpy;
		public short wRoomID;

		public GetUserInfoReq()
		{
			cCmd = 3;
			cGetTpy = 0;
			wRoomID = 0;
		}

		/**
		 * Output is 8 bytes: header, command 3, the request type at 5 and the room ID at 6-7.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0,
					herder.length());
			sendContent[4] = cCmd;
			sendContent[5] = cGetTpy;

			byte[] content_RoomID = FtFormatTransfer.shortTobyte_LH(wRoomID);
			System.arraycopy(content_RoomID, 0, sendContent, 6,
					content_RoomID.length);

			return sendContent;
		}
	}
	
	public static class CallTransferReq
	{
		public String herder = "IPC1";
		public byte cCmd = (byte) 0x0b;
		public byte[] sendContent = new byte[12];

		public byte reserved1;
		public byte reserved2;
		public byte reserved3;
		public int dwTransferPhoneID1;
		
		/**
		 * Output is 12 bytes: header, command 0x0b, three reserved bytes at 5-7 and the phone ID
		 * at 8-11.
		 */
		public byte[] toBytes()
		{
			System.arraycopy(herder.getBytes(), 0, sendContent, 0,
					herder.length());
			sendContent[4] = cCmd;
			sendContent[5] = reserved1;
			sendContent[6] = reserved2;
			sendContent[7] = reserved3;

			byte[] content_RoomID = FtFormatTransfer.intTobyte_LH(dwTransferPhoneID1);
			System.arraycopy(content_RoomID, 0, sendContent, 8,
					content_RoomID.length);

			return sendContent;
		}
	}
	
	
	
	
	/**
	 * Returns a new array holding byte_1 followed by byte_2; for example, 4 and 5 bytes give 9.
	 * Either input may be empty, but a null input throws NullPointerException.
	 */
	public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {  
		byte[] byte_3 = new byte[byte_1.length + byte_2.length];  
		System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);  
		System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);  
		return byte_3;  
	}
}
