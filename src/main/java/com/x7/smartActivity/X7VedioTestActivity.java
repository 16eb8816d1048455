/*
 * Runs a manual, dialog-driven factory test of network camera hosts found on the local network.
 * When the activity is created, one background thread resends Wi-Fi credentials through
 * ElianNative every 30 s, and another broadcasts a ShakeData search (cmd 1) on port 8899 every 10
 * s. A receiver thread turns each cmd-2 reply with error code 1 into a Contact in FList and a row
 * in the ID list. Tapping a row sets CurrentID and CurrentIP, and the begin button then runs
 * StepOne to StepSix in order. In each step a "yes" answer moves on and a "no" answer ends in
 * Showfault. When every step passes, the row's status becomes "1". The threads coordinate only
 * through the Boolean flags, and onDestroy clears those flags to stop them.
 */
package com.x7.smartActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.mediatek.elian.ElianNative;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.shake.ShakeData;
import com.caldevia.UDPHelper;
import com.prilevio.R;
import com.x7.X7Model.ConfigWifiModel;
import com.x7.functions.Smartfunction;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Serves as the click listener for the begin button and the item listener for the ID list, so both
 * callbacks run on the main thread.
 */
public class X7VedioTestActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	Context context;
	
	/**
	 * Each row holds the keys "id" and "status". Status "0" means untested and "1" means passed.
	 * The list backs IDListAdapter, so every change must be followed by notifyDataSetChanged on
	 * the main thread.
	 */
	ArrayList<HashMap<String,String>> map_IDList;
	SimpleAdapter IDListAdapter;
	
	ListView lv_IDList;
	TextView tx_BeginTest;
	RelativeLayout rl_vedio;

	String WifiSSID = "XFYX7Test";
	/**
	 * StartConfigWifi writes this into the local Wi-Fi info under "wifiPwd", replacing whatever
	 * password getLocalWifiInfo returned.
	 */
	String WifiPass = "YOUR_WIFI_PASSWORD";

	
	/**
	 * Loop flags for the background threads. isConfigWifiRunning keeps the credential sender
	 * going. isSeachLocalDevice keeps the search broadcaster going. isStartReceiveData is set
	 * after the first broadcast and keeps the receive loop going.
	 */
	Boolean isConfigWifiRunning = false;
	Boolean isSeachLocalDevice =false;
	Boolean isStartReceiveData = false;
	
	String PrintServerIP = "";
	String PrintServerPort = "";
	
	
	/**
	 * Text payload that CheckPrintServer broadcasts as bytes in place of a ShakeData packet.
	 */
	String CheckData = "KeyWord:XFY,DataType:0,Contant:nu,ReceivePort:8880";
	
	/**
	 * CurrentID is taken from the tapped row's name text. CurrentIP comes from that contact's
	 * getIpContactId. StepFive addresses the device by CurrentID, while StepSix uses CurrentIP.
	 */
	String CurrentID = "";
	String CurrentIP = "";
	
	/**
	 * The unsuffixed channel, selector and socket serve the LAN search on port 8899. The _Print
	 * set goes with port_PrintSend (8880).
	 */
	private DatagramChannel channel,channel_Print;  
    private Selector selector,selector_Print;  
    private int port = 8899; 
    private int port_PrintSend = 8880;
    private DatagramSocket server,server_Print;
	
	Contact CurrenContact;
	
	/**
	 * Handshake between the StepThree worker and its first dialog. "Yes" sets isOK and "no" clears
	 * isRun, and the worker polls both to decide how to continue.
	 */
	volatile Boolean isOK =false;
	volatile Boolean isRun = false; 
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_x7_vedio_test);
		isConfigWifiRunning = false;
		isSeachLocalDevice = false;
		isStartReceiveData = false;
		// initData must run before initView, because the adapter is built around map_IDList. The
		// list must exist before either background thread can add rows.
		initData();
		initView();
		StartConfigWifi();
		SeachLocalDevice();
	}



	private void initView() {
		lv_IDList = (ListView) findViewById(R.id.lv_IDList);
		// Binds the "id" value to tx_Name and "status" to tx_Status. onItemClick later reads these
		// two TextViews back to learn the row's ID and whether it has passed.
		IDListAdapter = new SimpleAdapter(this, map_IDList, R.layout.item_vediotest_idlist,
				new String[] { "id","status" }, new int[] { R.id.tx_Name,R.id.tx_Status });
		lv_IDList.setAdapter(IDListAdapter);
		lv_IDList.setOnItemClickListener(this);
		
		tx_BeginTest = (TextView)findViewById(R.id.tx_BeginTest);
		rl_vedio = (RelativeLayout) findViewById(R.id.rl_vedio);
		
		tx_BeginTest.setOnClickListener(this);
		
		
	}



	private void initData() {
		map_IDList = new ArrayList<HashMap<String,String>>();
		
	}


	/**
	 * Starts a thread that broadcasts CheckData every 10 s, while isSeachLocalDevice holds, from a
	 * UDPHelper on port_PrintSend to port at 255.255.255.255. It then reads ShakeData replies
	 * through the selector until isStartReceiveData is cleared.
	 */
	private void CheckPrintServer() {
		
		new Thread(new Runnable() {			//接收服务器返回的数据
			
			@Override
			public void run() {
				
				try {  
		        selector_Print = Selector.open(); 
                channel_Print = DatagramChannel.open();  
                channel_Print.configureBlocking(false);  
                  
                server_Print = channel.socket();  
                server_Print.bind(new InetSocketAddress(port_PrintSend));  
                channel.register(selector, SelectionKey.OP_READ);  
  
                ByteBuffer receiveBuffer = ByteBuffer.allocate(1024);  
                
                
                //每10s 中向外发送数据
                new Thread(){
                	public void run(){
                		final UDPHelper udp = new UDPHelper(port_PrintSend);
            			String SendData = CheckData;
            			byte[] sendData = SendData.getBytes();
            			
            			while (isSeachLocalDevice) {
            			try {
            				udp.SendData(InetAddress.getByName("255.255.255.255"), port, sendData);
							isStartReceiveData = true;
							Thread.sleep(10000);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
                	}
                	}
                }.start();
                
                // Polls every 500 ms until the inner sender's first broadcast sets
                // isStartReceiveData.
                while (!isStartReceiveData) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
				}
                
                // Each pass sleeps 1 s and then waits at most 100 ms for a readable key. Every
                // exception is swallowed, so only clearing isStartReceiveData ends the loop.
                while (isStartReceiveData) {  
                    try {
                    	Thread.sleep(1000);
					int iWaitSeconds = 100;
					if (selector.select(iWaitSeconds) > 0) {
					
					Set<SelectionKey> keys = selector.selectedKeys();
					
					for(SelectionKey key:keys){
						keys.remove(key);
						if(key.isReadable()){
							DatagramChannel dc = (DatagramChannel)key.channel();  
							InetSocketAddress client =  (InetSocketAddress) dc.receive(receiveBuffer);
							key.interestOps(SelectionKey.OP_READ);// 设置 key 为可读状态
			                receiveBuffer.flip();
			                ShakeData data = ShakeData.getShakeData(receiveBuffer);
							switch (data.getCmd()) {
							// Only cmd 2 is examined. A reply whose error code is not 1 clears the
							// buffer and moves on to the next key.
							case 2:
								if (data.getError_code() == 1){
								} 
								else {
									receiveBuffer.clear();
									continue;
								}
								break;
							}
		                }
			         }
				}
						
					} catch (Exception e) {
					}
                	}
                
				Log.e("my", "shake thread end.");  
            } catch (IOException e) {
                e.printStackTrace();  
            }  
				
				
			}
			
		}).start();
		
	}



	private void PrintCurrentID() {
		
	}



	private void PrintAllID() {
		
	}



	/**
	 * Entry point of the test chain. Confirming runs StepOne, and the chain continues through
	 * StepTwo to StepSix from dialog callbacks, one step at a time.
	 */
	private void BeginTestStep() {
		
		
		new AlertDialog.Builder(this)    
	    .setMessage("开始测试:"+CurrentID)      
	    .setPositiveButton("确定", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	StepOne();
	        }    
	    })    
	    .setNegativeButton("取消", null)         
	    .show(); 
		
		
	}
	
	
	private void StepOne(){
		// Stops any stream from an earlier test before playing the selected host's contact into
		// rl_vedio. The dialog then asks whether a picture appears.
		Smartfunction.StopPlayVedio();
		Smartfunction.PlayVedio(this, FList.isContact(CurrentID), rl_vedio);
		new AlertDialog.Builder(this)    
	    .setMessage("是否有图像？")      
	    .setPositiveButton("有", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	StepTwo();
	        }    
	    })
	    .setNegativeButton("无", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	Showfault("无视频图像");
	        }    
	    })   
	    .create().show(); 
		
		
	}
	
	private void StepTwo(){
		// Swings the head left and right in the background while the dialog asks whether covering
		// the light sensor turns the picture black and white.
		FindDevice();
		new AlertDialog.Builder(this)    
	    .setMessage("用手捂住头部的光敏电阻，图像是否会黑白？")      
	    .setPositiveButton("会", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	StepThree();
	        }    
	    })
	    .setNegativeButton("不会", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	Showfault("IR-CUT 不会切换");
	        }    
	    })   
	    .create().show(); 
		
		
	}
	


	private void StepThree(){
		// The Handler is created in a dialog click, on the main thread, so the messages and posts
		// it receives can show dialogs there. Message 0 asks about horizontal turning and message
		// 1 about vertical turning.
		final Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				 switch(msg.what){
				 case 0:
					 new AlertDialog.Builder(context)    
					    .setMessage("头是否会左右转")      
					    .setPositiveButton("会", new DialogInterface.OnClickListener() {    
					        public void onClick(DialogInterface dialog, int whichButton) {   
					        	isOK = true;
					        }    
					    })
					    .setNegativeButton("不会", new DialogInterface.OnClickListener() {    
					        public void onClick(DialogInterface dialog, int whichButton) {   
					        	isRun = false;
					        }    
					    })   
					    .create().show(); 
					 break;
				 case 1:
					 	new AlertDialog.Builder(context)    
					    .setMessage("头是否会上下转")      
					    .setPositiveButton("会", new DialogInterface.OnClickListener() {    
					        public void onClick(DialogInterface dialog, int whichButton) {   
					        	StepFour();
					        }    
					    })
					    .setNegativeButton("不会", new DialogInterface.OnClickListener() {    
					        public void onClick(DialogInterface dialog, int whichButton) {   
					        	Showfault("垂直电机故障");
					        }    
					    })   
					    .create().show(); 
					 break;
				 }
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
		
		
		new Thread(new Runnable() {
			
			
			
			@Override
			public void run() {
				try {
					    //开始转向
					isOK = false;
					isRun = true;
					// Direction codes passed to native_p2p_control.
					int USR_CMD_OPTION_PTZ_TURN_LEFT = 0;
					int USR_CMD_OPTION_PTZ_TURN_RIGHT = 1;
					int USR_CMD_OPTION_PTZ_TURN_UP = 2;
					int USR_CMD_OPTION_PTZ_TURN_DOWN = 3;
					// Ten left commands followed by ten right commands, 800 ms apart, keep the
					// head moving for about 16 s before the question is asked.
					for (int i = 0; i < 10; i++) {
						MediaPlayer.getInstance().native_p2p_control(USR_CMD_OPTION_PTZ_TURN_LEFT);
						Thread.sleep(800);
						
					}
					
					for (int j = 0; j < 10; j++) {
						MediaPlayer.getInstance().native_p2p_control(USR_CMD_OPTION_PTZ_TURN_RIGHT);
						Thread.sleep(800);
					}
				
						handler.sendEmptyMessage(0);
					
					// Waits in 100 ms steps until the dialog sets isOK or clears isRun. Until one
					// of them changes, the worker stays here.
					while (isRun&&!isOK) {
						Thread.sleep(100);
					}
						if (!isRun) {
							// The fault dialog has to be built on the main thread, so it is posted
							// through the main-thread handler rather than shown from this worker.
							handler.post(new Runnable() {
								@Override
								public void run() {
									Showfault("水平电机故障");
								}
							});
							
						}else {
							// Only after a "yes" on horizontal turning does the worker run the
							// same pattern upward and downward, another 16 s, before asking about
							// vertical turning.
							for (int n = 0; n < 10; n++) {
								MediaPlayer.getInstance().native_p2p_control(USR_CMD_OPTION_PTZ_TURN_UP);
								Thread.sleep(800);
							}
							
							for (int m = 0; m < 10; m++) {
								MediaPlayer.getInstance().native_p2p_control(USR_CMD_OPTION_PTZ_TURN_DOWN);
								Thread.sleep(800);
							}
							handler.sendEmptyMessage(1);
						}
						
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			
		}).start();
		
		
		
		
	}
	
	private void StepFour(){
		AudioManager mAudioManager;
		int mMaxVolume;
		// Raises the music stream to its maximum so that sound from the video is audible for the
		// audio question.
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		 mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMaxVolume, 0);
		new AlertDialog.Builder(context)    
		    .setMessage("能否听到视频中的声音？")      
		    .setPositiveButton("能", new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int whichButton) {   
		        	// StepFive shows its dialog first, and the music volume is then set to 0 for
		        	// the rest of the test.
		        	StepFive();
		        	AudioManager mAudioManager;
		        	int mVolume = 0;
		    		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		    		 mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    		 mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
		        	
		        }    
		    })
		    .setNegativeButton("不能", new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int whichButton) {   
		        	Showfault("咪头有问题");
		        }    
		    })   
		    .create().show();
	}
	
	/**
	 * Both buttons lead to StepSix. The confirm button first sends a defence-area command for
	 * CurrentID with the password "123", which matches the one given to discovered contacts.
	 */
	private void StepFive(){
		new AlertDialog.Builder(context)    
		    .setMessage("按确定键后，触发一个门磁？")      
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int whichButton) {   
		        	P2PHandler.getInstance().setDefenceAreaState(CurrentID, "123", 1,
							1, 0);	
		        	try {
		        		// This sleep runs inside a dialog callback, so the main thread pauses for
		        		// 500 ms before StepSix shows its dialog.
		        		Thread.sleep(500);
		        	} catch (Exception e) {
		        	}
		        	StepSix();
		        }    
		    })
		    .setNegativeButton("跳过(不支持)", new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int whichButton) {   
		        	StepSix();
		        }    
		    })   
		    .create().show();
	}
	
	
	private void StepSix(){
		// Arms remote defence and turns on the buzzer so the tester can listen for the arming
		// sound. Confirming disarms the device (state 0), shows success and marks the row as
		// passed.
		P2PHandler.getInstance().setRemoteDefence(CurrentIP, "123", 1);
		P2PHandler.getInstance().setBuzzer(CurrentIP, "123", 1);
		
		
		new AlertDialog.Builder(context)    
	    .setMessage("是否听到了布防声？如果加了门磁，拉开门磁触一下报警")      
	    .setPositiveButton("听到了", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	P2PHandler.getInstance().setRemoteDefence(CurrentIP, "123", 0);
	        	try {
	        		Thread.sleep(500);
	        	} catch (Exception e) {
	        	}
	        	ShowSucess();
	        	updID(CurrentID);
	        }    
	    })
	    .setNegativeButton("没听到", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   
	        	Showfault("喇叭有问题");
	        }    
	    })   
	    .create().show();
	}

	
	/**
	 * Terminal dialog for any failed step. Neither button leads to another step, so the host's row
	 * keeps status "0".
	 */
	private void Showfault(String str){
		new AlertDialog.Builder(this)    
	    .setMessage("主机有故障，问题是："+str)      
	    .setPositiveButton("打印问题", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   

	        }    
	    })    
	    .setNegativeButton("退出", null)      
	    .create().show();
	}


	
	/**
	 * Terminal dialog after StepSix passes. updID runs right after it to set the row's status to
	 * "1".
	 */
	private void ShowSucess(){
		new AlertDialog.Builder(this)    
	    .setMessage("测试完成，主机"+CurrentID+"可用,请把主机复位")     
	    .setPositiveButton(" OK", new DialogInterface.OnClickListener() {    
	        public void onClick(DialogInterface dialog, int whichButton) {   

	        }    
	    })    
	    .create().show();
	}
	
	
	private void ShowCode(){
		
	}
	
	/**
	 * Sends ten left commands and then ten right commands, 500 ms apart, which is about 10 s of
	 * motion. Any failure silently stops the sweep.
	 */
	private void FindDevice(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int USR_CMD_OPTION_PTZ_TURN_LEFT = 0;
				int USR_CMD_OPTION_PTZ_TURN_RIGHT = 1;
				
				try {
					for (int i = 0; i < 10; i++) {
						MediaPlayer.getInstance().native_p2p_control(USR_CMD_OPTION_PTZ_TURN_LEFT);
						Thread.sleep(500);
						
					}
					
					for (int j = 0; j < 10; j++) {
						MediaPlayer.getInstance().native_p2p_control(USR_CMD_OPTION_PTZ_TURN_RIGHT);
						Thread.sleep(500);
					}
				} catch (Exception e) {
				}
			
				
			}
		}).start();;
		
	}
	
	

	
	
	/**
	 * While isConfigWifiRunning holds, this resends the phone's current SSID, with WifiPass as the
	 * password, every 30 s. The type string is parsed into a byte, so "3" becomes (byte) 3. An
	 * empty or null SSID skips the send but still waits 30 s.
	 */
	private void StartConfigWifi(){
		
		isConfigWifiRunning = true;
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				HashMap<String, String> LocalWifiInfo = ConfigWifiModel.getLocalWifiInfo(context);
				ElianNative elain = new ElianNative();;
				LocalWifiInfo.put("wifiPwd", WifiPass);
				String ssid = LocalWifiInfo.get("SSID");
				String pwd = LocalWifiInfo.get("wifiPwd");
				String type = LocalWifiInfo.get("type");
				while(isConfigWifiRunning) {
					try {
						if (elain == null) {
							elain = new ElianNative();
						}
						if (ssid == null || "".equals(ssid)) {

						} else {
							elain.InitSmartConnection(null, 1, 1);
							elain.StartSmartConnection(ssid, pwd, "", (byte) Integer.parseInt(type));
							Log.e("wifi_mesg", "ssidname=" + ssid + "--type="+type);
						}
						Thread.sleep(30000);

					} catch (Exception e) {
					}
				}
				
			}
		}).start();
	}
	
	
	
	
	private void SeachLocalDevice(){
		
		isSeachLocalDevice = true;
		
		// Created on the main thread so that list and FList changes happen there. Message 1
		// carries one discovered host. Message 0 is sent once per broadcast cycle and calls
		// delAllID.
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					IDListAdapter.notifyDataSetChanged();
					Bundle bun = msg.getData();
					Contact con = new Contact();
					con.contactId = bun.getString("id");
					con.contactName = bun.getString("id");
					// Discovered contacts all get the password "123", which is the value the later
					// P2PHandler test commands pass.
					con.contactPassword = "123";
					con.userPassword = "123";
					con.ipadressAddress = (InetAddress) bun.getSerializable("address");
					con.contactFlag = bun.getInt("flag");
					con.contactType = bun.getInt("type");
					con.rtspflag = bun.getInt("rtspflag");
					// A contact is inserted only when FList has none with this ID, so repeated
					// replies every 10 s do not duplicate it. addID applies the same rule to the
					// list.
					if (FList.isContact(con.contactId)==null) {
							FList.getInstance().insert(con);
					}
						
					addID(""+con.contactId);
					
				}else if (msg.what == 0) {
					
					delAllID();
					
				}
				return false;
			}
		});
		
		
		
			
		new Thread(new Runnable() {			//接收服务器返回的数据
			
			@Override
			public void run() {
				
				try {  
		        selector = Selector.open(); 
                // The channel is non-blocking and bound to 8899, the same port the sender
                // broadcasts to. Replies are therefore picked up through the selector rather than
                // by a blocking receive.
                channel = DatagramChannel.open();  
                channel.configureBlocking(false);  
                  
                server = channel.socket();  
                server.bind(new InetSocketAddress(port));  
                channel.register(selector, SelectionKey.OP_READ);  
  
                ByteBuffer receiveBuffer = ByteBuffer.allocate(1024);  
                
                
                //每10s 中向外发送数据
                new Thread(){
                	public void run(){
                		final UDPHelper udp = new UDPHelper(port);
                		// Builds one cmd-1 search packet and resends it every 10 s. Each send sets
                		// isStartReceiveData and sends message 0 to the handler.
                		ShakeData data = new ShakeData();
            			data.setCmd(1);			//局域网搜索
            			byte[] sendData = ShakeData.getBytes(data);
            			
            			while (isSeachLocalDevice) {
            			try {
            				udp.SendData(InetAddress.getByName(UDPHelper.LanBroadcast), port, sendData);
							isStartReceiveData = true;
							handler.sendEmptyMessage(0);
							Thread.sleep(10000);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
                	}
                	}
                }.start();
                
                // Polls every 500 ms until the sender thread has sent its first broadcast, or the
                // search is stopped.
                while (!isStartReceiveData && isSeachLocalDevice) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
				}
                
                // The loop ends only when isStartReceiveData is cleared, as onDestroy does. After
                // onDestroy closes the selector, the exceptions it causes are swallowed and the
                // flag is checked again.
                while (isStartReceiveData) {  
                    try {
                    	Thread.sleep(1000);
					int iWaitSeconds = 100;
					if (selector.select(iWaitSeconds) > 0) {
					
					Set<SelectionKey> keys = selector.selectedKeys();
					
					for(SelectionKey key:keys){
						keys.remove(key);
						if(key.isReadable()){
							DatagramChannel dc = (DatagramChannel)key.channel();  
							// Clearing before receive makes each datagram start at position 0.
							// flip then limits parsing to the bytes received. For example, a
							// 40-byte reply leaves the position at 40, and after flip the position
							// is 0 and the limit is 40.
							receiveBuffer.clear();
							InetSocketAddress client =  (InetSocketAddress) dc.receive(receiveBuffer);
							key.interestOps(SelectionKey.OP_READ);// 设置 key 为可读状态
			                receiveBuffer.flip();
			                ShakeData data = ShakeData.getShakeData(receiveBuffer);
							switch (data.getCmd()) {
							case 2:
								if (data.getError_code() == 1){
									if (handler != null){
										Message msg = new Message();
										msg.what = 1;
										Bundle bundle = new Bundle();
										// The sender's address comes from receive, not from the
										// packet. The handler reads "id" for both the contact's ID
										// and its name, and rightCount is stored as "rtspflag".
										bundle.putSerializable("address", client.getAddress());
										bundle.putString("id",""+data.getId());
										bundle.putString("name",""+data.getName());
										bundle.putInt("flag", data.getFlag());
										bundle.putInt("type", data.getType());
										bundle.putInt("rtspflag", data.getRightCount());
										msg.setData(bundle);
										handler.sendMessage(msg);
									}
								} 
								else {
									receiveBuffer.clear();
									continue;
								}
								break;
							}
		                }
			         }
				}
						
					} catch (Exception e) {
					}
                	}
                
				Log.e("my", "shake thread end.");  
            } catch (IOException e) {
                e.printStackTrace();  
            }  
				
				
			}
			
		}).start();
		
		
		
		
		
		
	}
	
	
	private void delAllID(){
		
	}
	
	/**
	 * Does a linear scan so that an ID already in the list is ignored. A new ID is appended with
	 * status "0" and the list is refreshed.
	 */
	private void addID(String addID){
		
		for (int i = 0; i < map_IDList.size(); i++) {
			
			String ID =  map_IDList.get(i).get("id");
			if (addID.equals(ID)) {
				return;
			}
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("id",addID);
		data.put("status","0");

		map_IDList.add(data);
		IDListAdapter.notifyDataSetChanged();
		
	}
	
/**
 * Sets status "1" on every row whose ID matches. onItemClick then offers a retest for those rows
 * instead of starting directly.
 */
private void updID(String addID){
		
		for (int i = 0; i < map_IDList.size(); i++) {
			
			String ID =  map_IDList.get(i).get("id");
			if (addID.equals(ID)) {
				map_IDList.get(i).put("status", "1");
				IDListAdapter.notifyDataSetChanged();
			}
			
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

		// Clearing these flags lets the Wi-Fi, broadcast and receive loops end at their next
		// check. Sleeps of up to 30 s can delay that.
		isConfigWifiRunning = false;
		isSeachLocalDevice = false;
		isStartReceiveData = false;

		// A failure while closing is swallowed. If the search thread had not yet opened the
		// channel, this is a NullPointerException.
		try {
            channel.close();
            server.close();
            selector.close();
        } catch (Exception e) {
        }
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_BeginTest:
			BeginTestStep();
			break;

		default:
			break;
		}
		
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ID and status are read from the row's own TextViews, not from map_IDList. Both paths
		// set CurrentID and CurrentIP before BeginTestStep uses them.
		final TextView v = (TextView) view.findViewById(R.id.tx_Name);
		final TextView v_status = (TextView) view.findViewById(R.id.tx_Status);
		
		if (v_status.getText().equals("1")) {
			new AlertDialog.Builder(context)    
		    .setMessage("当前主机已经测试过，是否重测")      
		    .setPositiveButton("重新测试", new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int whichButton) {   
		        	CurrentID = v.getText().toString();
		    		CurrenContact = FList.isContact(CurrentID);
		    		CurrentIP = CurrenContact.getIpContactId();
		    		BeginTestStep();
		        }    
		    })    
		    .setNegativeButton("不测了", null)      
		    .create().show();
		}else {
			CurrentID = v.getText().toString();
			CurrenContact = FList.isContact(CurrentID);
			CurrentIP = CurrenContact.getIpContactId();
			BeginTestStep();
		}
		
		
		
		
		
	}

}
