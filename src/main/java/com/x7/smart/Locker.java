/*
 * Models a smart door lock: it builds a panel with unlock and lock buttons, sends open or close
 * commands for this lock's ID to the gateway, and turns device status codes into readable text.
 * Tapping unlock sets up a password dialog and, unless a lockout is running, starts fingerprint
 * recognition. Both paths end in open(). The static FingerErrorLevel is shared by every Locker and
 * holds the fingerprint lockout in seconds. A single background timer thread counts it down.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.p2p.core.P2PHandler;
import com.caldevia.CusInputDialog;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.X7Model.FingerprintHelper;
import com.x7.data.PafEntity;

import java.util.ArrayList;

/**
 * 智能锁类
 * 
 * 
 */
public class Locker extends smartProducts {

	/**
	 * The one countdown thread. It is static so that a new lockout can interrupt the previous
	 * timer before starting its own.
	 */
	static Thread T_LockerTimer ;
	/**
	 * Application context kept statically so the static getStatus can load strings without an
	 * instance. getStatus falls back to MyApp.app if no Locker has been built yet.
	 */
	static Context tempcontext;
	/**
	 * Seconds left in the fingerprint lockout; while it is above zero, tapping unlock does not
	 * start fingerprint recognition. The timer thread changes it only through the synchronized
	 * decFingerErrorLevel.
	 */
	static int FingerErrorLevel = 0;
	/**
	 * A Locker always has one switch, and Statuses starts with the status passed in. Type and Name
	 * both come from ProductInfo.getTypeByID.
	 */
	public Locker(String ID, String status, Context context, Contact contact) {
		this.ID = ID;
		this.context = context;
		tempcontext=context.getApplicationContext();
		this.contact = contact;

		if (ID != "") {
			Type = ProductInfo.getTypeByID(ID);
			SwitchNum = 1;

		}
		// 重置
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL);
		Statuses = new ArrayList<String>();
		Statuses.add(status);

		Name = ProductInfo.getTypeByID(ID);

	}

	/**
	 * Decodes the code with getStatus and shows it as a toast; the status is not stored.
	 */
	public void updateStatus(String Status) {
		Toast.makeText(context, getStatus(Status), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showControlChildern(RelativeLayout parent) {
		// Callback for the password dialog, where what 0 carries the typed text. On a match it
		// unlocks, removes the panel and clears any fingerprint lockout; on a mismatch it only
		// shows an error. Every message stops the fingerprint listener, so recognition does not
		// keep running after the dialog answers.
		final Handler handler_alert = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 密码输入回调
					String str = msg.obj.toString();
					// The typed text goes through EntryPassword first, so contactPassword is
					// compared with that processed form, not the raw input.
					String psd = P2PHandler.getInstance().EntryPassword(str);
					if (psd.equals(contact.contactPassword)) {
						open();
						parent_Control.removeView(alert_Control);
						resetisSelected(false);
						resetFingerErrorLevel();
					} else {
						Toast.makeText(context, R.string.password_error,
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				FingerprintHelper.stopListener();
				return false;
			}

		});
		RelativeLayout temp = parent;
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		RelativeLayout.LayoutParams subpar = null;
		subpar = new RelativeLayout.LayoutParams(w, h);
		// The panel is 75% of screen width by 50% of height; a 1080x1920 screen gives 810x960.
		RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(
				(int) (w * 0.75), (int) (h * 0.5));
		RelativeLayout.LayoutParams rl_Name = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll_par_IDS = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		android.widget.LinearLayout.LayoutParams ll_pa_Buttons = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl_Name.alignWithParent = true;
		rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_Name.topMargin = (int) (h * 0.1);

		ll_par_IDS.alignWithParent = true;
		ll_par_IDS.topMargin = (int) (h * 0.2);
		ll_pa_Buttons.setMargins(15, 15, 15, 15);
		ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT);

		ll_par.alignWithParent = true;
		ll_par.bottomMargin = 0;
		ll_par.topMargin = 0;
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setLayoutParams(ll_par_IDS);
		rl_Childern = new RelativeLayout(context);
		rl_Childern.setLayoutParams(ll_par);
		rl_Childern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		rl_Childern.addView(ll_ControlChildern);
		rl_Childern.setTag("ChildernControl_" + ID);
		TextView tx_Name = new TextView(context);
		tx_Name.setLayoutParams(rl_Name);
		tx_Name.setText(Name);
		tx_Name.setGravity(Gravity.CENTER);
		tx_Name.setTextSize(12);
		tx_Name.setTextColor(Color.rgb(255, 255, 255));

		ArrayList<View> vs = new ArrayList<View>();
		TextView tx_close = new TextView(context);

		tx_close.setText(R.string.smartlock_off);
		tx_close.setTag("Switch_close");
		tx_close.setTextColor(Color.BLACK);
		tx_close.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
		// The buttons are square, with both sides 18% of screen width, which is 194 px on a
		// 1080-wide screen.
		tx_close.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_close.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_close.setGravity(Gravity.CENTER);

		TextView tx_open = new TextView(context);

		tx_open.setText(R.string.smartlock_on);
		tx_open.setTag("Switch_open");
		tx_open.setTextColor(Color.BLACK);
		tx_open.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
		tx_open.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_open.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_open.setGravity(Gravity.CENTER);

		tx_open.setLayoutParams(ll_pa_Buttons);
		tx_close.setLayoutParams(ll_pa_Buttons);

		// Locking asks only for confirmation. Yes sends the close command and dismisses the panel;
		// No does nothing.
		tx_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog alert = new AlertDialog.Builder(context)
						.setTitle(R.string.smartlock_isLock)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										close();
										parent_Control.removeView(alert_Control);
										resetisSelected(false);
									}
								}).setNegativeButton(R.string.no, null)
						.create();
				alert.show();
			}
		});

		tx_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog limited to 20 masked characters, and its result
				// arrives in handler_alert as message 0.
				final CusInputDialog cusalert = new CusInputDialog(context);
				cusalert.resetMaxLenght(20);
				cusalert.resetisPassword(true);
				cusalert.initilize(handler_alert,
						context.getString(R.string.smartlock_alert_open),
						context.getString(R.string.input_monitor_pwd));

				// Result 1 unlocks, dismisses the password dialog and clears the lockout, but
				// unlike the password path it leaves the panel in place. Result 0 only shows an
				// error. Result -1 means the reader locked out, so the counter is set to 30 and
				// the countdown starts.
				FingerprintHelper.FingerprintHelperdelegate dele = new FingerprintHelper.FingerprintHelperdelegate() {

					@Override
					public void OnResult(int msgid) {
						switch(msgid){
						case 1:
							cusalert.dismiss();
							open();
							FingerErrorLevel=0;
							
							break;
						case 0:
							Toast.makeText(context, R.string.smartlock_Fingerprint_error, Toast.LENGTH_SHORT).show() ;
							break ;
						case -1 : //指纹验证被锁定，30秒内不再启动指纹识别
							FingerErrorLevel = 30 ;
							StartTimer() ;
							break ;
						}
					}
				};
				// During a lockout only the password dialog is set up; fingerprint recognition
				// starts again once the counter is zero or below.
				if(FingerErrorLevel<=0){
					FingerprintHelper.init(context, dele);
				}

			}
		});

		ll_ControlChildern.addView(tx_open);
		ll_ControlChildern.addView(tx_close);
		rl_Childern.addView(tx_Name);
		temp.addView(rl_Childern);
	}

	/**
	 * Pre-decrements under the class lock and returns the new value, so right after a lockout of
	 * 30 the timer loop sees 29.
	 */
	private static synchronized int decFingerErrorLevel() {
		return --FingerErrorLevel;
	}

	/**
	 * After a correct password, the running timer's next decrement returns -1, which ends its
	 * loop.
	 */
	private static synchronized void resetFingerErrorLevel() {
		FingerErrorLevel = 0;
	}

	/**
	 * Counts the lockout down on a worker thread and toasts the remaining seconds through a
	 * Handler bound to the calling thread's looper. From 30 it toasts 29 down to 1, one per
	 * second, and ends with the counter at 0.
	 */
	private void StartTimer() {
		final Handler handler_alert = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				Toast.makeText(context, String.format(context.getString(R.string.smartlock_Fingerprint_timer), FingerErrorLevel), Toast.LENGTH_SHORT).show() ;
				return false;
			}

		});
		// Interrupting an older timer makes its sleep throw, so it returns and only the new thread
		// decrements the shared counter.
		if(T_LockerTimer != null && T_LockerTimer.isAlive()){
			T_LockerTimer.interrupt() ;
		}
		
		T_LockerTimer = new Thread(new Runnable() {

			@Override
			public void run() {
				while (decFingerErrorLevel() >0) {
					try {
						Thread.sleep(1000);
						handler_alert.sendEmptyMessage(0);
					} catch (Exception e) {
						return;
					}
				}

			}
		});
		T_LockerTimer.start();
		
	}

	@Override
	public void showSiteChildrenLay(RelativeLayout parent, String selectedSite) {
		Toast.makeText(context, R.string.smartlock_unsupportsite,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each command uses a fresh PAF1001WS4Phone with the contact's ID and password, and the
	 * payload is built for this lock's ID.
	 */
	public void open() {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Locker.open(ID));
	}

	public void close() {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Locker.close(ID));
	}

	/**
	 * Decodes a code of the form letter, number, '#'. The letters a, b, c, d, q, k and j are tried
	 * in that order, and the first one present wins. The number is the text between that letter's
	 * first occurrence and the first '#'. For example, "b2#" gives smartlock_the + 2 +
	 * smartlock_openinfo2. A code that matches none keeps the smartlock_alarm_somebodyout text set
	 * first. A missing '#' or a non-numeric part throws.
	 */
	public static String getStatus(String code) {
		if (tempcontext == null) {
			tempcontext = MyApp.app;
		}
		String Status = "";
		Status = tempcontext.getResources().getString(
				R.string.smartlock_alarm_somebodyout);
		if (code.contains("a")) {
			int i = Integer.parseInt(code.substring(code.indexOf("a") + 1,
					code.indexOf("#")));
			Status = tempcontext.getResources().getString(R.string.smartlock_the)
					+ i
					+ tempcontext.getResources().getString(
							R.string.smartlock_openinfo);
		} else if (code.contains("b")) {
			int i = Integer.parseInt(code.substring(code.indexOf("b") + 1,
					code.indexOf("#")));
			Status = tempcontext.getResources().getString(R.string.smartlock_the)
					+ i
					+ tempcontext.getResources().getString(
							R.string.smartlock_openinfo2);
		} else if (code.contains("c")) {
			int i = Integer.parseInt(code.substring(code.indexOf("c") + 1,
					code.indexOf("#")));
			Status = tempcontext.getResources().getString(R.string.smartlock_the)
					+ i
					+ tempcontext.getResources().getString(
							R.string.smartlock_openinfo3);
		} else if (code.contains("d")) {
			int i = Integer.parseInt(code.substring(code.indexOf("d") + 1,
					code.indexOf("#")));
			Status = tempcontext.getResources().getString(R.string.smartlock_the)
					+ i
					+ tempcontext.getResources().getString(
							R.string.smartlock_openinfo4);
		} else if (code.contains("q")) {
			int i = Integer.parseInt(code.substring(code.indexOf("q") + 1,
					code.indexOf("#")));
			// Values 6 to 13, 19 and any unlisted value keep the default text.
			switch (i) {
			case 0:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo5);
				break;
			case 1:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_errorpassword);
				break;
			case 2:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo6);
				break;
			case 3:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo7);
				break;
			case 4:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo8);
				break;
			case 5:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo9);
				break;
			case 14:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo10);
				break;
			case 15:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_alarm_deng);
				break;
			case 16:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_alarm_somebodyout);
				break;
			case 17:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_alarm_pry);
				break;
			case 18:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_alarm_pry2);
				break;
			case 20:
				Status = tempcontext.getResources().getString(
						R.string.smartlock_alarm_lowbattery);
				break;
			}
		} else if (code.contains("k1#") || code.contains("k2#")
				|| code.contains("k0#")) {
			// This branch is reached only by k0, k1 or k2 directly before '#'. 0 reports an
			// operator error, and 1 or 2 report success.
			int i = Integer.parseInt(code.substring(code.indexOf("k") + 1,
					code.indexOf("#")));
			if (i == 0) {
				Status = tempcontext.getResources().getString(
						R.string.operator_error);
			} else {
				Status = tempcontext.getResources().getString(
						R.string.gpio_success);
			}
		} else if (code.contains("j")) {
			int i = Integer.parseInt(code.substring(code.indexOf("j") + 1,
					code.indexOf("#")));
			// j1 has its own message; any other j value is shown as smartlock_the + number +
			// smartlock_openinfo12.
			if (i == 1) {
				Status = tempcontext.getResources().getString(
						R.string.smartlock_openinfo11);
			} else {
				Status = tempcontext.getResources().getString(R.string.smartlock_the)
						+ i
						+ tempcontext.getResources().getString(
								R.string.smartlock_openinfo12);
			}
		}
		return Status;
	}
}
