// Stand-in for the camera P2P SDK's account cloud (a sign-in service): it holds the accounts in
// memory. Accounts are registered by phone (with a code sent to it) or by e-mail, signed in by
// "+<country code>-<phone>", e-mail or account ID, reset by phone code or by e-mail, and signed out.
// Answers are JSON objects with "error_code": "0" done, "2" no such account, "3" wrong password,
// "4" the account exists, "5" a wrong code or key, "6" the passwords differ, "23" an unknown
// session. A code "sent" to a phone lands in sentCodes, a mail in sentMails. The two codes a login
// answers (rCode1, rCode2) let the account on the P2P network (P2PHandler.p2pConnect).
package com.p2p.core.network;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NetManager {
	static class Account {
		String contactId, email = "", countryCode = "", phone = "", password, sessionId = "", vKey;
	}

	static final List<Account> accounts = new ArrayList<Account>();
	// "<country code>-<phone>" -> the last code sent to that phone
	public static final Map<String, String> sentCodes = new HashMap<String, String>();
	public static final List<String> sentMails = new ArrayList<String>();
	static final Random random = new Random();
	static NetManager manager;

	public static synchronized NetManager getInstance(Context context) {
		if (manager == null)
			manager = new NetManager();
		return manager;
	}

	static JSONObject answer(String errorCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", errorCode);
		} catch (Exception e) {
		}
		return json;
	}

	static String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++)
			s.append(random.nextInt(10));
		return s.toString();
	}

	Account find(String countryCode, String phone, String email) {
		for (Account a : accounts)
			if (phone != null && phone.equals(a.phone) && countryCode.equals(a.countryCode)
					|| email != null && email.equalsIgnoreCase(a.email))
				return a;
		return null;
	}

	Account byId(String id) {
		for (Account a : accounts)
			if (a.contactId.equals(id))
				return a;
		return null;
	}

	/** user is "+<code>-<phone>", an e-mail address or an account ID. */
	public synchronized JSONObject login(String user, String password) {
		Account a;
		if (user.startsWith("+") && user.contains("-"))
			a = find(user.substring(1, user.indexOf('-')), user.substring(user.indexOf('-') + 1), null);
		else if (user.contains("@"))
			a = find("", null, user);
		else
			a = byId(user);
		if (a == null)
			return answer("2");
		if (!a.password.equals(password))
			return answer("3");
		a.sessionId = digits(9);
		JSONObject json = answer("0");
		try {
			json.put("contactId", a.contactId).put("phone", a.phone).put("email", a.email)
					.put("sessionId", a.sessionId).put("countryCode", a.countryCode)
					.put("rCode1", String.valueOf(code1(a))).put("rCode2", String.valueOf(code2(a)));
		} catch (Exception e) {
		}
		return json;
	}

	// the two codes a login gives, with which the account signs in to the P2P network
	static int code1(Account a) {
		return a.contactId.hashCode() & 0xffff;
	}

	static int code2(Account a) {
		return a.password.hashCode() & 0xffff;
	}

	public static synchronized boolean holds(String contactId, int code1, int code2) {
		for (Account a : accounts)
			if (a.contactId.equals(contactId))
				return code1(a) == code1 && code2(a) == code2;
		return false;
	}

	public static LoginResult createLoginResult(JSONObject json) {
		LoginResult result = new LoginResult();
		result.error_code = json.optString("error_code", "998");
		result.contactId = json.optString("contactId");
		result.phone = json.optString("phone");
		result.email = json.optString("email");
		result.sessionId = json.optString("sessionId");
		result.rCode1 = json.optString("rCode1", "0");
		result.rCode2 = json.optString("rCode2", "0");
		result.countryCode = json.optString("countryCode");
		return result;
	}

	/** Ends the account's session: 0, or 23 for a session it does not have. */
	public synchronized int exit_application(String contactId, String sessionId) {
		Account a = byId(contactId);
		if (a == null || !a.sessionId.equals(sessionId))
			return 23;
		a.sessionId = "";
		return 0;
	}

	/** Sends a code to a phone that has no account yet. */
	public synchronized JSONObject getPhoneCode(String countryCode, String phone) {
		if (find(countryCode, phone, null) != null)
			return answer("4");
		sentCodes.put(countryCode + "-" + phone, digits(6));
		return answer("0");
	}

	/** Registers by e-mail (phone empty), or by phone with the code sent to it; answers the new ID. */
	public synchronized JSONObject register(String email, String countryCode, String phone, String password,
			String rePassword, String phoneCode) {
		boolean byPhone = email.length() == 0;
		if (find(countryCode, byPhone ? phone : null, byPhone ? null : email) != null)
			return answer("4");
		if (byPhone && !phoneCode.equals(sentCodes.get(countryCode + "-" + phone)))
			return answer("5");
		if (!password.equals(rePassword))
			return answer("6");
		Account a = new Account();
		a.contactId = "0" + (1000000 + accounts.size() * 7 + random.nextInt(7));
		a.email = byPhone ? "" : email;
		a.countryCode = byPhone ? countryCode : "";
		a.phone = byPhone ? phone : "";
		a.password = password;
		accounts.add(a);
		sentCodes.remove(countryCode + "-" + phone);
		JSONObject json = answer("0");
		try {
			json.put("contactId", a.contactId);
		} catch (Exception e) {
		}
		return json;
	}

	/** Mails a reset to the account with this address: 0, or 2 when there is none. */
	public synchronized int sendEmail(String email) {
		if (find("", null, email) == null)
			return 2;
		sentMails.add(email);
		return 0;
	}

	/** Sends a code to the account's phone; answers its number ("ID", without the leading 0) and a key. */
	public synchronized JSONObject getAccountByPhoneNO(String countryCode, String phone) {
		Account a = find(countryCode, phone, null);
		if (a == null)
			return answer("2");
		a.vKey = digits(8);
		sentCodes.put(countryCode + "-" + phone, digits(6));
		JSONObject json = answer("0");
		try {
			json.put("ID", a.contactId.substring(1)).put("VKey", a.vKey);
		} catch (Exception e) {
		}
		return json;
	}

	public synchronized JSONObject getCheckPhoneVKey(String id, String vKey, String countryCode, String phone, String code) {
		Account a = byId(id);
		if (a == null || !vKey.equals(a.vKey) || !code.equals(sentCodes.get(countryCode + "-" + phone)))
			return answer("5");
		return answer("0");
	}

	public synchronized JSONObject resetPwd(String id, String vKey, String password, String rePassword) {
		Account a = byId(id);
		if (a == null || !vKey.equals(a.vKey))
			return answer("5");
		if (!password.equals(rePassword))
			return answer("6");
		a.password = password;
		a.vKey = null;
		return answer("0");
	}
}
