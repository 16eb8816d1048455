/*
 * Decodes GB2312 byte messages from smart devices into text and routes them by their
 * comma-separated fields. The threaded HandleMessage classifies each message on a new worker
 * thread. It then either broadcasts the message with a PafActions.PafSmartActions action through
 * sendAction, or opens the SmartDialog alarm screen through the vRetSmartData methods. The Handler
 * variant instead posts the same kinds of messages to a caller's Handler with numeric what codes.
 * The alarm methods share PafEntity.smartEntityData.SmartAlarmList and load it on first use; being
 * static synchronized, they and sendAction run one at a time across all worker threads.
 */
package com.caldevia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;
import com.x7.smartActivity.SmartDialog;

import java.io.UnsupportedEncodingException;

public class MessageFactory {

	static  String tempdata;
	static byte[] data;
	Boolean isSmartMode = false;

	
	
	/**
	 * Returns the text decoded as GB2312, or an empty string if the runtime lacks that charset; an
	 * empty result fails every test in this class, so such input is ignored. The local tempdata
	 * hides the static field of the same name.
	 */
	public static String GetString(byte[] data){
			String tempdata;
		
			try {
				tempdata = new String(data, "GB2312");
			} catch (UnsupportedEncodingException e) {
				tempdata = "";
			}
			return tempdata;
		}
	
	/**
	 * Decodes the bytes three times, once per test; true only when the text holds a comma, a '#'
	 * and 'rd', as in =888888888,ok,rd#,1,... .
	 */
	public static boolean isSmartPro(byte[] data){
		if(GetString(data).contains(",") && GetString(data).contains("#")&& GetString(data).contains("rd"))
			return true;
		return false;
	}
	/**
	 * Same as isSmartPro without the rd test, so every message isSmartPro accepts is accepted here
	 * too.
	 */
	public static boolean isSmartMsg(byte[] data){
		if(GetString(data).contains(",") && GetString(data).contains("#"))
			return true;
		return false;
	}
	
	/**
	 * Returns at once; all classification and dispatch happen on a new thread per call, so
	 * messages can be handled out of order and callers get no result or exception back.
	 */
	public static void HandleMessage(final int sendId,final byte[] cmd){
		Thread TH = new Thread(new Runnable() {			
			@Override
			public void run() {
					String argMessage =  GetString(cmd);
					// Messages need an '=' and a first comma field other than =999999999; the
					// tests below read field 1, which needs at least one comma in the text,
					// otherwise split(",")[1] throws on the worker thread.
					if(argMessage.contains("=") && !argMessage.split(",")[0].equals("=999999999")){
						// Every accepted message is first broadcast with ACTION_TEST, before and
						// in addition to any more specific action below.
						sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_TEST);
						// Two or more '=' signs give more than two parts, e.g. =111,a=222,b splits
						// into "", "111,a", "222,b", and the whole text goes out as
						// ACTION_SMARTGETLIST with no further tests.
						if(argMessage.split("=").length>2){//连续学习扫描结果。
							sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTGETLIST);
						}else{
							// This test stands alone, so a matching message still goes through the
							// tests below: =paf-678988,9,0#0 opens the type 3 alarm, then its
							// second field 9 matches nothing further.
							if(argMessage.startsWith("=paf")){//=paf-678988,9,0#0
								vRetSmartData_OOKAlarm(sendId,argMessage);
							}
							// Exact match on the second comma field; this if is also separate, so
							// after ACTION_SMARTWRITEIDSUCESS the rd# test below still runs for
							// the same message.
							if(argMessage.split(",")[1].equals("id#")) //=888888888,id#888888888,rd#
							    sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTWRITEIDSUCESS);
						   // rd# goes out as ACTION_SMARTGETMAINID; any other second field enters
						   // the else chain, where only the first matching test sends an action,
						   // and a message matching none produces nothing beyond ACTION_TEST.
						   if(argMessage.split(",")[1].equals("rd#")) //=888888888,ok,rd#,1,1,1,g0,g1,g2,g3,iz0,iz1,iz2,iz3,r0#0
							    sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTGETMAINID);
						   else{
							   // g0# replies end the thread with no broadcast beyond ACTION_TEST.
							   if(argMessage.split(",")[1].equals("g0#")) //=888888888,ok,g0#0
								   return;
							   // Test order decides the action. For example, =000000850,nA,0#0 has
							   // field 1 nA, fails vc and v, and goes out as
							   // ACTION_ISSMARTGETDEVVERSIONG before the looser whole-text ,n test
							   // could claim it. In =000000399,BA01,16974850#0, every ,x test
							   // fails because contains is case-sensitive and ,B is not ,b, so it
							   // reaches the =0 test and vRetSmartData_Ring; a message starting =0
							   // therefore never gets to the ,a to ,j group. vc must stay before v
							   // because every vc field also contains v.
							   if(argMessage.split(",")[1].equals("r1#")) //=888888888,ok,r1#0 连续学习
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTSTUDYING);  
							   else if(argMessage.split(",")[1].equals("e1#")) //=888888888,ok,e1#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSTOP);
							   else if(argMessage.split(",")[1].contains("vc")) //=888888888,vc00274#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTCLEANSITE);
							   else if(argMessage.split(",")[1].contains("v")) //=000000850,vc00000#0,750
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG);
							   else if(argMessage.split(",")[1].contains("nA")) //=000000850,nA,0#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG);
							   else if(argMessage.split(",")[1].contains("n!")) //=000000850,n!,0#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG);
							   else if(argMessage.split(",")[1].contains("n+")) //=000000850,n+,17#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG);  
							    else if(argMessage.contains(",n")) //=000000850,na#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.contains(",f")) //=000000850,f#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.contains(",s")) //=000000850,sb15#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.contains(",m")) //=000000850,ma#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.contains(",e")) //=000000850,eag#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.contains(",g")) //=000000850,ga#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.startsWith("=0"))	//=000000399,BA01,16974850#0
								   vRetSmartData_Ring(sendId,argMessage);
							    else if(argMessage.contains(",a") || argMessage.contains(",b") || argMessage.contains(",c") || argMessage.contains(",d")
										|| argMessage.contains(",q") || argMessage.contains(",k")
										|| argMessage.contains(",j"))	//=000000399,BA08,16974850#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
							    else if(argMessage.contains("&") && argMessage.contains("!"))	// begin&05-03-13&11:55:34!*b1*b2*b3*b4*b5*p1*p2*p3*p4*w1*w2*w3*a1*a2*m1*m2*p1%*p2%*p3%&888888888 end
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTGETSITESTATUS);
							    else if(argMessage.contains("zy"))	//=888888888,zy#999999999,1,255#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTART);
							    else if(argMessage.contains("zx"))	//=888888888,zx#999999999,1,255#0
								   sendAction(sendId,argMessage,PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTOP);
							}		
						}
					
			}

			}
		});
		// Each call starts its own thread, so concurrent messages meet only at the synchronized
		// alarm and broadcast methods.
		TH.start();
		
	
	}
	
	/**
	 * Runs on the caller's thread and posts to handler instead of broadcasting; the what codes are
	 * labels shared with the handler's receiver. When isCurrentCont is false, only the multi-'='
	 * scan result, rd#, a non-vc v reply and the ,a to ,j group are posted; the other kinds are
	 * dropped.
	 */
	public static void HandleMessage(Boolean isCurrentCont, byte[] data,Handler handler){
		String argMessage =  GetString(data);
		// Same acceptance test as the threaded version except that the excluded first field is
		// =111111111; this variant has no =paf, id#, =0, zy or zx handling.
		if(argMessage.contains("=") && !argMessage.split(",")[0].equals("=111111111")){
			if(argMessage.split("=").length>2){//连续学习扫描结果。
				Stringhandle(handler,argMessage,26483);
			} 
			else{
				if(argMessage.split(",")[1].equals("rd#")) //=888888888,ok,rd#,1,1,1,g0,g1,g2,g3,iz0,iz1,iz2,iz3,r0#0
					Stringhandle(handler,argMessage,21335);
				else{
					if(argMessage.split(",")[1].equals("g0#")) //=888888888,ok,g0#0
						return;
					// Further down, vc replies return without posting, while other v replies post
					// 21334 even when isCurrentCont is false; vc is tested first because every vc
					// field also contains v.
					if(argMessage.split(",")[1].equals("r1#")){ //=888888888,ok,r1#0 连续学习
						if(isCurrentCont)
							Stringhandle(handler,argMessage,29287);
					}
					else if(argMessage.split(",")[1].equals("e1#")){ //=888888888,ok,e1#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,29286);
					}
					else if(argMessage.split(",")[1].contains("vc")) //=888888888,vc0x0343#0,850
						return;
					else if(argMessage.split(",")[1].contains("v")) //=000000850,vc00000#0,750
						Stringhandle(handler,argMessage,21334);
					else if(argMessage.split(",")[1].contains("nA")){ //=000000850,nA,0#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,21334);
					}
					else if(argMessage.split(",")[1].contains("n!")){ //=000000850,n!,0#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,21334);
					}
					else if(argMessage.split(",")[1].contains("n+")){ //=000000850,n+,17#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,21334);
					}
					else if(argMessage.contains(",n")){ //=000000850,na#0
						// The ,n to ,g tests scan the whole text, not field 1, so they can also
						// match a later field, e.g. =000000850,xx,na contains ,n.
						if(isCurrentCont)
							Stringhandle(handler,argMessage,109);
					}
					else if(argMessage.contains(",f")){ //=000000850,f#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,109);
					}
					else if(argMessage.contains(",s")){ //=000000850,sb15#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,109);
					}
					else if(argMessage.contains(",m")){ //=000000850,ma#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,109);
					}
					else if(argMessage.contains(",e")){ //=000000850,eag#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,109);
					}
					else if(argMessage.contains(",g")){ //=000000850,ga#0
						if(isCurrentCont)
							Stringhandle(handler,argMessage,109);
					}
					else if(argMessage.contains(",a") || argMessage.contains(",b") || argMessage.contains(",c") || argMessage.contains(",d")
							|| argMessage.contains(",q") || argMessage.contains(",k")
							|| argMessage.contains(",j"))	//=000000399,BA08,16974850#0
						Stringhandle(handler,argMessage,109);
					else if(argMessage.contains("&") && argMessage.contains("!")){	// begin&05-03-13&11:55:34!*b1*b2*b3*b4*b5*p1*p2*p3*p4*w1*w2*w3*a1*a2*m1*m2*p1%*p2%*p3%&888888888 end
						if(isCurrentCont)
							Stringhandle(handler,argMessage,28262);
					}
				}
			}
			
		}
	}
	
	/**
	 * Builds a fresh Message with the what code and the text as obj; sendMessage only queues it,
	 * so the handler processes it later on its own Looper thread.
	 */
	private static void Stringhandle(Handler handler,String argMessage,int MessageWhat){
		Message message = new Message();
		message.what = MessageWhat;
		message.obj = argMessage;
		handler.sendMessage(message);
	}
	
	/**
	 * Opens the lock alarm dialog (AlarmType 1) and stores the message for the contact. The text
	 * needs a comma, or the substrings throw. Example: =011111940,pp19070803,1 gives SmartID
	 * 011111940 and code pp19070803,1.
	 */
	public synchronized static void  vRetSmartData_Lock(int contactId , String argMessage){//=011111940,pp19070803,1	0344-4040  294-1.265 v2 1025
		// Only non-empty text that starts with =0 or holds a q anywhere is considered.
		if(argMessage.length()>0 && (argMessage.startsWith("=0") || argMessage.contains("q"))){
			String SmartID =  argMessage.substring(argMessage.indexOf("=")+1 , argMessage.indexOf(","));
			String code = argMessage.substring( argMessage.indexOf(",")+1);
			// Continues for text starting with 0 or =0, or whose SmartID begins with 4; anything
			// else is dropped silently.
			if(argMessage.startsWith("0") || argMessage.startsWith("=0") || SmartID.startsWith("4")){
				// Loads the alarm list when it is empty, so the contains test below has entries to
				// check.
				if(PafEntity.smartEntityData.SmartAlarmList.size()<=0){
	    			PafEntity.smartEntityData.init();
	    		}
				// Messages starting =0 skip the list check; others are dropped unless their code,
				// everything after the first comma, is in SmartAlarmList.
				if(argMessage.startsWith("=0")){
					
				}else{
					if(!PafEntity.smartEntityData.SmartAlarmList.contains(code)){
						return ;
					}
					
				}
				try{
					String ContactID = ""+contactId;
					// Ids up to 255 are mapped through FList.getContactId; larger ids are used as
					// their decimal text, e.g. 1234 stays "1234".
					if(contactId<=255){
						ContactID = FList.getContactId(""+contactId);
					}
					// Stores only when a contact id is present; any storage failure is swallowed,
					// so the dialog below still opens.
					if(ContactID.length()>0)
					PafX7DB.SmartDB_NET.x7SmartDynamicCode_add
					(ContactID, argMessage);
				}catch(Exception e){
				}
				Intent intent = new Intent();
				intent.putExtra("ContID", contactId);
		    	intent.putExtra("Message", argMessage);
		    	intent.putExtra("AlarmType", 1);
				intent.setClass(MyApp.app, SmartDialog.class);
				// NEW_TASK lets startActivity run from a context that is not an Activity; a
				// failure to start is only printed.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					MyApp.app.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}				
			}
		}
	}
	
	/**
	 * Ring alarm (AlarmType 2), limited to the two device ids ID1 and ID2. For text with no '=',
	 * indexOf gives -1 and SmartID starts at index 0: 000000520,x yields 000000520.
	 */
	public synchronized static void  vRetSmartData_Ring(int contactId , String argMessage){ 
		final String ID1 = "000000520";
		final String ID2 = "000041088";		
		if(argMessage.length()>0 && (argMessage.startsWith("=0") || argMessage.startsWith("0") || argMessage.contains("k"))){	
			String SmartID =  argMessage.substring(argMessage.indexOf("=")+1 , argMessage.indexOf(","));
			String code = argMessage.substring( argMessage.indexOf(",")+1);
			
				if(SmartID.equals(ID1) || SmartID.equals(ID2)){
				if(PafEntity.smartEntityData.SmartAlarmList.size()<=0){
	    			PafEntity.smartEntityData.init();
	    		}
				// Same rule as the lock alarm: only =0 messages bypass the SmartAlarmList check.
				// Unlike the lock path, the record is stored even when ContactID is empty.
				if(!argMessage.startsWith("=0")){
					if(!PafEntity.smartEntityData.SmartAlarmList.contains(code)){
						return ;
					}						
				}
				try{
					String ContactID = ""+contactId;
					if(contactId<=255){
						ContactID = FList.getContactId(""+contactId);
					}
					PafX7DB.SmartDB_NET.x7SmartDynamicCode_add
					(ContactID, argMessage);
				}catch(Exception e){
					;
				}
				
				Intent intent = new Intent();
				intent.putExtra("ContID", contactId);
		    	intent.putExtra("Message", argMessage);
		    	intent.putExtra("AlarmType", 2);
				intent.setClass(MyApp.app, SmartDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					MyApp.app.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}
	}
	/**
	 * Raises the alarm dialog with AlarmType 3 with no filtering or storage; the threaded
	 * HandleMessage calls it for any message starting =paf.
	 */
	public synchronized static void  vRetSmartData_OOKAlarm(int contactId , String argMessage){//=PAF-110
		Intent intent = new Intent();
		intent.putExtra("ContID", contactId);
		intent.putExtra("Message", argMessage);
		intent.putExtra("AlarmType", 3);
		intent.setClass(MyApp.app, SmartDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			MyApp.app.startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Broadcasts the raw text under the given action with extras ContID and data; the text extra
	 * is named data here but Message in the dialog intents.
	 */
	public  synchronized static void sendAction(int sender , String data , String Action) {
		Intent intent = new Intent();
		intent.putExtra("ContID", sender);
		intent.putExtra("data", data);
		intent.setAction(Action);
		MyApp.app.sendBroadcast(intent);
	}
}
