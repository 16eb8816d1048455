/*
 * Each field of Account is written under its own key in the private "active_account" preferences.
 * Each call reads them back into a fresh Account, so callers get separate instances.
 */
package com.landalia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalia.entity.Account;

/**
 * Keeps the signed-in account; none is signed in while three_number is empty.
 */
public class AccountPersist {
	private static final String FILE = "active_account";
	private static AccountPersist manager;

	public static synchronized AccountPersist getInstance() {
		if (manager == null)
			manager = new AccountPersist();
		return manager;
	}

	public Account getActiveAccountInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		String threeNumber = sp.getString("three_number", "");
		// Returns null rather than an account with blank fields, giving callers a value to test
		// against.
		if (threeNumber.equals(""))
			return null;
		Account account = new Account();
		account.three_number = threeNumber;
		account.phone = sp.getString("phone", "");
		account.email = sp.getString("email", "");
		account.sessionId = sp.getString("sessionId", "");
		// The route codes read back as "0", not as an empty string, when they were never stored.
		account.rCode1 = sp.getString("rCode1", "0");
		account.rCode2 = sp.getString("rCode2", "0");
		account.countryCode = sp.getString("countryCode", "");
		return account;
	}

	public void setActiveAccount(Context context, Account account) {
		// commit writes synchronously, so a read straight after this call sees the new values.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putString("three_number", account.three_number)
				.putString("phone", account.phone)
				.putString("email", account.email)
				.putString("sessionId", account.sessionId)
				.putString("rCode1", account.rCode1)
				.putString("rCode2", account.rCode2)
				.putString("countryCode", account.countryCode)
				.commit();
	}
}
