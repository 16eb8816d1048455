/*
 * Registers an account either by phone number with an SMS code, or by e-mail. Fields are checked
 * on the main thread. ask() then runs the NetManager call on a new thread and posts the JSON reply
 * as a Message to handler, which maps error_code to a field error, a toast or success. The country
 * code is picked in SearchListActivity and arrives through the ACTION_COUNTRY_CHOOSE broadcast.
 * receiver shows it in tx_country as "+code", and onClick strips the "+" again.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.network.NetManager;
import com.prilevio.R;

import org.json.JSONObject;

/**
 * Registers an account by phone (with the code sent to it) or by e-mail.
 */
public class AltogetherRegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are the Message.what values. The handler uses them only to tell the two successes
	 * apart, because the error codes are read the same way for both calls.
	 */
	static final int GOT_CODE = 1, REGISTERED = 2;
	TextView tx_country, tx_getcode, tx_ok;
	EditText et_account, et_code, et_password, et_repassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		tx_country = (TextView) findViewById(R.id.tx_register_country);
		tx_getcode = (TextView) findViewById(R.id.tx_register_getcode);
		tx_ok = (TextView) findViewById(R.id.tx_register_ok);
		et_account = (EditText) findViewById(R.id.et_register_account);
		et_code = (EditText) findViewById(R.id.et_register_code);
		et_password = (EditText) findViewById(R.id.et_register_password);
		et_repassword = (EditText) findViewById(R.id.et_register_repassword);
		tx_country.setOnClickListener(this);
		tx_getcode.setOnClickListener(this);
		tx_ok.setOnClickListener(this);
		findViewById(R.id.register_back).setOnClickListener(this);
		// The receiver is registered here and kept until onDestroy, so the choice broadcast by
		// SearchListActivity still reaches this screen while it sits behind that list.
		registerReceiver(receiver, new IntentFilter("com.prilevio.ACTION_COUNTRY_CHOOSE"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// info is {name, code}, so {"France", "33"} shows "+33".
			tx_country.setText("+" + intent.getStringArrayExtra("info")[1]);
		}
	};

	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// For both calls, "4" means the account exists, "5" means a wrong code and "0" means
			// success. optString returns "" when the key is absent, which falls into the generic
			// operator_error branch.
			String error = ((JSONObject) msg.obj).optString("error_code");
			if (error.equals("4"))
				et_account.setError(getString(R.string.account_exists));
			else if (error.equals("5"))
				et_code.setError(getString(R.string.forget_error_code));
			else if (!error.equals("0"))
				T.showShort(AltogetherRegisterActivity.this, R.string.operator_error);
			else if (msg.what == GOT_CODE)
				T.showShort(AltogetherRegisterActivity.this, R.string.code_sent);
			else {
				// The register reply's contactId is shown in the success text, then the screen
				// closes.
				T.showShort(AltogetherRegisterActivity.this,
						getString(R.string.register_success, ((JSONObject) msg.obj).optString("contactId")));
				finish();
			}
			return true;
		}
	});

	// a phone number: digits, no leading 0, more than 7 of them
	static boolean isPhone(String account) {
		// "13812345678" passes. "0123456789" fails on the leading 0, and "1234567" fails with only
		// 7 digits.
		return Utils.isNumeric(account) && !account.startsWith("0") && account.length() > 7;
	}

	@Override
	public void onClick(View v) {
		final String account = et_account.getText().toString().trim();
		// This runs on every click, back included, and needs tx_country's text to be non-empty:
		// substring(1) drops the leading "+", so "+44" gives "44".
		final String code = tx_country.getText().toString().substring(1);
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.tx_register_country:
			startActivity(new Intent(this, SearchListActivity.class));
			break;
		case R.id.tx_register_getcode:
			if (!isPhone(account)) {
				et_account.setError(getString(R.string.forget_error_id));
				return;
			}
			// Asks the service to send a code to the number under the chosen country code. The
			// reply comes back as GOT_CODE.
			ask(GOT_CODE, new Answer() {
				public JSONObject get() {
					return NetManager.getInstance(AltogetherRegisterActivity.this).getPhoneCode(code, account);
				}
			});
			break;
		case R.id.tx_register_ok:
			// The account kind decides the route: a number that passes isPhone registers by phone
			// and needs the code; anything else must pass Utils.isEmial.
			final boolean byPhone = isPhone(account);
			final String password = et_password.getText().toString();
			final String rePassword = et_repassword.getText().toString();
			final String phoneCode = et_code.getText().toString().trim();
			if (!byPhone && !Utils.isEmial(account))
				et_account.setError(getString(R.string.forget_error_id));
			else if (byPhone && phoneCode.length() == 0)
				et_code.setError(getString(R.string.forget_error_code));
			else if (password.length() == 0)
				et_password.setError(getString(R.string.input_password));
			else if (!password.equals(rePassword))
				et_repassword.setError(getString(R.string.differentpassword));
			else
				ask(REGISTERED, new Answer() {
					public JSONObject get() {
						// The account goes into the e-mail slot or the phone slot, depending on
						// byPhone, and the other slot is passed empty.
						return NetManager.getInstance(AltogetherRegisterActivity.this).register(byPhone ? "" : account,
								code, byPhone ? account : "", password, rePassword, phoneCode);
					}
				});
			break;
		}
	}

	interface Answer {
		JSONObject get();
	}

	// asks the account service on a worker thread; the answer comes back to the handler
	void ask(final int what, final Answer answer) {
		// The blocking network call runs off the main thread. handler was built on the main thread
		// while the activity was constructed, so handleMessage runs there and may touch the views.
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(what, answer.get()).sendToTarget();
			}
		}).start();
	}

	@Override
	public int getActivityInfo_2() {
		// BaseActivity keys activity_stack by this number, and many screens return 0, so the map
		// holds only the latest of them.
		return 0;
	}
}
