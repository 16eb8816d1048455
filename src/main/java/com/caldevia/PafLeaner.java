/*
 * Runs a device learning mode with a host for one contact and shows its state in a status label
 * added to the given layout. DoStudy shows the label and sets studystatus to 2 and isStudying to
 * true. It then uses separate threads to tell the host to clear and start learning, and to wait up
 * to about 19 seconds. A version reply broadcast ends the wait: a usable ID is saved to both
 * product databases and announced with a success broadcast. On a timeout, DoStopStudy tells the
 * host to stop and broadcasts a stop request, which this same receiver turns into a reset.
 * studystatus and isStudying are shared between the caller, the receiver and these threads.
 */
package com.caldevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.smart.MainInfo;
import com.x7.smart.ProductInfo;

/**
 * Shows the learning-mode status label in the given layout and tracks progress in studystatus. The
 * receiver is registered in the constructor and stays registered until DoExit, which
 * Smartfunction.DoStopStudyFoce calls before it drops the learner.
 */
public class PafLeaner {
			TextView tx_show;
			public volatile int studystatus=0;//0:未在学习；1:"正在学习...";2："已进入学习模式"
			/**
			 * Set by showIsStudying and cleared by any version reply, by DoStopStudy and by
			 * showStopStudy; the wait loop in DodelayStopStudy polls it so it can end early.
			 */
			volatile Boolean isStudying = false;
			Boolean isShowStopStudy = false;
			/**
			 * Handles the actions registered in regFilter, including the stop request that
			 * DoStopStudy may have broadcast itself.
			 */
			BroadcastReceiver mReceiver = new BroadcastReceiver() {  
			    @Override  
			    public void onReceive(Context context, Intent intent) {
			      if(intent.getAction().equals(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYING)){//收到主机确认字符
			      }else if(intent.getAction().equals(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG)){// 收到IPC答复版本码
			    	String msg = intent.getStringExtra("data");
			    	// ContID defaults to 0 when the extra is absent, and it is passed unchanged
			    	// into the success broadcast.
			    	int sender = intent.getIntExtra("ContID", 0);
			    	DoGetVersion(sender,msg);
			      }else if(intent.getAction().equals(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSTOP)){//申请退出学习模式
			    	// A stop request while no learning is active is ignored, so no stop toast
			    	// appears.
			    	if(studystatus==0){
			    		return;
			    	}
			    	showStopStudy(1);
			      }
			    }  
		   };
			Context mContext;
			Contact mContact;
			RelativeLayout rl_ShowView;
				
			public PafLeaner(Context context,Contact contact,RelativeLayout rl_showView){
				mContext = context;
				mContact = contact;
				rl_ShowView = rl_showView;
				initializeShowView();
				regFilter();
			}
			
			public void regFilter(){
				IntentFilter filter=new IntentFilter();
				filter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYING);//已进入学习模式
				filter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSTOP);//申请退出学习模式
				filter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG);//收到IPC版本号
				// From API 33 the receiver is registered as not exported, so broadcasts from other
				// apps do not reach it.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
					mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				}else{
					mContext.registerReceiver(mReceiver, filter);
				}
			}
			
			
			public void DoStudy(){
				int BindedDevNum = PafX7DB.SmartDB.SmartProducts.getAllSmartPro(mContact.contactId).length();
				if(BindedDevNum>=mContact.passDevNum){
					
				}
				// Learning only starts from the idle state; calling DoStudy again while the status
				// is 1 or 2 does nothing.
				if(studystatus==0){
					showIsStudying();
					sendStudymsgToModel();
					DodelayStopStudy();
				}
			}
			
			public void DoStopStudy(){
				// Clearing isStudying first lets a wait loop that is still running in
				// DodelayStopStudy exit on its next check.
				isStudying = false;
				if(studystatus!=0){
					MainInfo mainInfo = new MainInfo(mContact.contactId,mContact.contactPassword);
					mainInfo.StopStudy();//通知主机停止学习模式
					Intent it = new Intent();
					// The receiver registered in regFilter also listens for this action, so it
					// resets studystatus to 0, hides the label and shows the stop toast through
					// showStopStudy(1).
					it.setAction(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSTOP);//申请退出学习模式
					mContext.sendBroadcast(it);
				}
			}
			
			public void DodelayStopStudy(){
				Thread TH = new Thread(new Runnable(){
					@Override
					public void run() {
						int i=0;
						while(isStudying){
							// i reaches 20 on the twentieth pass and breaks before sleeping, so
							// the loop sleeps at most 19 times (about 19 seconds) unless
							// isStudying is cleared first.
							if(++i>=20){
								break;
							}
							sleep(1);
						}
						// A status still at 2 means no reply saved an ID and no stop reset the
						// mode; a successful DoGetVersion has already set it to 0 through
						// showStopStudy(0).
						if(studystatus==2){
							DoStopStudy();
						}
					}
					
				});
				TH.start();
			}
			
			
			/*-------------------------收发广播-------------------------*/
			private void DoGetVersion(int sender,String msg){
				// Any version reply ends the wait, even one that is rejected below; in that case
				// the status stays 2, so the wait thread then stops learning.
				isStudying = false;
				int Contid = sender;
				String ID="";
				if(studystatus==2){
					if(msg.contains("v")){
						// For example, msg "id=123456789,v1" gives the first part "id=123456789",
						// then "123456789" after the '='; a first part without '=' is used whole.
						ID = msg.split(",")[0];
						if(ID.contains("=")){
							ID = ID.split("=")[1];
						}
						// Replies carrying either of these two IDs are dropped without saving
						// anything.
						if(ID.equals("111111111")||ID.equals("999999999")){return;}
						SaveStudyData(ID);
						showStopStudy(0);
						Intent it = new Intent();
						it.setAction(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSUC);//发送广播学习成功
						it.putExtra("ID", ID);
						it.putExtra("ContID", Contid);
						mContext.sendBroadcast(it);
					}
				}
			}
			
			private void sendStudymsgToModel(){
				Thread TH = new Thread(new Runnable(){
					@Override
					public void run() {
						MainInfo mainInfo = new MainInfo(mContact.contactId,mContact.contactPassword);
						// ClearNumber is sent first and Study only after a one-second pause, each
						// through its own MainInfo.
						mainInfo.ClearNumber();//清除主机取中继个数。
			            sleep(1);
						mainInfo = new MainInfo(mContact.contactId,mContact.contactPassword);
						mainInfo.Study();//主机开始进入学习模式。
					}
					
				});
				TH.start();
			}
			
			private void showIsInStudying(){
				if(tx_show!=null){
					tx_show.setText(R.string.smart_isinstudying);
					tx_show.setTextColor(Color.WHITE);
				    tx_show.setVisibility(View.VISIBLE);
				    studystatus = 1;
				}
			}
			
			private void initializeShowView(){
				RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.alignWithParent = true;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Margins in LayoutParams are in pixels, so this offset is not scaled for screen
				// density.
				params.bottomMargin = 280;
				tx_show = new TextView(mContext);
				tx_show.setLayoutParams(params);
				tx_show.setTag("isInStudying");
				tx_show.setText(R.string.smart_isinstudying);
				tx_show.setTextColor(Color.WHITE);
				tx_show.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
				tx_show.setGravity(Gravity.CENTER);
			    // The label starts hidden; showIsStudying makes it visible.
			    tx_show.setVisibility(View.GONE);
			    rl_ShowView.addView(tx_show);
			}
			
			private void showIsStudying(){
				if(tx_show!=null){
					tx_show.setText(R.string.smart_studying);
					tx_show.setTextColor(Color.WHITE);
				    tx_show.setVisibility(View.VISIBLE);
				    // Status 2 together with isStudying set to true is what the wait loop and
				    // DoGetVersion check.
				    studystatus = 2;
				    isStudying = true;
				}
			}
			private void showInStudyFail(){
				Toast.makeText(mContext, R.string.smart_studyingerror, Toast.LENGTH_SHORT).show();
				if(tx_show!=null){
				    tx_show.setVisibility(View.GONE);
				    studystatus = 0;
				}
			}
			
			private void showStopStudy(int isView){
				// The status guard makes repeat calls do nothing, so a DoExit after learning has
				// already ended shows no toast.
				if(studystatus!=0){
					studystatus = 0;
					isStudying = false;
					// isView 1 shows the stop toast; 0, used on success, hides the label without a
					// toast.
					if(isView==1)
					Toast.makeText(mContext, R.string.smart_stopStudy, Toast.LENGTH_SHORT).show();//设置学习模式已经成功终结
					if(tx_show!=null){
					    tx_show.setVisibility(View.GONE);
					}
				}
			}
			
			private void sleep(int time){
				try {
					// time is in seconds; an interruption is swallowed, so the sleep simply ends
					// early.
					Thread.sleep(time*1000);
				} catch (Exception e) {
				}
			}
			
			private void SaveStudyData(String ID){
				// The static ProductInfo.context is assigned before getTypeByID is called.
				ProductInfo.context = mContext;
				PafX7DB.SmartDB.SmartProducts.addSmartID(ID, ProductInfo.getTypeByID(ID), "0", mContact.contactId,"0");
				// The same ID and type are written to both the local store and the network product
				// store.
				PafX7DB.SmartDB_NET.SmartProducts.addSmartID(ID, ProductInfo.getTypeByID(ID), "0", mContact.contactId,"0");
			}
			
			/**
			 * Ends the display of a learning still shown (stop toast, label hidden), since the stop
			 * broadcast of DoStopStudy no longer reaches this learner once it is unregistered.
			 */
			public void DoExit(){
				showStopStudy(1);
				try {
					// unregisterReceiver throws if the receiver is no longer registered, for
					// example on a second DoExit; the exception is caught and printed.
					mContext.unregisterReceiver(mReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
}
