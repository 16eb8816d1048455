/*
 * Turns a text message into command strings for the middle controller by matching it against rows
 * held in Brain_Data.SmartDB. ConverSignalCode chains getObject, getAction and getControlCode into
 * one "=object,code1#" line. ConvertBrainCode2ProControlCode looks up the stored codes for a brain
 * message. When none are stored, it fetches them from the network database on a background thread,
 * then reads the local store again.
 */
package yg.wisdom;

import com.caldevia.PafStringTool;

import java.util.ArrayList;

/**
 * 翻译器类。
 */
public class Translator {
	/**
	 * 这里输出需要发送到中位机的机器码数据
	 * 
	 * @return 最终描述： =(被控对象),(控制码)1#
	 */
	public static String ConverSignalCode(String MSG, String CloudInfo) {
		// A lookup that finds no match returns the literal nu, which is placed in the string as
		// is.
		String objInfo = getObject(MSG, CloudInfo);
		String ActionInfo = getAction(MSG);
		String ControlCode = getControlCode(objInfo, ActionInfo);
		return "=" + objInfo + "," + ControlCode + "1#";
	}

	public static String getObject(String MSG, String CloudInfo) {
		String s = "nu";
		if (!CloudInfo.contains("="))
			return "nu";
		if (!CloudInfo.contains("_"))
			return "nu";// 如果云端的数据是空的直接返回点数据。
		// 获得指定的云端的Smart
		String tempid = CloudInfo.split("=")[1].split("_")[0];
		// The smart ID is the text after the first '=' up to the next '_': "x=123_y" gives "123".
		// The first product whose name appears in MSG wins, so row order matters.
		ArrayList<ArrayList<String>> SmartPros = Brain_Data.SmartDB.getAllSmartPro(tempid);
		for (int i = 0; i < SmartPros.size(); i++) {
			// Column 1 holds a product name matched as a plain substring of MSG; column 0 holds
			// the ID returned.
			if (MSG.contains(SmartPros.get(i).get(1))) {
				s = SmartPros.get(i).get(0);
				break;
			}
		}
		return s;
	}

	public static String getAction(String MSG) {
		String ActionCode = "nu";
		ArrayList<ArrayList<String>> Actions = Brain_Data.SmartDB.getAllActions(); // 这里获得所有传递的描述的信息。
		for (int i = 0; i < Actions.size(); i++) {
			// Same first-match scan as getObject: column 1 is the phrase searched for in MSG,
			// column 0 the action code returned.
			if (MSG.contains(Actions.get(i).get(1))) {
				ActionCode = Actions.get(i).get(0);
				break;
			}
		}
		return ActionCode;
	}

	public static String getControlCode(String ID, String ActionCode) {
		String ControlCode = "nu";
		// the code of this action for the device's kind, the ID's second digit (ProType)
		ArrayList<ArrayList<String>> Codes = Brain_Data.SmartDB.getControlCodeByAction(PafStringTool.getID(ID, 1), ActionCode);
		if (Codes.size() <= 0)
			return ControlCode;
		return Codes.get(0).get(1);
	}

	/*************************************************************
	 * 这里将接受到的脑控命令，装换成对应的控制命令发出去，可以多条也可以单条
	 ************************************************************/
	public static ArrayList<String> ConvertBrainCode2ProControlCode(final String BrainMSG, String SmartID, final int ProtocolTypeID, int ControlNum) {
		ArrayList<String> result = new ArrayList<String>();
		final int ProType = PafStringTool.getID(SmartID, 1);
		String ControlCodes = Brain_Data.SmartDB.getControlCodeByBrainCode(BrainMSG, ProtocolTypeID, ProType);
		// Read before the thread starts so the fallback stores the fetched code under this
		// message's ID.
		final int BrainMSGID = Brain_Data.SmartDB.getBrainMSGIDByMSG(BrainMSG);

		// 这里，如果获取不到本地的控制码，主动去寻找网络控制码。
		if (ControlCodes.length() <= 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String tempCode = Brain_Data.SmartDB_NET.getControlCodeByBrainCode(BrainMSG, ProtocolTypeID, ProType);
					if (tempCode.length() <= 0)
						return;
					Brain_Data.SmartDB.addControlCode(BrainMSGID, ProtocolTypeID, ProType, tempCode);
				}
			}).start();

		}
		// The method never joins the fetch thread; it sleeps a fixed 2000 ms and re-reads, so a
		// network reply slower than that leaves nothing stored and null is returned.
		if (ControlCodes.length() <= 0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		ControlCodes = Brain_Data.SmartDB.getControlCodeByBrainCode(BrainMSG, ProtocolTypeID, ProType);

		if (ControlCodes.length() <= 0)
			return null;

		// ControlNum -1 splits the stored string into one command per '#'; otherwise ControlNum
		// and '#' are appended to the whole string, so "K" with 3 gives the single entry "K3#".
		if (ControlNum == -1) {
			result = SpiltAString(ControlCodes, "#");
		} else {
			result.add(ControlCodes + ControlNum + "#");
		}
		return result;
	}

	/*************************************************************
	 * 这里将接受到的表情编码装换成脑控指令
	 ************************************************************/
	public static ArrayList<String> ConvertFaceCode2BrainCode(String LanuageCode) {
		ArrayList<String> result = new ArrayList<String>();
		return result;
	}

	/** 这里分割字符<必须包含# */
	private static ArrayList<String> SpiltAString(String Str, String EndStr) {
		ArrayList<String> result = new ArrayList<String>();
		// split drops trailing empty parts and removes every '#', so "A1#B2#" gives "A1" and "B2",
		// and each part gets '#' appended back: "A1#", "B2#".
		String[] tempdata = Str.split(EndStr);
		for (int i = 0; i < tempdata.length; i++) {
			String tempstr = tempdata[i];
			if (!tempdata[i].contains(EndStr)) {
				tempstr = tempstr + EndStr;
			}
			result.add(tempstr);
		}

		return result;
	}
}
