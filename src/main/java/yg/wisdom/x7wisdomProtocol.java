/*
 * Builds the ASCII command strings sent to the middle controller. Each has the form header, "=",
 * target ID, ",", a command body and a closing "#". Nested classes group the commands by device
 * kind, and each method only concatenates its arguments into that form, with no state beyond the
 * two header constants. Controller-wide commands in mainModular target the broadcast ID
 * HOSTBROADDRESS instead of a device ID.
 */
package yg.wisdom;

/**
 * x7智能协议控制库，主要配合Paf产品使用
 */
public class x7wisdomProtocol {
	/**
	 * Mutable statics read by most builders at call time; Relay and LineLight write "IPC1" and
	 * "IPC2" as literals, so changing these fields does not affect them.
	 */
	public static String HEADER1 = "IPC1";
	public static String HEADER2 = "IPC2";

	public static class site {
		/**
		 * 添加场景
		 * 
		 * @param ID
		 * @param siteNum
		 * @param status
		 * @return IPC1=111111111_,&C!R#
		 */
		public static String addSite(String ID, int siteNum, int status) {
			// For example ID "123456789", siteNum 3, status 1 gives "IPC1=123456789,&3!1#".
			String strtemp = HEADER1 + "=" + ID + ",&" + siteNum + "!" + status + "#";
			return strtemp;
		}

		/**
		 * 添加场景
		 * 
		 * @param ID传遍中位机的ID
		 * @return IPC1=111111111_,&C/AC!R#
		 */
		public static String addSite(String ID, String status) {
			// For an ID starting with "6" whose status contains "101", the site number between '&'
			// and '!' is rewritten as "C<n>#", so "&4!101#" becomes "C4#". Any other status is
			// appended unchanged and must supply its own "#".
			if (ID.startsWith("6") && status.contains("101")) {
				String SiteNum = status.substring(status.indexOf("&") + 1, status.indexOf("!"));
				status = "C" + SiteNum + "#";
			}
			String strtemp = HEADER1 + "=" + ID + "," + status;
			return strtemp;
		}

		/**
		 * 场景物理键控制
		 * 
		 * @param siteNum
		 * @return IPC1=111111111,&C#
		 */
		public static String doSite(int siteNum) {
			// Addresses the fixed ID 111111111, not a caller-given one.
			String strtemp = HEADER1 + "=111111111,&" + siteNum + "#";
			return strtemp;
		}

		/**
		 * 获取指定场景
		 * 
		 * @param ID
		 * @param siteNum
		 * @return IPC1=111111111_,&C!127#
		 */
		public static String getSite(String ID, int siteNum) {
			// Status is fixed at 127, so siteNum 2 gives ",&2!127#".
			String strtemp = HEADER1 + "=" + ID + ",&" + siteNum + "!127#";
			return strtemp;
		}

		/**
		 * 清楚场景
		 * 
		 * @param ID
		 * @return IPC2=111111111,&0!12S#
		 */
		public static String cleanSite(String ID, int nu_sw) {
			// nu_sw is appended right after the digits "12", so nu_sw 5 gives ",&0!125#".
			String strtemp = HEADER2 + "=" + ID + ",&0!12" + nu_sw + "#";
			return strtemp;
		}

		/**
		 * 删除指定场景索引
		 * 
		 * @param ID
		 * @return IPC2=111111111,&S!126#
		 */
		public static String DelSiteI(String ID, int nu_sw) {
			// nu_sw 5 gives ",&5!126#".
			String strtemp = HEADER2 + "=" + ID + ",&" + nu_sw + "!126#";
			return strtemp;
		}

		/**
		 * 删除指定场景(线络灯)
		 * 
		 * @param ID
		 * @return IPC2=111111111_,CC#
		 */
		public static String DelSiteI_LineLight(String ID, int nu_sw) {
			String strtemp = HEADER2 + "=" + ID + ",C" + nu_sw + "#";
			return strtemp;
		}
	}

	public static class RF {

		/**
		 * 获取版本信息
		 * 
		 * @param ID
		 * @return IPC1=111111111,SD#
		 */
		public static String getVersion(String ID) {
			return HEADER1 + "=" + ID + ",SD#";
		}

		/**
		 * 获取信号强度
		 * 
		 * @param ID
		 * @return IPC1=111111111,RQ#
		 */
		public static String getSinalDU(String ID) {
			return HEADER1 + "=" + ID + ",RQ#";
		}

		/**
		 * 控制RF点，大于127为B组，否则为A组
		 * 
		 * @param ID
		 * @return IPC1=111111111,AV#/IPC1=111111111,BV#
		 */
		public static String DO(String ID, int Value) {
			// Values above 127 take group letter B, so 128 gives "B128#" and 127 gives "A127#";
			// the value itself is sent unchanged.
			String group = "A";
			if (Value > 127) {
				group = "B";
			}
			return HEADER1 + "=" + ID + "," + group + Value + "#";
		}

		/**
		 * 学习RF场景
		 * 
		 * @param ID
		 * @param Value
		 * @return IPC1=111111111,IA#
		 */
		public static String Study(String ID, int Value) {
			// The split differs from DO: only values below 127 use I, so 127 itself already takes
			// J.
			if (Value < 127)
				return HEADER1 + "=" + ID + ",I" + Value + "#";
			return HEADER1 + "=" + ID + ",J" + Value + "#";
		}

		/**
		 * 删除RF场景
		 * 
		 * @param ID
		 * @param Value
		 */
		public static String DEL(String ID, int Value) {
			// Same split as Study: below 127 uses M, 127 and above use N.
			if (Value < 127)
				return HEADER1 + "=" + ID + ",M" + Value + "#";
			return HEADER1 + "=" + ID + ",N" + Value + "#";
		}

		/**
		 * 获取温度，整数部分
		 * 
		 * @param ID
		 * @return 返回值：xC 这里获取到的是当前温度。
		 */
		public static String getTemperature_I(String ID) {
			return HEADER1 + "=" + ID + ",R2#";
		}

		/**
		 * 获取温度,小数部分
		 * 
		 * @param ID
		 * @return 返回值：xC 这里获取到的是当前温度。
		 */
		public static String getTemperature_F(String ID) {
			return HEADER1 + "=" + ID + ",R3#";
		}

		/**
		 * 获取湿度,整数部分
		 * 
		 * @param ID
		 * @return 返回值：xH 这里获取到的是当前湿度。
		 */
		public static String getHumidity_I(String ID) {
			return HEADER1 + "=" + ID + ",R0#";
		}

		/**
		 * 获取湿度,小数部分
		 * 
		 * @param ID
		 * @return 返回值：xH 这里获取到的是当前湿度。
		 */
		public static String getHumidity_F(String ID) {
			return HEADER1 + "=" + ID + ",R1#";
		}
	}

	/**
	 * 中位机对外接口
	 */
	public static class mainModular {
		/** 获取版本信息 * */
		public static final String ACTION_HOSTINFO_GET = "SV#";
		/** 获取网关ID地址 * */
		public static final String ACTION_HOST_NETID = "ID#";
		/** 获取网关中设备数量 * */
		public static final String ACTION_HOSTIDS_GETNUM = "GR#";
		/** 获取网关中设备情况 * */
		public static final String ACTION_HOSTIDS_GET = "GL#";
		/** 学习设备 * */
		public static final String ACTION_HOSTIDS_REG = "R1#";
		/** 停止学习 * */
		public static final String ACTION_HOSTIDS_EREG = "E1#";
		/** 获取设备状态 * */
		public static final String ACTION_HOSTIDS_GETSTATUS = "GS#";
		/** 删除设备 * */
		public static final String ACTION_HOST_DELID = "xx#";
		/** 删除所有设备 * */
		public static final String ACTION_HOST_CLEARALL = "GC#";
		/** 获取RD * */
		public static final String ACTION_HOSTINFO_RD = "RD#";
		/** 网关广播地址 * */
		public static final String HOSTBROADDRESS = "999999999";

		/**
		 * 写入网关ID
		 * 
		 * @param NetID
		 * @return IPC2=NetID,ID#
		 */
		public static String GetWriteID(String NetID) {
			// Addresses the given NetID under HEADER2 rather than the broadcast ID.
			return HEADER2 + "=" + NetID + "," + ACTION_HOST_NETID;
		}

		/** 获取版本信息 */
		public static String GetInfo() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTINFO_GET;
		}

		/** 清空信息 */
		public static String GetClearNumber() {
			// Uses the literal body "GP#", which has no constant.
			return HEADER1 + "=" + HOSTBROADDRESS + "," + "GP#";
		}

		/** 恢复出厂设置 */
		public static String GetBackToFac() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOST_CLEARALL;
		}

		/**
		 * 获取RD
		 * 
		 * @return IPC1=999999999,RD#
		 * */
		public static String GetNetID() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTINFO_RD;
		}

		/**
		 * 获取绑定的设备ID
		 * 
		 * @return IPC1=999999999_,GL#
		 */
		public static String GetIDs() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTIDS_GET;
		}

		/**
		 * 学习设备
		 * 
		 * @return IPC1=999999999_,R1#
		 */
		public static String GetStudy() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTIDS_REG;
		}

		/**
		 * 停止学习设备
		 * 
		 * @return IPC1=999999999_,E1#
		 */
		public static String GetStopStudy() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTIDS_EREG;
		}

		/**
		 * 获取已经绑定的个数
		 * 
		 * @return IPC1=999999999_,GR#
		 */
		public static String GetIDsNum() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTIDS_GETNUM;
		}

		/**
		 * 获取绑定设备的状态
		 * 
		 * @return IPC1=999999999_,GS#
		 */
		public static String GetIDSAndStatus() {
			return HEADER1 + "=" + HOSTBROADDRESS + "," + ACTION_HOSTIDS_GETSTATUS;
		}

		/**
		 * 删除本地绑定的指定设备
		 * 
		 * @param ID
		 * @return IPC2=111111111_,xx#
		 */
		public static String getDelIDS(String ID) {
			// Sends the fixed body "xx#" to the given device ID under HEADER2.
			return HEADER2 + "=" + ID + "," + ACTION_HOST_DELID;
		}

		/**
		 * 删除本地绑定的所有IDS
		 * 
		 * @return IPC2=999999999_,GC#
		 */
		public static String getClearDEV() {

			return HEADER2 + "=" + HOSTBROADDRESS + "," + ACTION_HOST_CLEARALL;
		}

		/**
		 * 绑定设备
		 * 
		 * @param type
		 *            为场景
		 * @return IPC1=999999999_,YC#
		 */
		public static String getJOIN_Site(int type) {

			// type follows Y directly: type 3 gives ",Y3#".
			return HEADER1 + "=" + HOSTBROADDRESS + "," + "Y" + type + "#";
		}

		/**
		 * 查看设备绑定的状态
		 * 
		 * @return IPC1=999999999_,VR#
		 */
		public static String getJOINed_info() {

			return HEADER1 + "=" + HOSTBROADDRESS + "," + "VR" + "#";
		}

		/**
		 * 清楚所有绑定信息
		 * 
		 * @return IPC2=999999999_,UC#
		 */
		public static String clearJOINed_info() {

			return HEADER2 + "=" + HOSTBROADDRESS + "," + "UC" + "#";
		}

		/**
		 * 绑定设备 不限制场景
		 * 
		 * @return IPC1=999999999_,UB#
		 */
		public static String getJOIN_Dev() {

			return HEADER1 + "=" + HOSTBROADDRESS + "," + "UB" + "#";
		}

		/**
		 * 停止绑定设备
		 * 
		 * @return IPC1=999999999_,UE#
		 */
		public static String StopJOIN_Dev() {

			return HEADER1 + "=" + HOSTBROADDRESS + "," + "UE" + "#";
		}

	}

	public static class IDS {
		public String GetType(String ID) {
			// Parses ID only to check it: a non-numeric ID, or one beyond int range, throws
			// NumberFormatException, and the parsed value is discarded. GetType is an instance
			// method, so callers need an IDS object.
			Integer.parseInt(ID);
			// 这里主要进行设备类型的判断。
			if (ID.startsWith("7")) {
				// 判断是那种RF
				ID.charAt(2);
				// For IDs starting with "7" the third character decides: below 5 gives "零火",
				// otherwise "单火"; "712345678" has 2 there and gives "零火". Such an ID shorter than
				// three characters throws at charAt. All other IDs give "-1".
				int Type = Integer.parseInt(String.valueOf(ID.charAt(2)));
				if (Type < 5) {
					return "零火";
				}
				return "单火";
			}
			return "-1";
		}
	}

	/**
	 * getVesion, getSinalDu and getProgress are instance methods; the remaining builders are
	 * static.
	 */
	public static class Windows {

		/**
		 * 获取版本信息
		 */
		public String getVesion(String ID) {

			return HEADER1 + "=" + ID + ",SD#";
		}

		/**
		 * 获取信号强度
		 */
		public String getSinalDu(String ID) {
			return HEADER1 + "=" + ID + ",RQ#";
		}

		/**
		 * 窗帘开到百分之多少
		 * 
		 * @param Switch
		 */
		public String getProgress(String ID, int Switch) {
			// Switch is appended as given with no range check, unlike getTral.
			return HEADER1 + "=" + ID + ",G" + Switch + "#";
		}

		/**
		 * 打开指定路窗帘
		 * 
		 * @param I
		 */
		public static String getOpenI(String ID, int I) {
			return HEADER1 + "=" + ID + "," + "P" + I + "#";
		}

		/**
		 * 关闭指定路窗帘
		 * 
		 * @param I
		 */
		public static String getCloseI(String ID, int I) {
			return HEADER1 + "=" + ID + "," + "Q" + I + "#";
		}

		/**
		 * 停止指定路窗帘
		 * 
		 * @param I
		 */
		public static String getStopI(String ID, int I) {
			return HEADER1 + "=" + ID + "," + "S" + I + "#";
		}

		public static String getReDriect(String ID) {
			return HEADER1 + "=" + ID + "," + "X1" + "#";
		}

		/**
		 * 设置到达位置所用时间（限制在1~127之间）
		 * 
		 * @param Time
		 */
		public static String getTral(String ID, int Time) {
			// Time is clamped to 1..127: 200 gives "T127#" and 0 gives "T1#".
			if (Time > 127)
				Time = 127;
			if (Time < 1)
				Time = 1;
			return HEADER1 + "=" + ID + "," + "T" + Time + "#";
		}
	}

	/**
	 * Uses the same "N1#" and "F1#" bodies as Switch.OpenN(0) and CloseF(0), but under HEADER2, so
	 * only the header differs.
	 */
	public static class Socket {
		/**
		 * 打开所有灯
		 */
		public static String OpenAll(String ID) {
			return HEADER2 + "=" + ID + ",N1#";
		}

		/**
		 * 关闭所有灯
		 */
		public static String CloseAll(String ID) {
			return HEADER2 + "=" + ID + ",F1#";
		}
	}

	public static class Switch {
		/**
		 * 打开所有灯
		 */
		public static String OpenAll(String ID) {
			return HEADER1 + "=" + ID + ",M7#";
		}

		/**
		 * 关闭所有灯
		 */
		public static String CloseAll(String ID) {
			return HEADER1 + "=" + ID + ",M0#";
		}

		/**
		 * 打开单独的路灯
		 * 
		 * @param nu
		 *            从0开始
		 */
		public static String OpenN(String ID, int nu) {
			// nu counts from 0 while the sent index counts from 1: nu 0 gives "N1#", nu 2 gives
			// "N3#".
			return HEADER1 + "=" + ID + "," + "N" + (nu + 1) + "#";
		}

		/**
		 * 关闭单独的路灯
		 * 
		 * @param nu
		 *            从0开始
		 */
		public static String CloseF(String ID, int nu) {
			return HEADER1 + "=" + ID + "," + "F" + (nu + 1) + "#";
		}

		/**
		 * 获取状态
		 */
		public static String getStatus(String ID) {
			return HEADER1 + "=" + ID + "," + "ST#";
		}
	}

	public static class Locker {

		/**
		 * 打开
		 */
		public static String open(String ID) {
			return HEADER1 + "=" + ID + ",K2#";
		}

		/**
		 * 关闭
		 */
		public static String close(String ID) {
			return HEADER1 + "=" + ID + ",K1#";
		}
	}

	public static class MRemote {

		/**
		 * 获取遥控器按钮
		 */
		public static String getMRCode(String ID, int i) {
			// i follows a lowercase m, unlike the uppercase M used by Switch.OpenAll and CloseAll.
			return HEADER1 + "=" + ID + ",m" + i + "#";
		}
	}

	public static class JoinDev {

		public static String getBeControlCode(String ID, int becontrolcode) {
			return HEADER1 + "=" + ID + ",Y" + becontrolcode + "#";
		}

		public static String getControlCode(String ID, String state) {
			// state is sent raw between "," and "#", so it must not carry its own "#".
			return HEADER1 + "=" + ID + "," + state + "#";
		}

		public static String getCleanJoinDev(String ID) {
			return HEADER1 + "=" + ID + ",UC#";
		}

	}

	public static class Relay {

		/**
		 * 开始写继电器
		 */
		public static String getWritting(String ID) {
			// Headers here are literals, and getCleanRelay is the only builder in Relay that uses
			// IPC2.
			return "IPC1=" + ID + ",ZY#";
		}

		/**
		 * 附加方式写入
		 */
		public static String getAddRelay(String ID) {
			return "IPC1=" + ID + ",WA#";
		}

		/**
		 * 删除方式写入
		 */
		public static String getDelRelay(String ID) {
			return "IPC1=" + ID + ",WM#";
		}

		/**
		 * 清楚写入记录
		 */
		public static String getCleanRelay(String ID) {
			return "IPC2=" + ID + ",ZC#";
		}

		/**
		 * 停止写入继电器
		 */
		public static String getStopWritting(String ID) {
			return "IPC1=" + ID + ",ZX#";
		}

		/**
		 * 打开继电器
		 */
		public static String getOpenRelay(String ID) {
			return "IPC1=" + ID + ",Z1#";
		}

		/**
		 * 关闭继电器
		 */
		public static String getCloseRelay(String ID) {
			return "IPC1=" + ID + ",Z0#";
		}

		/**
		 * 获取继电器状态
		 */
		public static String getRelayState(String ID) {
			return "IPC1=" + ID + ",ZJ#";
		}

		/**
		 * 继电器注册
		 */
		public static String getRelayRegister(String ID) {
			return "IPC1=" + ID + ",ZZ#";
		}

	}
	public static class LineLight {
		/**
		 * 单独设置 I 色
		 * 
		 * @param i
		 *            颜色索引
		 * @return IPC2=111111111_,QC#
		 */
		public static String getLightQI(String ID, int i) {
			// i 4 gives ",Q4#"; both builders in LineLight use the IPC2 literal.
			return "IPC2=" + ID + ",Q" + i + "#";
		}

		/**
		 * 单独设置 场景
		 * 
		 * @param i
		 *            场景索引
		 * @return IPC2=111111111_,SC#
		 */
		public static String setSiteI(String ID, int i) {
			return "IPC2=" + ID + ",S" + i + "#";
		}

	}
}
