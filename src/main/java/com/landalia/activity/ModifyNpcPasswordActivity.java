/*
 * Changes one device's admin password. The device comes from the "contact" extra. onClick checks
 * the three fields and sends the old and new passwords, both passed through EntryPassword, with
 * P2PHandler.setDevicePassword. The device answers through SettingListener as two broadcasts: the
 * ACK reply, where 9999 marks a wrong old password, and the RET reply, where 0 is success. On
 * success the Contact is updated in memory and saved with HostService on a worker thread, and the
 * screen closes.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.p2p.core.P2PHandler;
import com.prilevio.R;
import com.x7.X7Model.HostService;

/**
 * Changes a device's admin password (extra "contact"); once the device has taken it, the host's
 * stored password follows.
 */
public class ModifyNpcPasswordActivity extends BaseActivity implements View.OnClickListener {
	Contact contact;
	EditText et_old, et_new, et_renew;
	/**
	 * This holds the value last sent, so the receiver can store it when RET succeeds. A second
	 * send before the reply replaces it.
	 */
	String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_npc_password);
		// The screen needs a Contact under "contact"; without one the next line throws.
		contact = (Contact) getIntent().getSerializableExtra("contact");
		((TextView) findViewById(R.id.tx_npc_id)).setText("ID:" + contact.contactId);
		et_old = (EditText) findViewById(R.id.et_old_pwd);
		et_new = (EditText) findViewById(R.id.et_new_pwd);
		et_renew = (EditText) findViewById(R.id.et_re_new_pwd);
		findViewById(R.id.tx_modify_ok).setOnClickListener(this);
		findViewById(R.id.modify_back).setOnClickListener(this);
		// These are both reply actions SettingListener sends for a password change.
		IntentFilter filter = new IntentFilter("com.prilevio.ACK_RET_SET_DEVICE_PASSWORD");
		filter.addAction("com.prilevio.RET_SET_DEVICE_PASSWORD");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.modify_back) {
			finish();
			return;
		}
		String old = et_old.getText().toString();
		newPassword = et_new.getText().toString();
		if (old.length() == 0)
			et_old.setError(getString(R.string.input_password));
		else if (newPassword.length() == 0)
			et_new.setError(getString(R.string.input_password));
		else if (!newPassword.equals(et_renew.getText().toString()))
			et_renew.setError(getString(R.string.differentpassword));
		else
			P2PHandler.getInstance().setDevicePassword(contact.contactId, P2PHandler.getInstance().EntryPassword(old),
					P2PHandler.getInstance().EntryPassword(newPassword));
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replies for other hosts are ignored, because the broadcasts go to the whole app.
			if (!contact.contactId.equals(intent.getStringExtra("contactId")))
				return;
			// A missing result reads as -1, which counts as failure on the RET branch.
			int result = intent.getIntExtra("result", -1);
			if (intent.getAction().equals("com.prilevio.ACK_RET_SET_DEVICE_PASSWORD")) {
				// Any other ACK result leaves the screen waiting for the RET reply.
				if (result == 9999)
					et_old.setError(getString(R.string.password_error));
			} else if (result == 0) {
				contact.userPassword = newPassword;
				// Both forms are kept: userPassword holds the plain text and contactPassword the
				// EntryPassword form, so later calls to the host use the new one.
				contact.contactPassword = P2PHandler.getInstance().EntryPassword(newPassword);
				// The host is saved off the main thread, and the screen finishes without waiting
				// for it.
				new Thread(new Runnable() {
					public void run() {
						HostService.UpdAHostInfoLocal(ModifyNpcPasswordActivity.this, contact);
					}
				}).start();
				T.showShort(ModifyNpcPasswordActivity.this, R.string.modify_success);
				finish();
			} else {
				T.showShort(ModifyNpcPasswordActivity.this, R.string.operator_error);
			}
		}
	};

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
}
