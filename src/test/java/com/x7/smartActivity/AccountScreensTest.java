/*
 * Tests the password reset, registration, country search and account info screens against
 * NetManager. Codes that NetManager sends are read back from NetManager.sentCodes under the key
 * "countryCode-phone", such as "86-13800000001". Reset mails are read from NetManager.sentMails.
 * The static helpers fill and read views by resource ID, register a phone account directly, and
 * log in to check whether a password change took effect. Phone accounts log in as "+86-" followed
 * by the number. Each test uses its own phone number or e-mail address.
 */
package com.x7.smartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.activity.AltogetherRegisterActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.p2p.core.network.NetManager;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AccountScreensTest {

	/**
	 * Throws ClassCastException if the view with this ID is not an EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no error is set. The callers call toString on it, so they expect an error
	 * to be present.
	 */
	static CharSequence error(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getError();
	}

	// an account registered with the sign-in service by phone
	static void phoneAccount(String phone, String password) {
		// Requests a code for country 86, then registers with exactly the code recorded under
		// "86-" plus the phone, asserting error_code "0".
		NetManager net = NetManager.getInstance(RuntimeEnvironment.getApplication());
		net.getPhoneCode("86", phone);
		assertEquals("0", net.register("", "86", phone, password, password, NetManager.sentCodes.get("86-" + phone))
				.optString("error_code"));
	}

	static String login(String user, String password) {
		// Returns the reply's error_code as text. optString gives an empty string if the field is
		// absent, and the tests treat "0" as success.
		return NetManager.getInstance(RuntimeEnvironment.getApplication()).login(user, password).optString("error_code");
	}

	@Test
	public void passwordIsResetByPhoneCode() {
		phoneAccount("13800000001", "old1");
		ForgetPasswordActivity a = Robolectric.setupActivity(ForgetPasswordActivity.class);
		type(a, R.id.et_forget_id, "13800000001");
		a.findViewById(R.id.tx_forget_ok).performClick();
		// Submitting a phone number reveals the code and new password section once the code
		// request has been handled.
		Idle.until(() -> a.findViewById(R.id.forget_phonepswset).getVisibility() == View.VISIBLE);

		type(a, R.id.et_forget_code, NetManager.sentCodes.get("86-13800000001"));
		type(a, R.id.et_forget_newpassword, "new1");
		type(a, R.id.et_forget_renewpassword, "new1");
		a.findViewById(R.id.tx_forget_save).performClick();
		// The save button reading "Set" marks the end of the reset, and only then is the new
		// password tried.
		Idle.until(() -> text(a, R.id.tx_forget_save).equals("Set"));
		assertEquals("0", login("+86-13800000001", "new1"));
	}

	@Test
	public void resendSendsAnotherCodeAndDifferentNewPasswordsAreNotSent() {
		phoneAccount("13800000002", "old2");
		ForgetPasswordActivity a = Robolectric.setupActivity(ForgetPasswordActivity.class);
		type(a, R.id.et_forget_id, "13800000002");
		a.findViewById(R.id.tx_forget_ok).performClick();
		Idle.until(() -> a.findViewById(R.id.forget_phonepswset).getVisibility() == View.VISIBLE);
		String first = NetManager.sentCodes.get("86-13800000002");
		a.findViewById(R.id.tx_forget_regetcode).performClick();
		// Waits until the stored code differs from the first one, which shows the resend produced
		// a new code.
		Idle.until(() -> !first.equals(NetManager.sentCodes.get("86-13800000002")));

		type(a, R.id.et_forget_code, NetManager.sentCodes.get("86-13800000002"));
		type(a, R.id.et_forget_newpassword, "new2");
		type(a, R.id.et_forget_renewpassword, "new3");
		// Mismatched new passwords are refused with an error on the repeat field, and the old
		// password still logs in.
		a.findViewById(R.id.tx_forget_save).performClick();
		assertEquals("The passwords differ", error(a, R.id.et_forget_renewpassword).toString());
		assertEquals("0", login("+86-13800000002", "old2"));
	}

	@Test
	public void resetMailIsSentAndAnEmptyIdIsRefused() {
		NetManager.getInstance(RuntimeEnvironment.getApplication()).register("ann@example.com", "", "", "pw", "pw", "");
		ForgetPasswordActivity a = Robolectric.setupActivity(ForgetPasswordActivity.class);
		a.findViewById(R.id.tx_forget_ok).performClick();
		// An empty ID is refused with an error on the ID field.
		assertEquals("Enter a phone number or an e-mail address", error(a, R.id.et_forget_id).toString());

		type(a, R.id.et_forget_id, "ann@example.com");
		a.findViewById(R.id.tx_forget_ok).performClick();
		// An e-mail ID sends a reset mail instead of a code and confirms it with a toast.
		Idle.until(() -> "A mail to reset the password was sent".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(NetManager.sentMails.contains("ann@example.com"));
	}

	@Test
	public void countryIsChosenFromTheFilteredList() {
		SearchListActivity a = Robolectric.setupActivity(SearchListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_country);
		type(a, R.id.et_search, "zzz");
		// Search text filters the list as it is typed. "zzz" matches nothing, while lowercase
		// "japan" matches the single "Japan" entry.
		assertEquals(0, list.getAdapter().getCount());

		type(a, R.id.et_search, "japan");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// Choosing a row broadcasts the country as a two-element array, name then dialing code,
		// and closes the screen.
		Intent chosen = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.prilevio.ACTION_COUNTRY_CHOOSE", chosen.getAction());
		assertEquals("Japan", chosen.getStringArrayExtra("info")[0]);
		assertEquals("81", chosen.getStringArrayExtra("info")[1]);
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountIsRegisteredByPhoneCode() {
		AltogetherRegisterActivity a = Robolectric.setupActivity(AltogetherRegisterActivity.class);
		type(a, R.id.et_register_account, "13900000003");
		a.findViewById(R.id.tx_register_getcode).performClick();
		Idle.until(() -> NetManager.sentCodes.containsKey("86-13900000003"));

		type(a, R.id.et_register_code, NetManager.sentCodes.get("86-13900000003"));
		type(a, R.id.et_register_password, "pw3");
		type(a, R.id.et_register_repassword, "pw4");
		a.findViewById(R.id.tx_register_ok).performClick();
		// A mismatch is reported on the repeat field. Correcting it and submitting again registers
		// the account and finishes the screen.
		assertEquals("The passwords differ", error(a, R.id.et_register_repassword).toString());

		type(a, R.id.et_register_repassword, "pw3");
		a.findViewById(R.id.tx_register_ok).performClick();
		Idle.until(a::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registered: your account ID is 0"));
		assertEquals("0", login("+86-13900000003", "pw3"));
	}

	@Test
	public void accountAndVersionAreShown() {
		AccountInfoActivity none = Robolectric.setupActivity(AccountInfoActivity.class);
		// With no active account, the ID field shows a fixed message instead of an ID.
		assertEquals("No account is signed in", text(none, R.id.tx_account_id));

		Account account = new Account();
		account.three_number = "01000001";
		account.countryCode = "86";
		account.phone = "13800000009";
		account.email = "";
		AccountPersist.getInstance().setActiveAccount(RuntimeEnvironment.getApplication(), account);
		AccountInfoActivity a = Robolectric.setupActivity(AccountInfoActivity.class);
		assertEquals("Account ID: 01000001", text(a, R.id.tx_account_id));
		// The phone line is built from "+", the country code, a space and the number.
		assertEquals("Phone: +86 13800000009", text(a, R.id.tx_account_phone));
		assertEquals("App version: 1.0", text(a, R.id.tx_app_version));
	}
}
