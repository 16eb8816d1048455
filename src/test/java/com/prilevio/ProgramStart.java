package com.prilevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.p2p.core.network.NetManager;
import com.x7.smartActivity.LogoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/**
 * Starts the program with Robolectric as the phone: the cloud stand-in runs on this machine, the
 * splash screen opens the main screen, which sends a new user to the sign-in; an account
 * registered with the sign-in stand-in signs in and the main screen opens. Each screen is printed
 * as it shows. Run by: mvn -q test -Dtest=ProgramStart
 */
@RunWith(AppTestRunner.class)
public class ProgramStart {

	@Test
	public void run() throws Exception {
		// the phone's log of the cursors the database code leaves open stays out of the printout
		dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
			public void report(String message, Throwable allocationSite) {
			}

			public void report(String message) {
			}
		});
		// the phone has its storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CloudServer.start();
		String mail = "guest@example.com", password = "guest1";
		String id = NetManager.getInstance(RuntimeEnvironment.getApplication()).register(mail, "", "", password, password, "")
				.optString("contactId");
		System.out.println("sign-in stand-in: account " + mail + " registered, ID " + id);

		Activity splash = Phone.open(LogoActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
		show(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Activity main = Phone.follow(splash);
		System.out.println("== " + main.getClass().getSimpleName() + (main.isFinishing() ? ": no account is signed in" : ""));
		Activity login = Phone.follow(main);
		show(login);

		System.out.println("-- signing in as " + mail);
		login.getWindow().getDecorView().<EditText> findViewWithTag(13).setText(mail);
		for (View v : all(login.getWindow().getDecorView()))
			if (v instanceof EditText && v.getTag() == null)
				((EditText) v).setText(password);
		login.getWindow().getDecorView().findViewWithTag(30).performClick();
		show(login);
		Idle.until(login::isFinishing);
		main = Phone.follow(login);
		// the account's data comes from the cloud in the background
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		show(main);
		Phone.stopServices();
	}

	static void show(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		View background = a.getWindow().getDecorView().findViewById(R.id.RL_logo);
		if (background != null)
			System.out.println("   background: " + a.getResources().getResourceEntryName(shadowOf(background.getBackground()).getCreatedFromResId()));
		for (View v : all(a.getWindow().getDecorView())) {
			if (!v.isShown() || !(v instanceof TextView))
				continue;
			TextView t = (TextView) v;
			String text = t.getText().toString().trim();
			if (text.length() > 0 && t.getTransformationMethod() instanceof PasswordTransformationMethod)
				text = text.replaceAll(".", "•");
			if (text.length() == 0 && t.getHint() != null)
				text = "[" + t.getHint() + "]";
			if (text.length() > 0)
				System.out.println("   " + text);
		}
		if (ShadowToast.getLatestToast() != null)
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
	}

	public static List<View> all(View root) {
		List<View> out = new ArrayList<View>();
		out.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(all(((ViewGroup) root).getChildAt(i)));
		return out;
	}
}
