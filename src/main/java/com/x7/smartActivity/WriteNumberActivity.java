/*
 * Collects a device ID, password, type and number, and on the write button runs WriteNum. WriteNum
 * binds the ID and, for a type of 2 or more, creates a network ID, posts the ID and number as JSON
 * through getDatas_JSON, reads the network ID back and writes it to the device through MainInfo.
 * That work runs on a new thread, and progress returns to the UI thread as Handler message codes
 * that each pick a toast. A receiver registered in onCreate and removed in onDestroy shows the
 * device and network ID when the write-success action arrives.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.activity.BaseActivity;
import com.p2p.core.P2PHandler;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.smart.MainInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class WriteNumberActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rl_main;

	EditText et_ContactID;
	EditText et_ContactPSD;
	EditText et_Type;
	EditText et_Number;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_writenumber);
		initializeView();
		regFilter();
	}

	private void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTWRITEIDSUCESS);
		context.registerReceiver(mReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, on the same context it was registered with in regFilter.
		context.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			if (intent.getAction().equals(
					PafActions.PafSmartActions.ACTION_SMARTWRITEIDSUCESS)) {
				// ContID defaults to 0 and data to null when the extras are missing; both go
				// straight into the toast text.
				int ContID = intent.getIntExtra("ContID", 0);
				String msg = intent.getStringExtra("data");
				Toast.makeText(context, "当前设备" + ContID + "网络 ID 号为:" + msg,
						Toast.LENGTH_LONG).show();
			}

		}
	};

	@Override
	public void onClick(View v) {

		final String ID = et_ContactID.getText().toString();
		String PSD = et_ContactPSD.getText().toString();
		final String Type;
		// An empty type field becomes "1", which never reaches the network ID steps, and an empty
		// number field becomes "0".
		if (et_Type.getText().toString().length() <= 0) {
			Type = "1";
		} else {
			Type = et_Type.getText().toString();
		}

		final String Num;
		if (et_Number.getText().toString().length() <= 0) {
			Num = "0";
		} else {
			Num = et_Number.getText().toString();
		}

		// The length test below sees this converted form, not the typed password.
		PSD = P2PHandler.getInstance().EntryPassword(PSD);
		// Type is never empty after the default above, so the click proceeds whenever the ID and
		// the converted password are non-empty; otherwise it ends with no message.
		if (ID.length() > 0 && PSD.length() > 0 && Type.length() > 0) {
			switch (v.getId()) {
			case R.id.tx_Write:
				WriteNum(ID, PSD, Type, Num);
				break;
			}
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}

	private void initializeView() {
		et_ContactID = (EditText) findViewById(R.id.et_ContactID);
		et_ContactPSD = (EditText) findViewById(R.id.et_ContactPSD);
		et_Type = (EditText) findViewById(R.id.et_Type);
		et_Number = (EditText) findViewById(R.id.et_Number);
		TextView tx_Write = (TextView) findViewById(R.id.tx_Write);

		et_ContactID.setTag(1);
		et_ContactPSD.setTag(2);
		et_Type.setTag(3);
		et_Number.setTag(4);

		tx_Write.setOnClickListener(this);
	}

	private void WriteNum(final String ID, final String PSD, final String Type,
			final String num) {

		// Type must be decimal integer text; otherwise a failure toast is shown and the worker
		// thread is not started.
		final int intType;
		try {
			intType = Integer.parseInt(Type);
		} catch (NumberFormatException e) {
			Toast.makeText(context, "写号失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Built on the calling thread, the UI thread here since WriteNum runs from onClick, so the
		// worker thread can post codes and the toasts still appear on the UI thread.
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, "写号失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(context, "写号成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "激活成功", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "激活失败", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(context, "申请id号", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(context,
							"获取到ID号：" + msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// Returning false lets Handler.handleMessage run as well, which does nothing for a
				// plain Handler.
				return false;
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {

				PafX7DB.SmartDB_NET.SmartNetID.BindedNetIDS_addContID(ID, Type);
				// Code 2 follows the bind for every type, before the type decides whether more
				// work is done.
				handler.sendEmptyMessage(2);

				// Types below 2, including the default 1 and negative values, end the thread after
				// code 2.
				if (intType >= 2) {
					// 申请netip
					PafX7DB.SmartDB_NET.SmartNetID.createNetID(ID, 36500,
							intType);
					// 提交点位后台网络id子
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					JSONObject obj = new JSONObject();
					// A failing put is caught and ignored, so getDatas_JSON still runs with
					// whatever keys were added.
					try {
						obj.put("passPointID", ID);
						obj.put("passDevNum", num);
					} catch (Exception e) {
					}
					ws.getDatas_JSON("passPoint_updPassDevNum", obj);
					handler.sendEmptyMessage(4);

					ArrayList<ArrayList<String>> netIDByContID = PafX7DB.SmartDB_NET.SmartNetID
							.getNetIDByContID(ID);

					try {
						// Reads the second column of the first row; a null list, an empty list or
						// a short row throws inside this try and is reported as code 0.
						String NetID = netIDByContID.get(0).get(1);
						// The device write uses the ID and the converted password passed in from
						// onClick.
						new MainInfo(ID, PSD).WriteNETID(NetID);

						Message msg = new Message();
						msg.what = 5;
						msg.obj = NetID;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
						return;
					}

					// Sent only when the try block above succeeded; a failure shows code 0 alone.
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

}
