/*
 * A handler-only copy of MessageFactory's decoding and routing. GB2312 bytes are decoded to text
 * and tested for the smart-message markers. HandleMessage posts recognised replies to the caller's
 * Handler as Message objects, with a what code naming the kind and the text as obj. Nothing here
 * broadcasts or opens dialogs, and all work runs on the calling thread.
 */
package com.caldevia;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

public class MessageFactory2 {

	static  String tempdata;
	static byte[] data;
	Boolean isSmartMode = false;
	

	
	
	/**
	 * Unlike MessageFactory, the decoded text is written to the static tempdata field before being
	 * returned, so all callers in the process share that one field; an unavailable GB2312 charset
	 * yields an empty string.
	 */
	public static String GetString(byte[] data){
		
			try {
				tempdata = new String(data, "GB2312");
			} catch (UnsupportedEncodingException e) {
				tempdata = "";
			}
			return tempdata;
		}
	public static boolean isSmartPro(byte[] data){
		if(GetString(data).contains(",") && GetString(data).contains("#")&& GetString(data).contains("rd"))
			return true;
		return false;
	}
	public static boolean isSmartMsg(byte[] data){
		if(GetString(data).contains(",") && GetString(data).contains("#"))
			return true;
		return false;
	}
	
	/**
	 * Same rules as MessageFactory's Handler variant: text whose first field is =111111111 is
	 * ignored. When isCurrentCont is false, only the multi-'=' scan result (26483), rd# (21335),
	 * non-vc v replies (21334) and the ,a to ,j group (109) are posted.
	 */
	public static void HandleMessage(Boolean isCurrentCont, byte[] data,Handler handler){
		String argMessage =  GetString(data);
		if(argMessage.contains("=") && !argMessage.split(",")[0].equals("=111111111")){
			// split("=") yields more than two parts only for two or more '=' signs with text after
			// them, e.g. =1,a=2 gives "", "1,a", "2".
			if(argMessage.split("=").length>2){//连续学习扫描结果。
				Stringhandle(handler,argMessage,26483);
			} 
			else{
				// Field 1 needs at least one comma in the text, otherwise split(",")[1] throws to
				// the caller.
				if(argMessage.split(",")[1].equals("rd#")) //=888888888,ok,rd#,1,1,1,g0,g1,g2,g3,iz0,iz1,iz2,iz3,r0#0
					Stringhandle(handler,argMessage,21335);
				else{
					if(argMessage.split(",")[1].equals("g0#")) //=888888888,ok,g0#0
						return;
					// Tests run in order and stop at the first match; vc is checked before v
					// because a vc field also contains v, and vc replies are dropped.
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
	 * Each call allocates a new Message; delivery happens later on the handler's Looper thread.
	 */
	private static void Stringhandle(Handler handler,String argMessage,int MessageWhat){
		Message message = new Message();
		message.what = MessageWhat;
		message.obj = argMessage;
		handler.sendMessage(message);
	}
	
}
