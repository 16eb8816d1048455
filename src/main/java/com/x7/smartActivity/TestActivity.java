/*
 * Test screen that sends a typed command for the contact and logs replies. The Send button queues
 * one send and the loop button ten. A worker thread sends "IPC1=" plus the text every 3 s while
 * the shared counter lasts, and ACTION_TEST broadcasts append received data to the same log. Msg
 * and PingTimes are used from the UI thread, the receiver and the worker, so every access holds
 * the TestActivity lock.
 */
package com.x7.smartActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.caldevia.PAF1001WS4Phone;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

public class TestActivity extends BaseActivity implements OnClickListener{
	TextView tx_info;
	String Msg ="";
	Contact contact;
	EditText et_code;
	TextView tx_Send,tx_SendR;
	Context context;
	RelativeLayout ll_main,ll_main2;
	/**
	 * Cleared in onDestroy; the worker checks it before each send and stops when it is false.
	 */
	Boolean isShowing = true;
	/**
	 * Sends still to be made; the worker reads and decrements it in one locked step.
	 */
	int PingTimes =0;
	
    @Override
    protected void onCreate(Bundle arg0) {
    	super.onCreate(arg0);
    	String contactID = getIntent().getStringExtra("ContID");
    	// Contact found from the ContID extra; its ID and password go with every send.
    	contact = FList.isContact(contactID);
    	context = this;
    	initializeView();
    	regFilter();
    }
    
	@Override
	public void onClick(View v) {
	}
	
	private void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(PafActions.PafSmartActions.ACTION_TEST);
		context.registerReceiver(mReceiver,filter);
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
			  String action = intent.getAction();
			  if (action.equals(PafActions.PafSmartActions.ACTION_TEST)) {
				  synchronized (TestActivity.this) {
					  // Received data is appended without a line break, while each sent line
					  // starts on a new line.
					  Msg +="收："+intent.getStringExtra("data");
				  }
				  ViewInfo();
			  }
			}
		};
	@Override
	public int getActivityInfo_2() {
		return 0;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before unregistering, so a running worker quits at its next loop check.
		isShowing = false;
		context.unregisterReceiver(mReceiver);
	}
    private void initializeView() {
    	int  w = PafEntity.ViewCon.getScreenWidth(context);
    	int  h = PafEntity.ViewCon.getScreenHeight(context);
    	ll_main = new RelativeLayout(this.context);
    	setContentView(ll_main);

    	tx_info = new TextView(context);
    	et_code = new EditText(context);
    	tx_Send = new TextView(context);
    	tx_SendR = new TextView(context);
    	
    	// The edit box takes the left 70% of the top tenth, and the two buttons sit at 80% and 90%
    	// of the width. The log fills the 90% of the height below.
    	RelativeLayout.LayoutParams pa_tx = new RelativeLayout.LayoutParams((int)(w), (int)(h*0.9));
    	RelativeLayout.LayoutParams pa_et = new RelativeLayout.LayoutParams((int)(w*0.7), (int)(h*0.1));
    	RelativeLayout.LayoutParams pa_send = new RelativeLayout.LayoutParams((int)(w*0.1), (int)(h*0.1));
    	RelativeLayout.LayoutParams pa_sendR = new RelativeLayout.LayoutParams((int)(w*0.1), (int)(h*0.1));
    	
    	pa_tx.alignWithParent =true;
    	pa_et.alignWithParent =true;
    	pa_send.alignWithParent =true;
    	pa_sendR.alignWithParent =true;
    	pa_tx.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	pa_tx.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	pa_et.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	pa_et.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	pa_send.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	pa_send.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	pa_sendR.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	pa_sendR.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	
    	
    	pa_et.topMargin = 0;
    	pa_et.leftMargin = 0;
    	pa_send.topMargin = 0;
    	pa_send.leftMargin = (int)(w*0.8);
    	pa_sendR.topMargin = 0;
    	pa_sendR.leftMargin = (int)(w*0.9);
    	pa_tx.topMargin = (int)(h*0.1);
    	pa_tx.leftMargin = 0;
    	
    	et_code.setLayoutParams(pa_et);
    	tx_Send.setLayoutParams(pa_send);
    	tx_SendR.setLayoutParams(pa_sendR);
    	tx_info.setLayoutParams(pa_tx);
    	
    	tx_Send.setText("发送");
    	tx_SendR.setText("循环10次");
    	tx_Send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (TestActivity.this) {
					// The counter is set, not added to, so a press during a running loop restarts
					// the count. Both workers then share the counter, so the total sends still
					// equal the new value.
					PingTimes = 1;
				}
				TestP2pMsg();
			}
		});
    	tx_SendR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (TestActivity.this) {
					PingTimes = 10;
				}
				TestP2pMsg();
			}
		});
    	
    	tx_info.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press clears both the shown text and the stored log.
				tx_info.setText("");
				synchronized (TestActivity.this) {
					Msg = "";
				}
				return false;
			}
		});
    	
    	ll_main.addView(et_code);
    	ll_main.addView(tx_Send);

    	ll_main.addView(tx_SendR);
    	ll_main.addView(tx_info);
    }
    
	/**
	 * A worker starts only when the edit box has text; otherwise the counter is set but nothing is
	 * sent. The Handler is created here on the UI thread, so ViewInfo runs there.
	 */
	private void TestP2pMsg() {
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				ViewInfo();

				return false;
			}
		});
		if (et_code.getText().length() > 0) {
			Thread T = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (!isShowing)
						{
							return;
						}
						
						int left;
						synchronized (TestActivity.this) {
							// left is the count before decrementing: with 10 the worker sends for
							// left 10 down to 1 and exits at 0, leaving PingTimes at -1.
							left = PingTimes--;
							if (left>0) {
								Msg += "\n发:" + et_code.getText();
							}
						}
						if (left>0) {
							handler.sendEmptyMessage(0);
							try {
								PAF1001WS4Phone ws = new PAF1001WS4Phone();
								// The 3 s sleep is in the same try, so a failed send skips the
								// wait. The error text is logged and the loop moves on.
								ws.sendCusData(contact.contactId,contact.contactPassword,"IPC1="+et_code.getText()) ;
								Thread.sleep(3000);								
							} catch (Exception e) {
								synchronized (TestActivity.this) {
									Msg += "\n" + e;
								}
								handler.sendEmptyMessage(0);
							}
						}else {
							break;
						}
					}
				}
			});

			T.start();
		}
	
	}
	
	private void ViewInfo()
	{
		  synchronized (TestActivity.this) {
			  tx_info.setText(Msg);
		  }
	}
}
