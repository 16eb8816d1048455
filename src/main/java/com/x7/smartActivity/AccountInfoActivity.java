/*
 * Fills its layout's text views once, in onCreate, from the active account kept by AccountPersist
 * and from the package's version name; the back view closes the screen.
 */
package com.x7.smartActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.prilevio.R;

/**
 * The signed-in account and the app's version.
 */
public class AccountInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		Account account = AccountPersist.getInstance().getActiveAccountInfo(this);
		// With no account only the id line is set, to the no-account text, and the phone and email
		// lines keep their layout text. Otherwise an empty phone shows as empty, and any other
		// shows as "+", the country code, a space, then the number.
		if (account == null) {
			((TextView) findViewById(R.id.tx_account_id)).setText(R.string.no_account);
		} else {
			((TextView) findViewById(R.id.tx_account_id)).setText(getString(R.string.account_id, account.three_number));
			((TextView) findViewById(R.id.tx_account_phone)).setText(getString(R.string.account_phone,
					account.phone.length() == 0 ? "" : "+" + account.countryCode + " " + account.phone));
			((TextView) findViewById(R.id.tx_account_email)).setText(getString(R.string.account_email, account.email));
		}
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure to read the package info leaves the version blank instead of stopping
			// the screen.
			version = "";
		}
		((TextView) findViewById(R.id.tx_app_version)).setText(getString(R.string.app_version, version));
		findViewById(R.id.account_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
}
