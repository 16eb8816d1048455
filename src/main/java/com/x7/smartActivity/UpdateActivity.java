/*
 * Lets the user enter a device ID and password, ask the device for an update check through the
 * P2PHandler singleton, then start the update and follow its progress. Button clicks send
 * requests, and the replies arrive later as broadcasts to mReceiver, which is registered in
 * onCreate and removed in onDestroy. CheckVersion stores a Contact whose ID and converted password
 * are reused by the receiver's resends and by the update request. Two flags link the steps:
 * isUpdate lets the update button send a request only after a check offered a new version, and
 * isUpdated lets the exit button close the screen only after a reported success.
 */
package com.x7.smartActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;
import com.prilevio.R;

public class UpdateActivity extends Activity implements View.OnClickListener{
	//当前版本
	TextView tx_currentversion;
	TextView tx_newVersion;
	TextView tx_progress;

	//点击事件按键
	TextView tx_check;
	TextView tx_update;
	TextView tx_exit;
	EditText et_ID;
	EditText et_password;
	Context mContext;
	
	/**
	 * Assigned only in CheckVersion, after its input checks pass; the update request and the
	 * receiver's resends read its contactId and contactPassword.
	 */
	Contact contact;
	
	//是否已成功升级，默认为false
	Boolean isUpdated = false;
	/**
	 * Set by a check reply with result 1 and cleared as soon as DoUpdate sends the request, so
	 * each offered update is requested once.
	 */
	Boolean isUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		initView();
		regFilter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with regFilter in onCreate, which registers on the same mContext.
		mContext.unregisterReceiver(mReceiver);
	}
	
	private void initView(){
		setContentView(R.layout.activity_update);
		tx_currentversion = (TextView) findViewById(R.id.tx_currentversion);
		tx_newVersion = (TextView) findViewById(R.id.tx_newVersion);
		tx_progress = (TextView) findViewById(R.id.tx_progress);
		
		tx_check = (TextView) findViewById(R.id.tx_check);
		tx_update = (TextView) findViewById(R.id.tx_update);
		tx_exit = (TextView) findViewById(R.id.tx_exit);
		tx_check.setOnClickListener(this);
		tx_update.setOnClickListener(this);
		tx_exit.setOnClickListener(this);
		
		et_ID = (EditText) findViewById(R.id.et_ID);
		et_password = (EditText) findViewById(R.id.et_password);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// ACK_RET_* replies either close the screen on 9999 or resend the same request on
			// 9998, and ignore any other value; RET_* replies carry version data or progress.
			if (intent.getAction().equals(
					"com.prilevio.ACK_RET_CHECK_DEVICE_UPDATE")) {
				int result = intent.getIntExtra("result", -1);
				if (result == 9999) {
					T.showShort(mContext,
							R.string.password_error);
					finish();

				} else if (result == 9998) {
					// The resend reuses the stored contact, so it repeats exactly the request
					// CheckVersion made.
					P2PHandler.getInstance().checkDeviceUpdate(
							contact.contactId, contact.contactPassword);
				}
			} else if (intent.getAction().equals(
					"com.prilevio.RET_CHECK_DEVICE_UPDATE")) {
				int result = intent.getIntExtra("result", -1);
				String contactId = intent.getStringExtra("contactId");
				String cur_version = intent.getStringExtra("cur_version");
				String upg_version = intent.getStringExtra("upg_version");
				
				// The current version is written before the result is examined, so even a reply
				// that then closes the screen sets it first.
				tx_currentversion.setText(cur_version);
				// Only result 1 arms the update button: with cur_version "A" and upg_version "B"
				// the text is the current_version_is string, A, a comma, the can_update_to string,
				// then B.
				if (result == 1) {
					tx_newVersion.setText(
						mContext.getResources().getString(R.string.current_version_is)
						+ cur_version 
						+ ","
						+ mContext.getResources().getString(R.string.can_update_to)
						+ upg_version);
					isUpdate = true;
				} else if(result ==72){
				} else if (result == 54) {
					tx_progress.setText("准备更新");
				} else if (result == 58) {
					// Result 72 does nothing and 54 only fills the progress field; 58 and every
					// unlisted result finish the activity after reporting through T.showShort.
					T.showShort(mContext,
							R.string.other_was_checking);
					finish();

				} else {
					T.showShort(mContext, R.string.operator_error);
					finish();
				}
			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_DO_DEVICE_UPDATE")) {

				int result = intent.getIntExtra("result", -1);
				if (result == 9999) {
					T.showShort(mContext,
							R.string.password_error);

					finish();
				} else if (result == 9998) {
					// Same handling as the check acknowledgement, except that 9998 resends the
					// update request instead of the check.
					P2PHandler.getInstance().doDeviceUpdate(contact.contactId,
							contact.contactPassword);
				}
			} else if (intent.getAction().equals(
					"com.prilevio.RET_DO_DEVICE_UPDATE")) {
				int result = intent.getIntExtra("result", -1);
				// value defaults to -1 when missing; result 1 with value 40 shows the progress
				// text followed by 40%.
				int value = intent.getIntExtra("value", -1);

				String contactId = intent.getStringExtra("contactId");
				if (result == 1) {
					tx_progress.setText("更新中"+value+"%");
				}else if (result == 65) {//更新成功
					// Result 65 is the only path that sets isUpdated and so lets Exit close the
					// screen; any result other than 1 or 65 finishes after R.string.update_failed.
					tx_progress.setText("更新成功");
					isUpdated = true;
				} else {
					T.showShort(mContext, R.string.update_failed);
					finish();
				}
			}
		}
	};
	
	/**
	 * Needs mContext, so it runs after onCreate assigns it.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.prilevio.ACK_RET_CHECK_DEVICE_UPDATE");
		filter.addAction("com.prilevio.RET_CHECK_DEVICE_UPDATE");
		filter.addAction("com.prilevio.ACK_RET_DO_DEVICE_UPDATE");
		filter.addAction("com.prilevio.RET_DO_DEVICE_UPDATE");
		filter.addAction("com.prilevio.ACK_RET_CANCEL_DEVICE_UPDATE");
		filter.addAction("com.prilevio.RET_CANCEL_DEVICE_UPDATE");
		filter.addAction("com.prilevio.RET_DEVICE_NOT_SUPPORT");
		mContext.registerReceiver(mReceiver, filter);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tx_check:
				CheckVersion();
				break;
			case R.id.tx_update:
				DoUpdate();
				break;
			case R.id.tx_exit:
				Exit();
				break;
			default:
				break;
		}
	}
	
	//检查更新
	private void CheckVersion(){
		String input_id = et_ID.getText().toString();
		String input_name = input_id;
		String input_pwd = et_password.getText().toString();
		
		// A blank ID stops here; otherwise an ID starting with 0, longer than nine characters or
		// failing Utils.isNumeric is rejected, e.g. "0123" or "1234567890".
		if (input_id != null && input_id.trim().equals("")) {
			T.showShort(mContext, R.string.input_contact_id);
			return;
		} else if ((input_id.charAt(0) == '0')
				|| (input_id.length() > 9 || !Utils.isNumeric(input_id))) {
			T.show(mContext, R.string.device_id_invalid, 0);
			return;
		} else {
		}

		int type = 0;
		if (input_id.charAt(0) == '0') {
			type = 3;
		}

		if (input_name != null && !input_name.trim().equals("")) {
		} else {
			T.showShort(mContext, R.string.input_contact_name);
			return;
		}

		// A blank password marks the field and returns before a new contact is built, so a contact
		// from an earlier check stays in place.
		if (input_pwd != null && !input_pwd.trim().equals("")) {
			contact = new Contact();
			contact.contactId = input_id;
			contact.contactType = type;
			contact.activeUser = NpcCommon.mThreeNum;
			contact.messageCount = 0;

		} else {
			et_password.setError(getString(R.string.input_device_pwd));
			return;
		}

		if (input_pwd != null && !input_pwd.trim().equals("")) {
		} else {
			T.showShort(this, R.string.input_password);
			return;
		}
		if (contact.contactType != 3
				&& input_pwd != null && !input_pwd.trim().equals("")) {
		}
		contact.contactName = input_name;

		// The stored contactPassword is the EntryPassword form of the input, and the typed text is
		// kept as userPassword; the check, the resends and the update all send the converted form.
		String pwd = P2PHandler.getInstance().EntryPassword(input_pwd);

		contact.contactPassword = pwd;
		contact.userPassword = input_pwd;

		// The outcome is not known here; it arrives later through mReceiver.
		P2PHandler.getInstance().checkDeviceUpdate(contact.contactId,
				contact.contactPassword);
		

		
		
	}
	
	//下载升级
	private void DoUpdate(){
		// A second press after a request shows the dialog again until a new check reply sets the
		// flag.
		if(!isUpdate){
			ShowNoUpdateData();
			
		}else{
			P2PHandler.getInstance().doDeviceUpdate(
					contact.contactId, contact.contactPassword);
			isUpdate = false;
		}
	}
	
	
	
	private void Exit(){
		// Until a success reply has set isUpdated, the exit button only shows a warning and the
		// screen stays open.
		if(!isUpdated){
			ShowUnUpdated();
			
		}else{
			finish();
		}
	}
	
	private void ShowUnUpdated(){
		// The only button has no listener, so pressing it just dismisses the dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage("仍未完成升级，此时退出会损坏 X7主机")
				.setNegativeButton("取消",null)
				.create().show();
		
	}

	
	private void ShowNoUpdateData(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage("没有可用更新")
				.setNegativeButton("确定",null)
				.create().show();
		
	}

}
