/*
 * Builds and runs the full-screen "connecting" view for one stored contact, and starts the
 * peer-to-peer call or monitor session through P2PHandler. Call show() first: it builds the views,
 * registers mReceiver and starts the phone watcher before the call is placed. When the session is
 * ready, either the P2P_READY broadcast or rtspHandler's success message leads the receiver to
 * swap the connecting view for a Monitor_Smart. reject() and DoExit() take the view down and pass
 * the teardown on to that Monitor_Smart, and insertNearly() logs the call in the recent-call
 * history.
 */
package com.caldevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.P2PConnect;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.PhoneWatcher;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.HeaderView;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;
import com.prilevio.R;
import com.x7.data.PafEntity;

public class Call_smart 
{
	TextView top_text;
	RelativeLayout MainView;
	
	LinearLayout layout_accept;
	TextView reject_text;
	TextView accept_text;
	ImageView call_anim;
	
	Context mContext;
	String contactName;
	int contactType;
	HeaderView header_img;
	/**
	 * initializeView sets this to true, so the view is always built in its outgoing-call form.
	 */
	boolean isOutCall;
	String idOrIp;
	int m_monitor=0;
	PhoneWatcher mPhoneWatcher;
	String callId;
	int type;
	Monitor_Smart m_smart;
	Contact contact;
	String password;
	String ipFlag;
	String push_mesg;
	/**
	 * isAccept and isRegFilter are only written here or set once, while isReject guards reject()
	 * against running twice.
	 */
	boolean isRegFilter=false;
	boolean isAccept=false;
	boolean isReject=false;
	boolean isSurpportOpenDoor=false;
	private String ipAddress;
	public static final int P2PCONECT = 0;
	public static final int RTSPCONNECT = 1;
	private int connectType = 0;
	
	int callType=0;
	/**
	 * Only the contact is looked up here, and no view is built until show() is called.
	 */
	public Call_smart(Context context,String contactID)
	{
		this.mContext= context;
		contact=FList.isContact(contactID);
	}
	RelativeLayout parent;
	/**
	 * The parent is kept so reject() can later remove MainView from it.
	 */
	public void show(RelativeLayout parent)
	{
		initializeView();
		parent.addView(MainView);
		this.parent=parent;
	}
	
	private void initializeView() 
	{
		 isOutCall=true;

     	 // A contact with no IP-based id falls back to its contactId as the id to dial.
     	 idOrIp = contact.getIpContactId();
     	 callId = contact.contactId;
     	 if (idOrIp == null || idOrIp.length()<=0) 
     	 {
     		idOrIp = callId;
     	 }
     	 contactName = contact.contactName;
     	 String mark="";
     	 if (contact.ipadressAddress!=null) 
     	 {
     		mark = contact.ipadressAddress.getHostAddress();
     		 ipAddress = contact.ipadressAddress.getHostAddress();
		 }
     	 ipFlag=mark.substring(mark.lastIndexOf(".")+1, mark.length());
     	 type=1;
     	 password = contact.contactPassword;
    	 P2PHandler.getInstance().EntryPassword(contact.userPassword);
     	 m_monitor = 0;        	 
     	 connectType  = contact.contactType;
		 isSurpportOpenDoor =false;
     	 

 		 Log.e("callId", "idOrIp="+idOrIp);
     	 
     	 if (contactType == 2) {
			connectType = P2PCONECT;
		}
     	 
     	 // An id with no digit gets only a toast; no views are built, no receiver is registered
     	 // and no call is made.
     	 if (!Utils.hasDigit(idOrIp)) 
     	 {
     		if(type == 1)
     			T.showShort(mContext, R.string.monitor_id_must_include_digit);
     		else T.showShort(mContext, R.string.call_id_must_include_digit);
     	 }else 
     	 {
     		 // The global call state and id are set before the call starts, so other code sees
     		 // this call as current.
     		 P2PConnect.setCurrent_state(1);
     		 P2PConnect.setCurrent_call_id(idOrIp);
     		 initComponent();
     		 regFilter();
     		 startWatcher();
    		 // The push message is the contact id, a colon, then the localized push text.
    		 push_mesg=contact.contactId+":"+mContext.getResources().getString(R.string.p2p_call_push_mesg);
    		 
    		 connectType = 0;
    		 
    		 // callType is kept because both playReady and the P2P_ACCEPT handler pass it to
    		 // openAudioAndStartPlaying.
    		 if (connectType == P2PCONECT) {
    			 callType=1;
         		// ipFlag is taken again from mark, which holds the same host address, so its value
         		// does not change.
         		if (contact.ipadressAddress!=null && contact.ipadressAddress.getHostAddress().length()>0) {
         			ipFlag = mark.substring(mark.lastIndexOf(".")+1, mark.length());
         		}
         		P2PHandler.getInstance().call(callId, password, isOutCall, type, idOrIp, ipFlag, push_mesg, AppConfig.VideoMode, callId);

			}else if (connectType == RTSPCONNECT) {
				callType=3;
				P2PHandler.getInstance().checkPassword(idOrIp, password);
			}
    		 Log.e("monitor", "isOutCall="+isOutCall+"type="+type+"callId="+callId+"ipFlag="+ipFlag
     				+"push_mesg="+push_mesg+"ipAddress="+ipAddress);
     	 }
		
	}
	  /**
	   * RTSPConnect reports back here: what 0 toasts a failure and rejects the call, while what 1
	   * marks the call as state 2 and starts playback.
	   */
	  private Handler rtspHandler = new Handler() 
	  {
		  @Override
		  public void handleMessage(Message msg)
          {
              switch (msg.what) {
                  case 0:
                  {
                      Log.e("dxswifi", "rtsp失败");
                      T.showShort(mContext, R.string.conn_fail);
                      reject();
                      break;
                  }
                  case 1:
                  {
                      Log.e("dxswifi", "rtsp成功");
                      P2PConnect.setCurrent_state(2);
                      playReady();
                      break;
                  }
                  default:
                      break;
              }
          }
	 };
	 /**
	  * Besides starting audio and video, this sends P2P_READY, which mReceiver handles by
	  * replacing the connecting view with a Monitor_Smart.
	  */
	 private void playReady(){
	  P2PHandler.getInstance().openAudioAndStartPlaying(callType);
	  Intent mIntent = new Intent();
	  mIntent.setAction("com.prilevio.P2P_READY");
	  mContext.sendBroadcast(mIntent);
	  }
	/**
	 * The incoming phone call listener is empty, so the watcher is only started here and stopped
	 * again in DoExit.
	 */
	private void startWatcher() {
		mPhoneWatcher = new PhoneWatcher(mContext);
		mPhoneWatcher.setOnCommingCallListener(new PhoneWatcher.OnCommingCallListener(){

			@Override
			public void onCommingCall() {
			}
			
		});
		mPhoneWatcher.startWatcher();
	}

	 
	public void initComponent()
	{
		
		MainView =new RelativeLayout(mContext);
		
		top_text =new TextView(mContext);
		
		layout_accept=new LinearLayout(mContext);
		reject_text=new TextView(mContext);
		accept_text=new TextView(mContext);
		
		call_anim=new ImageView(mContext);
		header_img =new HeaderView(mContext);		
		
		// Sizes are fractions of the screen width, so on a 1080-pixel-wide screen the accept row
		// is 270 by 81 pixels.
		int w=PafEntity.ViewCon.getScreenWidth(mContext);

		RelativeLayout.LayoutParams pa_MainView= new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout.LayoutParams pa_toptext = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams pa_acceptlay = new RelativeLayout.LayoutParams((int)(w*0.25),(int)(w*0.075));
		RelativeLayout.LayoutParams pa_calling = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

		pa_toptext.alignWithParent=true;
		pa_toptext.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		
		pa_acceptlay.alignWithParent=true;

		pa_calling.alignWithParent=true;
		pa_calling.addRule(RelativeLayout.CENTER_IN_PARENT);
		

		pa_toptext.topMargin=0;
		
		// The accept row sits a quarter of the screen height below the top.
		pa_acceptlay.topMargin=(int)(PafEntity.ViewCon.ScreenHeight*0.25);
		pa_acceptlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		
		
		MainView.setLayoutParams(pa_MainView);
		MainView.setBackgroundColor(Color.argb(255, 0, 0, 0));
		top_text.setLayoutParams(pa_toptext);

		layout_accept.setLayoutParams(pa_acceptlay);
		call_anim.setLayoutParams(pa_calling);

		layout_accept.setOrientation(LinearLayout.HORIZONTAL);
		reject_text.setLayoutParams(pa_acceptlay);
		reject_text.setBackgroundResource(R.drawable.smarttextbg);
		reject_text.setTextColor(Color.argb(255, 255, 255, 255));
		reject_text.setGravity(Gravity.CENTER);
		
		header_img.updateImage(callId, false);
		// Outgoing calls show only the hang-up label, and with type 1 they show the monitor
		// animation and the "connecting to" text.
		if (isOutCall)
		{
			reject_text.setText(R.string.hungup);
			layout_accept.setVisibility(View.GONE);	
			if(type == 1)
			{
				top_text.setText(mContext.getResources().getString(R.string.connecting_to)+"......");
				call_anim.setImageResource(R.drawable.anim_monitor);	

			}else
			{
				call_anim.setImageResource(R.drawable.call_out);
				top_text.setText(mContext.getResources().getString(R.string.calling_to)+"......");
			}	
			
		}else
		{
			call_anim.setImageResource(R.drawable.call_in);
			reject_text.setText(R.string.reject);
			layout_accept.setVisibility(View.VISIBLE);			
		}
		
		MainView.addView(call_anim);
		
			layout_accept.addView(accept_text);

		// The cast fails, and the exception is caught, when the image is not an AnimationDrawable.
		try {
			AnimationDrawable anim=(AnimationDrawable)call_anim.getDrawable();
			anim.start();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * This must run before the call is placed, or the ready, reject and password replies sent in
	 * response would not be received.
	 */
	public void regFilter()
	{
		  IntentFilter filter = new IntentFilter();
		  filter.addAction("com.prilevio.P2P_ACCEPT");
		  filter.addAction("com.prilevio.P2P_READY");
		  filter.addAction("com.prilevio.P2P_REJECT");
		  filter.addAction("android.intent.action.SCREEN_OFF");
		  filter.addAction("com.prilevio.ACK_RET_CHECK_PASSWORD");
		  mContext.registerReceiver(mReceiver, filter);
		  isRegFilter=true;
	}
	
	/**
	 * Every action it handles is one it was registered for in regFilter, and the screen turning
	 * off ends the call just as a reject does.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.prilevio.P2P_ACCEPT")) {
				// The first two entries of the "type" int array set P2PView.type and
				// P2PView.scale; a missing or shorter array leaves them unchanged.
				int[] type = intent.getIntArrayExtra("type");
				if (type != null && type.length >= 2) {
					P2PView.type = type[0];
					P2PView.scale = type[1];
				}
            	P2PHandler.getInstance().openAudioAndStartPlaying(callType);
            }
            else if (intent.getAction().equals("com.prilevio.P2P_READY")) {
                m_smart=new Monitor_Smart(mContext, contact);
                MainView.removeAllViews();
                m_smart.show(MainView);
            }
            else if (intent.getAction().equals("com.prilevio.P2P_REJECT")) {
            	
            	reject();
            }
            else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            	reject();
            } else if (intent.getAction().equals("com.prilevio.ACK_RET_CHECK_PASSWORD")) {
                // A missing result reads as -1 and matches no branch, 9997 starts the RTSP
                // connection only when connectType is RTSPCONNECT, 9998 sends the password check
                // again and 9999 does nothing.
                int result = intent.getIntExtra("result", -1);

                if (result == 9997) {
                    if (connectType == RTSPCONNECT) {
                        P2PHandler.getInstance().RTSPConnect(NpcCommon.mThreeNum, password, isOutCall,
                                3, callId, ipFlag, push_mesg,
                                ipAddress, AppConfig.VideoMode, rtspHandler, callId);
                    }
                } else if (result == 9999) {
                } else if (result == 9998) {
                    P2PHandler.getInstance().checkPassword(idOrIp, password);
                }
            }
        }
	};
	public void setFullScreen(){
		if (m_smart!=null) {
		  m_smart.setFullScreen();	
		}
	}
    public void setHalfScreen(){
		if (m_smart!=null) {
		  m_smart.setHalfScreen();	
		}
	}
	/**
	 * Calls after the first do nothing, and if removing the view throws, for example because
	 * show() never set parent, the error is ignored.
	 */
	public void reject()
	{
		
		if(!isReject)
		{
			if(m_smart!=null)
				m_smart.reject();
			try {
				parent.removeView(MainView);
			} catch (Exception e) {
			}
			isReject=true;
		}
	}
	/**
	 * Unregistering throws if the receiver was never registered; that exception is swallowed so
	 * the nested monitor and the phone watcher are still stopped.
	 */
	public void DoExit()	{
		
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			
		}
	
		if(m_smart!=null)
			m_smart.DoExit();
		
		if(mPhoneWatcher!=null)
			mPhoneWatcher.stopWatcher();
		
	}
    
	/**
	 * The final state depends on direction and outcome: outgoing and rejected gives 2, outgoing
	 * and not rejected 3, incoming and rejected 0, and incoming and not rejected 1.
	 */
	public void insertNearly() {
		NearlyTell nearlyTell = new NearlyTell();
		nearlyTell.activeUser = NpcCommon.mThreeNum;
		nearlyTell.tellId = callId;
		nearlyTell.tellTime = String.valueOf(System.currentTimeMillis());
		nearlyTell.tellState = type;
		if (isOutCall&&isReject)
			nearlyTell.tellState =2;
		else if(isOutCall&&(!isReject))
			nearlyTell.tellState =3;
		else if((!isOutCall)&&isReject)
			nearlyTell.tellState =0;
		else 	nearlyTell.tellState =1;

		DataManager.insertNearlyTell(mContext, nearlyTell);
	}
}
