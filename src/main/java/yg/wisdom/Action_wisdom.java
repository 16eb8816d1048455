/*
 * Defines broadcast action strings, each built by prefixing PGNAME, that Brain_Main registers for,
 * and integer codes that Brain_Main and Hand_Main compare against.
 */
package yg.wisdom;

public class Action_wisdom {
	static String PGNAME="YGWISDOM";
	
	
	public static class Action_Main{
		public static String ACTIONMSGFROMUSER=PGNAME+"ACTIONMSGFROMUSER";
		public static String WISDOMACTION_HAND_CONTROLASMARTPRO=PGNAME+"WISDOMACTION_HAND_CONTROLASMARTPRO";
		public static String WISDOMACTION_HAND_CANNOTUNDERSTAND=PGNAME+"WISDOMACTION_HAND_CANNOTUNDERSTAND";

	}
	
	public static class Action_Hand{

        public static final int SENDCODEWITHCOM=0;
        public static final int USEAPPFUNCTION=1;	//调用程序功能
        public static final int USESYSTEMFUNCTION=2;  //调用系统功能	
	}
}
