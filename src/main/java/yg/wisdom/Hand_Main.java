/*
 * Sends command bytes to a device through P2PHandler.sendCustomCmd and picks the target from a
 * CloudInfo string. ControlSmartPro parses the protocol type and connection part, then sends a
 * list of codes on a background thread. CommandCode sends one string on the caller's thread.
 */
package yg.wisdom;

import com.landalia.global.FList;
import com.p2p.core.P2PHandler;

import java.net.InetAddress;
import java.util.ArrayList;

public class Hand_Main {
    //传入产品连接串和操作码
    public static  void ControlSmartPro(String CloudInfo,ArrayList<String> ControlCode) {
    	//CloudInfo=ProtocolType=1,wx_5,127.0.0.1#
		if (CloudInfo.contains("=")&&CloudInfo.contains(",")&&ControlCode!=null&&ControlCode.size()>0) {
			// For example, "ProtocolType=0,k_9#" gives proType 0 and ConnectInfo "k_9", the text
			// between the first comma and the first "#".
			int proType=Integer.parseInt(CloudInfo.split("=")[1].split(",")[0]);
			final String ConnectInfo=CloudInfo.substring(CloudInfo.indexOf(",")+1,CloudInfo.indexOf("#"));
			
			Thread TH = new Thread(new Runnable() {				
				@Override
				public void run() {
				   for (int i = 0; i < ControlCode.size(); i++) {
					   // Entries containing DELAY are skipped without any pause, and only proType
					   // 0 sends anything.
					   if (!ControlCode.get(i).contains("DELAY")) {
						switch (proType) {
						case 0:
							sendDataByJWinterface(ConnectInfo, ControlCode.get(i).getBytes());
							break;
						default:
							break;
						}
						
					}
				   }		
				   
				}
			});
			
			TH.start();

		}
		
	}

    //传入设备连接串和命令字符串
    public static void  CommandCode(String CloudInfo,int SystemAction,String Data) {	
    	
    	switch (SystemAction) {
		case Action_wisdom.Action_Hand.SENDCODEWITHCOM://向程序发送指令
			sendDataByJWinterface(CloudInfo, Data.getBytes());
			break;
		default:
			break;
		}

	}
    
    
	private static void sendDataByJWinterface(String CloudInfo, byte[] data) {
		if (CloudInfo.contains("=")&&CloudInfo.contains("_")) {
			String tempid=CloudInfo.split("=")[1].split("_")[0];
			String temppsd=CloudInfo.split("=")[1].split("_")[1];			
			byte[] tempdata=data;
			try {
				// When the contact's address is known, only its last dotted part is sent as the
				// target, so "a.b.c.23" gives "23". Any failure along the way falls back to the
				// ID, which is the text after "=" and before the first underscore.
				String IP=FList.isContact(tempid).ipadressAddress.getHostAddress();
				InetAddress.getByName(IP);
	            String ip = IP.substring(IP.lastIndexOf('.') + 1, IP.length());
	            P2PHandler.getInstance().sendCustomCmd(ip, temppsd, tempdata);
			} catch (Exception e) {
				P2PHandler.getInstance().sendCustomCmd(tempid, temppsd, tempdata);
			}

		}
	}	
}
