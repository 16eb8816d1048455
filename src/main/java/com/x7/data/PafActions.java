/*
 * Defines the broadcast action strings that the app's senders and receivers match on. Each one is
 * the shared package prefix followed by the constant's own name. Smart-device actions are final
 * fields of the nested class, and the rest are non-final statics of the outer class. None of them
 * is a compile-time constant, so every class reading them gets the value computed when its holder
 * class initializes rather than a copy inlined at compile time.
 */
package com.x7.data;

/**
 * 广播接收
 * 
 */
public class PafActions

{
	/**
	 * Every action is packageName concatenated with no separator, e.g. "com.prilevio" + "ACTION_TEST"
	 * gives "com.pafx7ACTION_TEST". Senders and receivers must use these fields rather than
	 * literal strings. packageName is not final: the outer actions capture it when PafActions
	 * initializes, and the nested ones capture it when PafSmartActions first initializes.
	 */
	public static String packageName = "com.prilevio";
	/**
	 * These fields are static final but not constant expressions, because packageName is not
	 * final. They therefore cannot be used as case labels in a switch over an Intent's action
	 * string; compare them with equals instead.
	 */
	public static class PafSmartActions 
	{
				/**
				 * The suffix always equals the field name, so a received action maps back to its
				 * field by dropping the prefix. With the prefix "com.prilevio", for example,
				 * ACTION_VEDIO_EXIT is "com.prilevioACTION_VEDIO_EXIT".
				 */
				public static final String ACTION_SMART_PRO_EXITSITE = PafActions.packageName + "ACTION_SMART_PRO_EXITSITE";
				public static final String ACTION_VEDIO_EXIT = PafActions.packageName + "ACTION_VEDIO_EXIT";
				public static final String ACTION_SMARTGETLIST = PafActions.packageName + "ACTION_SMARTGETLIST";
				public static final String ACTION_SMARTGETMAINID = PafActions.packageName + "ACTION_SMARTGETMAINID";
				public static final String ACTION_ISSMARTSTUDYSUC = PafActions.packageName + "ACTION_ISSMARTSTUDYSUC";
				public static final String ACTION_ISSMARTGETDEVVERSIONG = PafActions.packageName + "ACTION_ISSMARTGETDEVVERSIONG";
				public static final String ACTION_ISSMARTGETDEVSTATUS = PafActions.packageName + "ACTION_ISSMARTGETDEVSTATUS";
				public static final String ACTION_ISSMARTSTUDYSTOP = PafActions.packageName  + "ACTION_ISSMARTSTUDYSTOP";
				public static final String ACTION_ISSMARTSTUDYING = PafActions.packageName + "ACTION_ISSMARTSTUDYING";
				public static final String ACTION_SMARTCLEANSITE = PafActions.packageName + "ACTION_SMARTCLEANSITE";
				public static final String ACTION_SMARTGETSITESTATUS = PafActions.packageName + "ACTION_SMARTGETSITESTATUS";
				public static final String ACTION_SMARTRELAYBEGINSTART= PafActions.packageName + "ACTION_SMARTRELAYBEGINSTART";
				public static final String ACTION_SMARTRELAYBEGINSTOP = PafActions.packageName + "ACTION_SMARTRELAYBEGINSTOP";
				public static final String ACTION_STARTSTUDY = PafActions.packageName + "ACTION_STARTSTUDY";
				public static final String ACTION_TEST = PafActions.packageName + "ACTION_TEST";
				public static final String ACTION_SMARTVEDIONTURNDIR = PafActions.packageName + "ACTION_SMARTVEDIONTURNDIR";
				public static final String ACTION_SMARTWRITEIDSUCESS = PafActions.packageName + "ACTION_SMARTWRITEIDSUCESS";
				public static final String ACTION_SMARTDELAPRO = PafActions.packageName + "ACTION_SMARTDELAPRO";
				public static final String ACTION_SMARTCHANGETOCONTROL = PafActions.packageName + "ACTION_SMARTCHANGETOCONTROL";
				public static final String ACTION_SMARTHOUSEREFRESHPROLIST = PafActions.packageName + "ACTION_SMARTHOUSEREFRESHPROLIST";
				public static final String ACTION_SMARTCHANGESERVICE = PafActions.packageName + "ACTION_SMARTCHANGESERVICE";
				// 长连接广播
				public static final String ACTION_SMARTCONTCONFIGSUC = PafActions.packageName + "ACTION_SMARTCONTCONFIGSUC";
				/**
				 * These entries follow the long-connection comment above and use the same
				 * prefix-plus-name scheme.
				 */
				public static final String ACTION_SMARTCONTADDSUC = PafActions.packageName + "ACTION_SMARTCONTADDSUC";
				public static final String ACTION_SMARTCONTDELSUC = PafActions.packageName + "ACTION_SMARTCONTDELSUC";
				public static final String ACTION_SMARTCONTGETSUC = PafActions.packageName + "ACTION_SMARTCONTGETSUC";
				public static final String ACTION_SMARTPROADDSUC = PafActions.packageName + "ACTION_SMARTPROADDSUC";
				public static final String ACTION_SMARTPRODELSUC = PafActions.packageName + "ACTION_SMARTPRODELSUC";
				public static final String ACTION_SMARTPROSYNSUC = PafActions.packageName + "ACTION_SMARTPROSYNSUC";
				public static final String ACTION_SMARTSITESYNSUC = PafActions.packageName + "ACTION_SMARTSITESYNSUC";
				public static final String ACTION_SMARTPROSELSUC = PafActions.packageName + "ACTION_SMARTPROSELSUC";
	}

	/**
	 * These initializers refer to packageName by its simple name. They must stay below its
	 * declaration, because a forward reference to a static field in an initializer does not
	 * compile. They are not final, so any code can reassign them, and a later change to
	 * packageName does not update them.
	 */
	public static String ACTION_DOWNURL_ERROR = packageName + "ACTION_DOWNURL_ERROR";
	public static String ACTION_DOWNLOAD_ERROR = packageName + "ACTION_DOWNLOAD_ERROR";
	public static String ACTION_DOWNFILE_ERROR = packageName + "ACTION_DOWNFILE_ERROR";
	public static String ACTION_DOWNPROGRESS = packageName + "ACTION_DOWNPROGRESS";
	public static String ACTION_DOWNPROGRESS_DONE = packageName + "ACTION_DOWNPROGRESS_DONE";

	/**
	 * An IntentFilter matches only the exact full string. A receiver registered with one of these
	 * values and a sender using the same field must therefore read it with the same value for the
	 * match to happen.
	 */
	public static String ACTION_ISSMARTPRO = packageName + "ACTION_ISSMARTPRO";
	public static String ACTION_ISSMARTMSG = packageName + "ACTION_ISSMARTMSG";
	public static String ACTION_ISALARMMSG = packageName + "ACTION_ISALARMMSG";
	public static String ACTION_GETLOCALDEVICES = packageName + "ACTION_GETLOCALDEVICES";
	public static String ACTION_ISALARMRING = packageName + "ACTION_ISALARMRING";
}
