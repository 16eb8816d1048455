/*
 * Groups message constants. MAINMSGTYPE holds a single integer message type, and MSGLIST holds
 * command-name strings whose values mostly equal their field names. The MSGLIST fields are static
 * but not final, so they are not compile-time constants and cannot be case labels in a string
 * switch; code must compare against them with equals.
 */
package yg.wisdom;

public class Entity_wisdom {


	public static class MAINMSGTYPE {
	        /**
	         * Final, so unlike the MSGLIST strings it can be used as a switch case label.
	         */
	        public static final int ControlMSG=0;//控制信息


	}
	public static class MSGLIST {
		public static String GETMAININFO="GETMAININFO";  //获取主机信息
		
		public static String SETMAINID="SETMAINID"; //设置主机ID
		public static String GETMAINID="GETMAINID";         //获取当前主机ID
		
		public static String DOREGISTER="DOREGISTER";        //主机自动登记信息并反馈

		
		public static String STOPREGISTER="STOPREGISTER";      //关闭主机自动登记信息
		public static String CLEANMAINDATA="CLEANMAINDATA";           //删除更数据
		public static String GETMAINDATA="GETMAINDATA";          //获取记忆数据
		public static String GETMAINDATANUM="GETMAINDATANUM";      //获取登记产品数量
		public static String SETBANUDRATE="SETBANUDRATE";    //设置主机波特率
		public static String DELMAINDATA="DELMAINDATA";    //删除指定主机ID登记信息
		public static String GETMAINDATAIDTYPE="GETMAINDATAIDTYPE";
		public static String SETMAINRGMODE="SETMAINRGMODE";
		public static String GETMAINSMODE="GETMAINSMODE";
		public static String SETMAINSMODE="SETMAINSMODE";
		public static String WAKEUPPRO="WAKEUPPRO";
		/**
		 * Relay command names, from setting up and listing relay products to opening a relay and
		 * reading its state.
		 */
		public static String SETRELAYW="SETRELAYW";
		public static String STOPRELAYW="STOPRELAYW";
		public static String ADDRELAYPRO="ADDRELAYPRO";
		public static String DELRELAYPRO="DELRELAYPRO";
		public static String GETRELAYPRO="GETRELAYPRO";
		public static String CLEANRELAYPRO="CLEANRELAYPRO";
		public static String GETRELAYNUM="GETRELAYNUM";
		public static String GETRELAYMAXNUM="GETRELAYMAXNUM";
		public static String OPENRELAY="OPENRELAY";
		public static String GETRELAYSTATE="GETRELAYSTATE";
		public static String OPENRELAYREG="OPENRELAYREG";
		public static String MODSITE="MODSITE";
		public static String DOSITE="DOSITE";
		/**
		 * Command names that work on UNITE entries: writing, starting and stopping, cleaning,
		 * reading and counting.
		 */
		public static String WRITEUNITE="WRITEUNITE";
		public static String SETUNITEW="SETUNITEW";
		public static String STOPUNITEW="STOPUNITEW";
		public static String CLEANUNITE="CLEANUNITE";
		public static String GETUNITE="GETUNITE";
		public static String GETUNITENUM="GETUNITENUM";
		public static String UNITE="UNITE";
		public static String BINDSITE="BINDSITE";
		public static String CLEANSITEBOUND="CLEANSITEBOUND";
		public static String GETSITEBOUND="GETSITEBOUND";
		public static String RECSTATE="RECSTATE";
		public static String DELAY="DELAY";
		public static String GETVERSION="GETVERSION";
		public static String GETSIGNAL="GETSIGNAL";
		
		
		/**
		 * Command names for opening, closing and handling switches.
		 */
		public static String OPENSWITCH="OPENSWITCH";
		public static String CLOSESWITCH="CLOSESWITCH";
		public static String CONSWITCHM="CONSWITCHM";
		
		/**
		 * Window-movement command names, listed with the trip, reverse and rate commands.
		 */
		public static String GETTRIP="GETTRIP";
		public static String OPENWINDOW="OPENWINDOW";
		public static String CLOSEWINDOW="CLOSEWINDOW";
		public static String STOPTRIP="STOPTRIP";
		public static String REVERSE="REVERSE";
		public static String SETTRIPTIME="SETTRIPTIME";
		public static String OPENRATE="OPENRATE";
		
		public static String STUDUYA="STUDUYA";
		public static String REGDUYA="REGDUYA";
		
		public static String GETSTATUS="GETSTATUS";
		public static String SETASKMODE="SETASKMODE";
		
		public static String SETOOKHZ="SETOOKHZ";
		public static String CHANGEOOKMODE="CHANGEOOKMODE";
		public static String SETSENDTIME="SETSENDTIME";
		
		public static String STARTOOKSTU="STARTOOKSTU";
		
		public static String DELOOKPRO="DELOOKPRO";
		
		/**
		 * Paired command names for setting and clearing the alarm.
		 */
		public static String SETALARM="SETALARM";
		public static String SETDISARM="SETDISARM";
		
		/**
		 * Command names for sending, studying and deleting IR codes.
		 */
		public static String SENDIR="SENDIR";
		public static String STUDYIR="STUDYIR";
		public static String DELIR="DELIR";
		
		public static String GETTEMWAT="GETTEMWAT";
		public static String OPENLOCK="OCLOCK";
		public static String CLOSELOCK="OCLOCK";
		
		
		public static String SETLIGHTSITE="SETLIGHTSITE";
		public static String DOLIGHTQSITE="DOLIGHTQSITE";


		public static String CHANGECOLOR="CHANGECOLOR";
	}
	
}
