/*
 * Builds plain-text device commands, each shaped as a header, "=", a device ID, ",", a code and a
 * closing "#", for example "IPC1=123,Z1#". Each nested class groups the builders for one kind of
 * device, and apart from IDS.GetType every method only concatenates its arguments. None of them
 * sends anything, checks the ID or escapes it. The builders in mainModular take no device ID and
 * address the fixed HOSTBROADDRESS instead.
 */
package com.caldevia;

public class x7SmartProtocol {
	/**
	 * These headers are public and not final, so builders that read HEADER1 or HEADER2 pick up a
	 * reassignment on their next call, while builders that spell "IPC1=" or "IPC2=" as literals
	 * keep the old text.
	 */
	public static String HEADER1="IPC1";
	public static String HEADER2="IPC2";
	
	public static class Relay{
		//读写继电器群
			
			public static String getWritting(String ID){
					// For example, getWritting("123") gives "IPC1=123,ZY#".
					return "IPC1="+ID+",ZY#";
			}
		
		public static String getAddRelay(String ID){//适用于所有网络ID
			return "IPC1="+ID+",WA#";
		}
		public static String getDelRelay(String ID){//适用于所有网络ID
			return "IPC1="+ID+",WM#";
		}
		public static String getCleanRelay(String ID){//适用于所有网络ID
			// Unlike the other Relay builders, this one uses the IPC2 header.
			return "IPC2="+ID+",ZC#";
		}
		//停止继电器状态查询
		public static String getStopWritting(String ID ){
				return "IPC1="+ID+",ZX#";
		}
		//继电器打开
		public static String getOpenRelay(String ID){
				return "IPC1="+ID+",Z1#";
		}
		//继电器关闭
		public static String getCloseRelay(String ID){
				return "IPC1="+ID+",Z0#";
		}
		//查询继电器开关状态
		public static String getRelayState(String ID){
				return "IPC1="+ID+",ZJ#";
		}
		public static String getRelayRegister(String ID){
			return "IPC1="+ID+",ZZ#";
		}
	}
	public static class JoinDev{
		public static String getBeControlCode(String  ID,int becontrolcode){
			// The int is appended in decimal with no padding, so ID "123" with code 5 gives
			// "IPC1=123,Y5#" and with 12 gives "IPC1=123,Y12#".
			return HEADER1+"="+ID+",Y"+becontrolcode+"#";//获取被控制码
		}
		public static String getControlCode(String ID,String state){
			// state is placed verbatim between the comma and "#", so the caller supplies the whole
			// code.
			return HEADER1+"="+ID+","+state+"#";
		}
		public static String getCleanJoinDev(String ID){
			return HEADER1+"="+ID+",UC#";
		}
	}
	//线性灯命令集合
	public static class LineLight{
		public static String getLightQI(String ID,int I){
			return "IPC2="+ID+",Q"+I+"#";
		}
		public static String setSiteI(String ID,int I){//1-35;如"IPC2=或者IPC1= 6C219E4A,S1#"
			return "IPC2="+ID+",S"+I+"#";
		}
		public static String stopSite(String ID){
			// This is the same "M0#" code as Switch.CloseAll, but under the IPC2 header.
			return "IPC2="+ID+",M0#";
		}
	}
	public static class MRemote{
		public static String getMRCode(String ID,int i){
			return HEADER1+"="+ID+",m"+i+"#";
		}
	}
	//智能门锁
	public static class Locker{
		public static String open(String ID){
			return HEADER1+"="+ID+",K2#";
		}
		public static String close(String ID){
			return HEADER1+"="+ID+",K1#";
		}
	}
	public static class RF{
		public static String getVersion(String ID){
			return HEADER1+"="+ID+",SD#";
		}
		public static String getSinalDU(String ID){
			return HEADER1+"="+ID+",RQ#";
		}
		public static String DO(String ID,int i){
			// Values above 127 select group "B" and all others, including 127, 0 and negatives,
			// select "A". The number itself is not rebased, so 200 gives "B200" and 127 gives
			// "A127".
			String group="A";
			if(i>127){
				group="B";
			}
			return HEADER1+"="+ID+","+group+i+"#";
		}
		public static String Study(String ID,int i){
			// Study and DEL split at i<127, so 127 falls to the second letter ("J127" or "N127"),
			// while DO keeps 127 in group A.
			if(i<127){
				return HEADER1+"="+ID+",I"+i+"#";
			}else{
				return HEADER1+"="+ID+",J"+i+"#";
			}
		}
		public static String DEL(String ID,int i){
			if(i<127){
				return HEADER1+"="+ID+",M"+i+"#";
			}else{
				return HEADER1+"="+ID+",N"+i+"#";
			}
		}
		public static String getTemperature_I(String ID){
			return HEADER1+"="+ID+",R2#";
		}
		public static String getTemperature_F(String ID){
			return HEADER1+"="+ID+",R3#";
		}
		public static String getHumidity_I(String ID){
			return HEADER1+"="+ID+",R0#";
		}
		public static String getHumidity_F(String ID){
			return HEADER1+"="+ID+",R1#";
		}
	}
	//智能窗户命令集合
	public static class Windows{
		/**
		 * The first three Windows methods are instance methods and need a Windows object, while
		 * the rest are static.
		 */
		public  String getVesion(String ID){
			return HEADER1+"="+ID+",SD#";
		}
		public String getSinalDu(String ID){
			return HEADER1+"="+ID+",RQ#";
		}
		public String getProgress(String ID,final int Switch){
			return HEADER1+"="+ID+",G"+Switch+"#";
		}
		public static  String getOpenI(String ID,final int I){
			return HEADER1+"="+ID+",P"+I+"#";
		}
		public static  String getCloseI(String ID,final int I){
			return HEADER1+"="+ID+",Q"+I+"#";
		}
		public static  String getStopI(String ID,final int I){
			return HEADER1+"="+ID+",S"+I+"#";
		}
		public static  String getReDriect(String ID){
			return HEADER1+"="+ID+",X1#";
		}
		public static  String getTral(String ID,final int Time){
			// The value is clamped into 1..127 before use: 200 gives "T127", 0 or -5 give "T1",
			// and 50 stays "T50".
			int t=Time;
			if(Time>127){
				t=127;
			}
			if(t<1){
				t=1;
			}
			return HEADER1+"="+ID+",T"+t+"#";
		}
	}
	public static class Socket{
		//一键打开、关闭所有开关
		public static String OpenAll(String ID){
			return HEADER2+"="+ID+",N1#";
		}
		public static String CloseAll(String ID){
			return HEADER2+"="+ID+",F1#";
		}
	}
	public static class Switch{
		//一键打开、关闭所有开关
		public static String OpenAll(String ID){
			return HEADER1+"="+ID+",M7#";
		}
		public static String CloseAll(String ID){
			return HEADER1+"="+ID+",M0#";
		}
		public static String OpenN(String ID,int i){//NX(X正好表示继电器号)
			// The caller passes a zero-based index and the code adds one, so i=0 gives "N1" and
			// i=2 gives "N3". CloseF uses the same offset.
			return HEADER1+"="+ID+",N"+(i+1)+"#";
		}
		public static String CloseF(String ID,int i){//F X(X正好表示继电器号)
			return HEADER1+"="+ID+",F"+(i+1)+"#";
		}
		public static String getStatus(String ID){
			return HEADER1+"="+ID+",ST#";
		}
	}
	
	public static class site{
		public static String addSite(String ID,int siteNum,int status){
			// For example, addSite("123",4,1) gives "IPC1=123,&4!1#".
			String strtemp=HEADER1+"="+ID+",&"+siteNum+"!"+status+"#";
			return strtemp;
		}
		public static String addSite(String ID,String status){
			// When the ID starts with "6" and status contains "101", the text between the first
			// "&" and the first "!" is taken as the site number and status becomes "C<num>#", so
			// "&4!101#" turns into "C4#". If "!" is missing or comes before "&", substring throws
			// StringIndexOutOfBoundsException. Otherwise status is appended verbatim and must
			// carry its own "#".
			if(ID.startsWith("6")){
				if(status.contains("101")){
					String SiteNum = status.substring(status.indexOf("&")+1, status.indexOf("!"));
					status = "C"+SiteNum+"#";
				}
			}
			String strtemp=HEADER1+"="+ID+","+status;
			return strtemp;
		}
		public static String doSite(int siteNum){
			// This builder uses the fixed ID "111111111" rather than a caller-supplied ID.
			String strtemp=HEADER1+"=111111111,&"+siteNum+"#";
			return strtemp;
		}
		public static String getSite(String ID,int siteNum){
			// Same shape as the three-argument addSite, with 127 in the status position.
			String strtemp=HEADER1+"="+ID+",&"+siteNum+"!"+127+"#";
			return strtemp;
		}
		public static String cleanSite(String ID,int nu_sw){
		
			// nu_sw is appended right after the digits "12", so 1 gives "!121" and 10 gives
			// "!1210".
			String strtemp=HEADER2+"="+ID+",&0!12"+nu_sw+"#";//如"IPC2=107493885,&0!121#"是清空第一个开关的场景
			return strtemp;
		}
		//个位IPC2=107493885,&X!126#  个位101    --L--
		public static String DelSiteI(String ID,int nu_sw){
			
			String strtemp=HEADER2+"="+ID+",&"+nu_sw+"!126#";
			return strtemp;
		}
		//线型灯 个位IPC2  107493885,CX#  个位101  --L--
		public static String DelSiteI_LineLight(String ID,int nu_sw){//1-35;如107483856,C56#
			String strtemp=HEADER2+"="+ID+",C"+nu_sw+"#";
			return strtemp;
		}
	}
	public static class IDS{
		public String GetType(String ID){//定义类型：零火开关或单火开关
		    // parseInt throws NumberFormatException before any classification if the ID is not
		    // numeric or exceeds the int range, for example a ten-digit value above 2147483647.
		    int num=Integer.parseInt(ID);
		    String TypeName="-1";
		    if(ID.startsWith("7")){
		    	//零火
		    	char MN=ID.charAt(2);
		    	int mn=Integer.parseInt(String.valueOf(MN));
		    	if(mn<5){
		    		TypeName="零火";
		    	}else{
		    		TypeName="单火";
		    	}
		    }
		    return TypeName;
		}
		}
	//主模块命令集合
		public static class mainModular{
			/**
			 * The builders below write the same codes as literals rather than reading these
			 * constants, so editing a constant does not change their output.
			 */
			public static final String ACTION_HOST_NETID = "ID#";
			public static final String ACTION_HOSTINFO_RD = "RD#";//获取主模块网络ID
			public static final String ACTION_HOSTIDS_EREG = "E1#";//组网并终止注册
			public static final String ACTION_HOSTIDS_GETNUM = "GR#";//获取联网设备数量
			public static final String ACTION_HOSTIDS_REG = "R1#";//组网注册
			public static final String ACTION_HOSTIDS_GET = "GL#";//上传联网设备(去除每个设备NETID后8位地址)
			public static final String ACTION_HOSTIDS_GETSTATUS = "GS#";//上组网设备及其状态值
			public static final String ACTION_HOST_CLEARALL = "GC#";//清除所有联网设备
			public static final String ACTION_HOST_DELID = "xx#";//删除指定设备
			public static final String ACTION_HOSTINFO_GET = "SV#";//上传模块信息
			
			/**
			 * This fixed nine-digit ID takes the place of a device ID in every no-argument builder
			 * of mainModular.
			 */
			public static final String HOSTBROADDRESS="999999999";
			public static String GetWriteID(String NetID){//返回一个“监听写ID”命令
				return HEADER1+"="+NetID+",ID#";
			}
			public static String GetInfo(){//返回一个“上传模块信息”的指令
				return HEADER1+"="+HOSTBROADDRESS+",SV#";
			}
			
			public static String GetClearNumber(){//返回一个“上传联网设备清空剩余次数”的指令 
				return HEADER1+"="+HOSTBROADDRESS+",GP#";
			}
			public static String GetBackToFac(){//返回一个“所有联网设备恢复出厂设定”的指令
				return HEADER1+"="+HOSTBROADDRESS+",GC#";
			}
			public static String GetNetID(){//返回一个“返回网络ID”的指令
				return HEADER1+"="+HOSTBROADDRESS+",RD#";
		}
			public static String GetIDs(){//返回一个“上传组网设备”的指令
				return HEADER1+"="+HOSTBROADDRESS+",GL#";
			}
			public static String GetStudy(){//返回一个“组网注册”的指令
				return HEADER1+"="+HOSTBROADDRESS+",R1#";
			}
			public static String GetStopStudy(){//返回一个“终止组网”的指令
				return HEADER1+"="+HOSTBROADDRESS+",E1#";
			}
			public static String GetIDsNum(){//返回一个“上传组网设备数量”的指令
				return HEADER1+"="+HOSTBROADDRESS+",GR#";
			}
			public static String GetIDSAndStatus(){//返回一个“上组网设备及其状态值”
				return HEADER1+"="+HOSTBROADDRESS+",GS#";
			}
			//丿=IPC2=107493885,xx#寥
			public static String getDelIDS(String ID){//删除一个设备
				// getDelIDS, getClearDEV and clearJOINed_info use HEADER2, and the other
				// mainModular builders use HEADER1.
				return HEADER2+"="+ID+",xx#";
			}
			public static String getClearDEV(){//删除所有组网中的设备
				return HEADER2+"="+HOSTBROADDRESS+",GC#";
			}
			//丿=IPC1=999999999,Y01#寥
			public static String getJOIN_Site(int siteNum){//加入场景
				// siteNum is not zero-padded, so 1 produces ",Y1#".
				return HEADER1+"="+HOSTBROADDRESS+",Y"+siteNum+"#";
			}
			//IPC1=主ID,VR#
			public static String getJOINed_info(){//获取已加入场景设备
				return HEADER1+"="+HOSTBROADDRESS+",VR#";
			}
			public static String clearJOINed_info(){//清除主机已加入场景
				return HEADER2+"="+HOSTBROADDRESS+",UC#";
			}
			
			public static String getJOIN_Dev(){//学习被需动作码
				return HEADER1+"="+HOSTBROADDRESS+",UB#";
			}
			public static String StopJOIN_Dev(){//停止学习被需动作码
				return HEADER1+"="+HOSTBROADDRESS+",UE#";
			}
		}

}
