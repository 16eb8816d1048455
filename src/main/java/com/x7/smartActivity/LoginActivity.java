/*
 * Builds a login screen in code, fills it from remembered credentials and signs the user in over
 * the network. onCreate assembles three stacked panels: a logo, the account/password/login form,
 * and the forgot-password and register links. It then registers a receiver for the country-code
 * picker and restores the last account from preferences or, failing that, from a JSON file in the
 * app's files directory. Tapping login classifies the account text and runs LoginTask in the
 * background. The task's result either saves the credentials, updates the active account and opens
 * X7Smart, or re-enables the button with a message.
 */
package com.x7.smartActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.activity.AltogetherRegisterActivity;
import com.landalia.activity.BaseActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.network.LoginResult;
import com.p2p.core.network.NetManager;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
		// Custom variable	
		public static final int ANIMATION_END = 2;
		/**
		 * Both constants are message codes for mHandler. login sends ACCOUNT_NO_EXIST itself,
		 * without a network call, when a numeric account is too short to be a phone number.
		 */
		public static final int ACCOUNT_NO_EXIST = 3; // 账号不存在
	
		/**
		 * tx_1_1 shows the country dial code with a leading plus, tx_1_3 the account, tx_2_2 the
		 * password and tx_3 acts as the login button. They are created in getTwo and later read by
		 * initRememberPass, login and LoginTask.
		 */
		TextView tx_1_1;
		EditText tx_1_3;
		EditText tx_2_2;
		TextView tx_3;
		TextView title_text;
		
		/**
		 * Captured by login and read again by LoginTask.onPostExecute on success, so they hold
		 * what was typed when the task started.
		 */
		String mInputName;
		String mInputPwd;	
		
		/**
		 * Static and set in onCreate; every view, intent, preference call and receiver
		 * registration in this class uses it as its Context.
		 */
		public static Context mContext = null;
		private boolean  isRegFilter = false;		
		/**
		 * Account kind chosen by getcurrent_type or initRememberPass: 0 phone number, 1
		 * non-numeric id, 2 numeric id starting with 0, -1 numeric id too short.
		 */
		int current_type;
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			// regFilter runs before the views exist, but the receiver only touches tx_1_1 when a
			// broadcast arrives. initRememberPass needs the views, so setContentView must come
			// first. If preferences leave the account empty, the file is copied into preferences
			// and the fields are filled a second time.
			super.onCreate(savedInstanceState);

			mContext = LoginActivity.this;
			setContentView(getMain());

			regFilter();
			initRememberPass();
			if (tx_1_3.getText().length() <= 0) {
				getDataFromFile();
				initRememberPass();
			}
		}
		
		public RelativeLayout getMain() {
			// Every size below derives from the screen size, so the layout scales with the device
			// rather than using dp or XML.
			int w = PafEntity.ViewCon.getScreenWidth(mContext);
			int h = PafEntity.ViewCon.getScreenHeight(mContext);
			
			RelativeLayout rl_main = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(w, h);
			rl_main.setLayoutParams(pa_main);
			rl_main.setBackgroundResource(R.drawable.background);
	
			rl_main.addView(getOne());
			rl_main.addView(getTwo());
			rl_main.addView(getThree());
			
			return rl_main;
		}
		
		/**
		 * Logo panel: a square half the screen width. Its top margin is w/6 of that half width, so
		 * on a 1080-pixel screen the square is 540 pixels with a 90-pixel gap above it.
		 */
		private RelativeLayout getOne() {
			/**定义长宽*/
			int w = PafEntity.ViewCon.getScreenWidth(mContext , 0.5);
			int h = PafEntity.ViewCon.getScreenWidth(mContext , 0.5);
			
			/**布局*/
			RelativeLayout rl_one = new RelativeLayout(mContext);
			
			/**组件*/
			TextView tx_Logo = new TextView(mContext);
			
			/**布局参数*/
			RelativeLayout.LayoutParams pa_one  		= new RelativeLayout.LayoutParams(w,h);
			RelativeLayout.LayoutParams pa_logo 		= new RelativeLayout.LayoutParams(w,h);

			pa_one.alignWithParent = true;
			pa_one.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pa_one.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pa_one.topMargin = w/6;
			
			rl_one.setLayoutParams(pa_one);
			tx_Logo.setLayoutParams(pa_logo);
		
			tx_Logo.setText("");
			tx_Logo.setTextSize(24);
			tx_Logo.setTextColor(Color.BLACK);
			tx_Logo.setBackgroundResource(R.drawable.loginlogo);
			tx_Logo.setGravity(Gravity.CENTER);
					
			rl_one.addView(tx_Logo);
			return rl_one;
		}
		
		private RelativeLayout getTwo() {
			/**定义长宽*/
			int w = PafEntity.ViewCon.getScreenWidth(mContext);
			// The form takes a quarter of the screen height and starts 30% down. On a 1080x1920
			// screen h is 480, each row is 120 high, and the top margin is 576.
			int h = PafEntity.ViewCon.getScreenHeight(mContext , 0.25);
			int paTopMargin = PafEntity.ViewCon.getScreenHeight(mContext);
			/**布局*/
			RelativeLayout rl_two 		= new RelativeLayout(mContext);
			LinearLayout ll_Login 		= new LinearLayout(mContext);
			LinearLayout ll_Login_1 	= new LinearLayout(mContext);
			LinearLayout ll_Login_2 	= new LinearLayout(mContext);
			LinearLayout ll_Login_3 	= new LinearLayout(mContext);
			
			/**事件*/
			OnClickListener OC = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are dispatched by the numeric tag each view was given below: 11 opens
					// the country-code search list and 30 starts login.
					int tag = Integer.parseInt(v.getTag().toString());
					switch(tag){
						case 11://选择国家区号
							Intent i = new Intent(mContext,SearchListActivity.class);
							startActivity(i);
							break;
						case 30://登录
							login();						
							break;
					
					}
				}
			};
			OnTouchListener OT = new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// only the press is consumed; the password is shown while held
					boolean b = true;
					// On press the eye icon switches and the password shows in plain text.
					// Returning true here keeps the following move and up events coming to this
					// view, so the up event can mask the password again.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundResource(R.drawable.ic_login_pwd_see);
						tx_2_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					else {
						if(event.getAction() == MotionEvent.ACTION_UP)
						{
							v.setBackgroundResource(R.drawable.ic_login_pwd_unsee);
							tx_2_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}
						b = false;
					}
					return b;
				}
			};
			
			
				/**组件*/
				tx_1_1 		= new TextView(mContext);
				TextView tx_1_2 		= new TextView(mContext);
				tx_1_3 		= new EditText(mContext);
				
				TextView tx_2_1 		= new TextView(mContext);
				tx_2_2 		= new EditText(mContext);
				TextView tx_2_3 		= new TextView(mContext);
				
				tx_3 		= new TextView(mContext);
				
			/**布局参数*/
			RelativeLayout.LayoutParams pa_two  		= new RelativeLayout.LayoutParams(w,h);
			// The form column is 75% of the screen width. On a 1080-pixel screen that is 810: the
			// account row fits 236 for the dial code, 2 plus a 5 margin for the divider and 567
			// for the field. The password row fits 738 for the field and 72 for the square eye
			// icon.
			RelativeLayout.LayoutParams pa_Login 		= new RelativeLayout.LayoutParams((int)(w*0.75),h);

			LinearLayout.LayoutParams pa_content = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , (int)(h*0.25));
			
			LinearLayout.LayoutParams pa_1_1 	= new LinearLayout.LayoutParams((int)(w*0.3*0.75) - 7 , (int)(h*0.25));
			LinearLayout.LayoutParams pa_1_2 	= new LinearLayout.LayoutParams(2 , (int)(h*0.1));
			LinearLayout.LayoutParams pa_1_3 	= new LinearLayout.LayoutParams((int)(w*0.7*0.75) , (int)(h*0.25));
			
			LinearLayout.LayoutParams pa_2_1 	= new LinearLayout.LayoutParams((int)(w*0*0.75) , (int)(h*0.25));
			LinearLayout.LayoutParams pa_2_2 	= new LinearLayout.LayoutParams((int)(w*0.75)- (int)(h*0.15), (int)(h*0.25));
			LinearLayout.LayoutParams pa_2_3 	= new LinearLayout.LayoutParams((int)(h*0.15), (int)(h*0.15));

			LinearLayout.LayoutParams pa_3 		= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , (int)(h*0.25));
			
			pa_two.alignWithParent = true;
			pa_two.topMargin = (int) (paTopMargin * 0.3);
			pa_two.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			pa_Login.alignWithParent = true;
			pa_Login.addRule(RelativeLayout.CENTER_HORIZONTAL);

			pa_content.topMargin = (int)(h*0.05);

			pa_1_2.rightMargin = 5;
				
			rl_two.setLayoutParams(pa_two);
			ll_Login.setLayoutParams(pa_Login);
			ll_Login_1.setLayoutParams(pa_content);
			ll_Login_2.setLayoutParams(pa_content);
			ll_Login_3.setLayoutParams(pa_content);
				
			tx_1_1.setTag(11);
			tx_1_3.setTag(13);
				
			tx_2_3.setTag(23);

			tx_3.setTag(30);
				
			tx_1_1.setLayoutParams(pa_1_1);
			tx_1_2.setLayoutParams(pa_1_2);
			tx_1_3.setLayoutParams(pa_1_3);
				
			tx_2_1.setLayoutParams(pa_2_1);
			tx_2_2.setLayoutParams(pa_2_2);
			tx_2_3.setLayoutParams(pa_2_3);
				
			tx_3.setLayoutParams(pa_3);
			
			ll_Login.setOrientation(LinearLayout.VERTICAL);
			ll_Login_1.setOrientation(LinearLayout.HORIZONTAL);
			ll_Login_2.setOrientation(LinearLayout.HORIZONTAL);
			ll_Login_3.setOrientation(LinearLayout.HORIZONTAL);
				
			ll_Login  .setGravity(Gravity.CENTER);
			ll_Login_1.setGravity(Gravity.CENTER);
			ll_Login_2.setGravity(Gravity.CENTER);
			ll_Login_3.setGravity(Gravity.CENTER);

			tx_1_1.setGravity(Gravity.CENTER);
			tx_1_2.setGravity(Gravity.CENTER);
			tx_1_3.setGravity(Gravity.CENTER_VERTICAL);
			tx_2_2.setGravity(Gravity.CENTER_VERTICAL);
			tx_3.setGravity(Gravity.CENTER);
				
			// Default dial code; initRememberPass replaces it with the remembered code or one
			// picked from the locale.
			tx_1_1.setText("+86");
			tx_1_2.setText(" ");
			tx_1_3.setHint(R.string.smart_loginID);
				

			tx_2_3.setText("");
			tx_2_2.setHint(R.string.inputpassword);
		
			tx_3.setText(R.string.login);
				
			ll_Login_1.setBackgroundResource(R.drawable.smartbgbase_00_1ws_3c);
			ll_Login_2.setBackgroundResource(R.drawable.smartbgbase_00_1ws_3c);

			tx_1_2.setBackgroundResource(R.drawable.smartbgbase_00_1ws_3c);

			tx_1_3.setBackgroundResource(0);
			tx_2_2.setBackgroundResource(0);
			tx_2_3.setBackgroundResource(R.drawable.ic_login_pwd_unsee);
			tx_3 .setBackgroundResource(R.drawable.smarttextbggroup_fforange_0s_360c);

			tx_1_1.setTextColor(Color.BLACK);
			tx_1_2.setTextColor(Color.BLACK);
			tx_1_3.setTextColor(Color.BLACK);
		
			tx_2_1.setTextColor(Color.BLACK);
			tx_2_2.setTextColor(Color.BLACK);
			tx_2_3.setTextColor(Color.BLACK);
		
			tx_3  .setTextColor(Color.BLACK);
				
			tx_1_1.setTextSize(11);
			tx_1_2.setTextSize(11);
			tx_1_3.setTextSize(11);
			tx_2_1.setTextSize(11);
		
			tx_2_2.setTextSize(11);
			tx_2_3.setTextSize(11);
		
			tx_3  .setTextSize(11);

			
			// The password starts masked, and the touch listener on tx_2_3 toggles it only while
			// the icon is held.
			tx_2_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			/**设置触发器*/
			tx_1_1.setOnClickListener(OC);
		
			tx_2_3.setOnTouchListener(OT);
			tx_3.setOnClickListener(OC);

			ll_Login_1.addView(tx_1_1);
			ll_Login_1.addView(tx_1_2);
			ll_Login_1.addView(tx_1_3);
			
			ll_Login_2.addView(tx_2_2);
			ll_Login_2.addView(tx_2_3);
			
			ll_Login_3.addView(tx_3);
			
			ll_Login.addView(ll_Login_1);
			ll_Login.addView(ll_Login_2);
			ll_Login.addView(ll_Login_3);
			rl_two.addView(ll_Login);
			
			return rl_two;
		}	
		
		/**
		 * Link row: 75% of the screen wide, 7% high, placed 58% down. Forgot-password sits on the
		 * left and register on the right, each 20 pixels from its edge.
		 */
		private RelativeLayout getThree() {
			/**定义长宽*/
			
			int w = PafEntity.ViewCon.getScreenWidth(mContext , 0.75);
			PafEntity.ViewCon.getScreenHeight(mContext);
			int h = PafEntity.ViewCon.getScreenHeight(mContext , 0.07);
						
			/**布局*/
			RelativeLayout rl_three = new RelativeLayout(mContext);
		
			/**事件*/
			OnClickListener OC = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tag 41 opens the forgot-password screen and tag 42 the registration screen;
					// any other tag does nothing.
					int tag = Integer.parseInt(v.getTag().toString());
					String s = ((TextView)v).getText().toString();
					switch(tag){
						case 41://忘记密码
							Intent forget = new Intent(mContext,ForgetPasswordActivity.class);
							startActivity(forget);
							break;
						case 42://注册
							Intent in = new Intent(mContext, AltogetherRegisterActivity.class);
							startActivity(in);
							break;
					}
				}
			};

			/**组件*/
		
			TextView tx_4_1 = new TextView(mContext);
			TextView tx_4_2 = new TextView(mContext);
			
			/**布局参数*/
			RelativeLayout.LayoutParams pa_three = new RelativeLayout.LayoutParams(w,h);
			RelativeLayout.LayoutParams pa_1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,h);
			RelativeLayout.LayoutParams pa_2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,h);

			
			pa_three.alignWithParent = true;
			pa_1.alignWithParent = true;
			pa_2.alignWithParent = true;

			pa_three.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pa_three.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			pa_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			pa_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			pa_1.addRule(RelativeLayout.CENTER_VERTICAL);
			pa_2.addRule(RelativeLayout.CENTER_VERTICAL);

			pa_three.topMargin = PafEntity.ViewCon.getScreenHeight(mContext , 0.58);
			pa_1.leftMargin = 20;
			pa_2.rightMargin = 20;
				
			tx_4_1.setTag(41);
			tx_4_2.setTag(42);

			rl_three.setLayoutParams(pa_three);
			tx_4_1.setLayoutParams(pa_1);
			tx_4_2.setLayoutParams(pa_2);
				
			tx_4_1.setText(R.string.forget_pwd);
			tx_4_2.setText(R.string.register);
				
			tx_4_1.setTextColor(Color.BLACK);
			tx_4_2.setTextColor(Color.BLACK);
		
			tx_4_1.setTextSize(11);
			tx_4_2.setTextSize(11);
				
			tx_4_1.setOnClickListener(OC);
			tx_4_2.setOnClickListener(OC);

			rl_three.addView(tx_4_1);
			rl_three.addView(tx_4_2);
					
			return rl_three;
		}	

		/**
		 * Hands the URL to whatever activity handles ACTION_VIEW for it.
		 */
		private void OpenWeb(String argURL,String uname){
	        Uri uri = Uri.parse(argURL);
	        Intent about = new Intent(Intent.ACTION_VIEW, uri);  
	        startActivity(about);  
		}	

		public void initComponent()
		{}

		
		/** 读取缓存账号密码文件 */
		private void getDataFromFile() {
			// The file sits at filesDir/X7Data/myKey.key and holds the JSON object written by
			// saveDataToFile.
			String keyPath = mContext.getFilesDir()
					+ "/X7Data/"
					+ "myKey.key";
			File file = new File(keyPath);
			boolean exists = file.exists();
			try {
				if (exists) {
					FileInputStream in = new FileInputStream(file);
					// Reads into a 1024-byte buffer. trim removes the trailing zero bytes left in
					// it, because it strips every character at or below a space, so the JSON
					// parser sees only the text.
					byte[] b = new byte[1024];
					try {
						in.read(b);
					} finally {
						in.close();
					}
					String string = new String(b);
					JSONObject jdata = new JSONObject(string.trim());
					if (jdata != null && jdata.length() > 0) {
						// current_type is stored as a string. Type 0 restores the phone name,
						// password and country code, and type 1 restores the email-style name and
						// password and marks email as the recent login type. Type 2 records are
						// left out.
						current_type = Integer.parseInt(jdata
								.getString("current_type"));
						if (current_type == 0) {
							SharedPreferencesManager.getInstance().putData(
									mContext, "gwell", "recentName",
									jdata.getString("loginid"));
							SharedPreferencesManager.getInstance().putData(
									mContext, "gwell", "recentPass",
									jdata.getString("loginpassword"));
							SharedPreferencesManager
									.getInstance().putData(mContext, "gwell",
											"recentCode",
											jdata.getString("country"));	
						} else if (current_type == 1) {

							SharedPreferencesManager.getInstance().putData(
									mContext, "gwell", "recentName_email",
									jdata.getString("loginid"));
							SharedPreferencesManager.getInstance().putData(
									mContext, "gwell", "recentPass_email",
									jdata.getString("loginpassword"));
							SharedPreferencesManager.getInstance().putRecentLoginType(mContext, 1);
						} else if (current_type == 2) {

						}

					}
				}
			} catch (Exception e) {

			}

		}

		private void saveDataToFile(JSONObject saveData) {
			// mkdir creates a single directory level, which is enough because filesDir is the
			// parent.
			String keyPath = mContext.getFilesDir() + "/X7Data/";
			String keyName = "myKey.key";
			File filedir = new File(keyPath);
			if (!filedir.exists()) {
				filedir.mkdir();
			}
			File file = new File(keyPath + keyName);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (Exception e) {

				}
			}
			if (file != null) {
				try {
					// Opening the stream truncates the file, so each successful login replaces the
					// whole record with the new JSON text.
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] writeinfo = saveData.toString().getBytes();
						out.write(writeinfo);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void initRememberPass() {
			String recentName;
			String recentPass;
			String recentCode;
			
			// Any recent login type other than 0 is treated as type 1, so the fields come from the
			// email-style keys.
			if(SharedPreferencesManager.getInstance().getRecentLoginType(mContext) == 0){
				current_type = 0;
			}else{
				current_type = 1;
			}
			
			
			if (current_type == 0) {
				recentName = SharedPreferencesManager.getInstance()
						.getData(mContext, "gwell", "recentName");
				recentPass = SharedPreferencesManager.getInstance()
						.getData(mContext, "gwell", "recentPass");
				recentCode = SharedPreferencesManager.getInstance()
						.getData(mContext, "gwell", "recentCode");
				if (!recentName.equals("")) {
					tx_1_3.setText(recentName);
				} else {
					tx_1_3.setText("");
				}

				if (!recentCode.equals("")) {
					// Stored codes lack the plus, which LoginTask strips before saving. A stored
					// "86" shows as "+86".
					tx_1_1.setText("+" + recentCode);
				} else {
					// With no stored code, the locale's country picks the default: "+886" for TW,
					// "+86" for CN and "+1" for everything else.
					if (getResources().getConfiguration().locale.getCountry()
							.equals("TW")) {
						tx_1_1.setText("+886");
					} else if (getResources().getConfiguration().locale
							.getCountry().equals("CN")) {
						tx_1_1.setText("+86");
					} else {
						tx_1_1.setText("+1");
					}
				}

				// The password is filled only when the matching remember-password flag is set;
				// otherwise the field is cleared.
				if (SharedPreferencesManager.getInstance()
						.getIsRememberPass(mContext)) {
					if (!recentPass.equals("")) {
						tx_2_2.setText(recentPass);
					} else {
						tx_2_2.setText("");
					}
				} else {
					tx_2_2.setText("");
				}
			} else {
				recentName = SharedPreferencesManager.getInstance().getData(
						mContext, "gwell", "recentName_email");
				recentPass = SharedPreferencesManager.getInstance().getData(
						mContext, "gwell", "recentPass_email");
				if (!recentName.equals("")) {
					tx_1_3.setText(recentName);
				} else {
					tx_1_3.setText("");
				}
				if (SharedPreferencesManager.getInstance().getIsRememberPass_email(
						mContext)) {
					if (!recentPass.equals("")) {
						tx_2_2.setText(recentPass);
					} else {
						tx_2_2.setText("");
					}
				} else {
					tx_2_2.setText("");
				}
			}
		}
		
		
		/**
		 * The receiver is registered on mContext and unregistered in onDestroy. isRegFilter
		 * records this so unregisterReceiver, which throws for a receiver that is not registered,
		 * is called at most once.
		 */
		public void regFilter() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.prilevio.REPLACE_EMAIL_LOGIN");
			filter.addAction("com.prilevio.REPLACE_PHONE_LOGIN");
			filter.addAction("com.prilevio.ACTION_COUNTRY_CHOOSE");
			mContext.registerReceiver(mReceiver, filter);
			isRegFilter = true;
		}

		private BroadcastReceiver mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Of the three registered actions, only the country choice changes the view:
				// info[1] is shown as the dial code with a plus prepended.
				if (intent.getAction().equals("com.prilevio.ACTION_COUNTRY_CHOOSE")) {
					String[] info = intent.getStringArrayExtra("info");
					tx_1_1.setText(info[0]);
					tx_1_1.setText("+" + info[1]);
				}
			}
		};
		//响应结果
		private Handler mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				/**信息处理器*/
				switch(msg.what){
				case ANIMATION_END:
					// Shrinks both axes from 1 to 0.1 about the view's centre; pivot type 1 is
					// relative to the view itself.
					ScaleAnimation scale = new ScaleAnimation(1f,0.1f,1f,0.1f,1,0.5f,1,0.5f);
					scale.setDuration(300);

					break;
				case ACCOUNT_NO_EXIST:
					// Restores the button that login disabled, the same recovery that LoginTask
					// uses for failed results.
					T.showShort(mContext, R.string.account_no_exist);
					tx_3.setText(R.string.login);
					tx_3.setEnabled(true);
					break;
				
				}
				// Returning false lets the Handler's own handleMessage run as well after this
				// callback.
				return false;
			}
		});

		@Override
		public void onBackPressed() {
			// Passes true to the base class's isGoExit before closing this screen.
			super.isGoExit(true);
			finish();
		}
		
		
		private void getcurrent_type(){
			mInputName = tx_1_3.getText().toString().trim();
			
			/**判断是否是邮箱,是就获
			 * 取邮箱 */
			if (Utils.isNumeric(mInputName)) {
				if (mInputName.charAt(0) != '0' && mInputName.length() > 7) {
					current_type = 0;
				} else if (mInputName.charAt(0) != '0' && mInputName.length() <= 7) {
					current_type = -1;
				} else {
					current_type = 2;
				}
			} else {
				current_type = 1;
			}
		}
		
		/** 登陆 */
		private void login() {

			getcurrent_type();
			
			mInputPwd = tx_2_2.getText().toString().trim();
			if (mInputName != null && !mInputName.equals("") && mInputPwd != null
					&& !mInputPwd.equals("")) {
				// The button is disabled before any request starts, so repeated taps cannot start
				// a second task. Every path that ends the attempt other than success turns it back
				// on.
				tx_3.setText(mContext.getResources().getString(R.string.login_ing));
				tx_3.setEnabled(false);

				if (current_type == 0) {
					// Phone logins send the dial code and number joined by a dash, for example
					// "+86-13812345678".
					String name = tx_1_1.getText().toString() + "-"
							+ mInputName;
					new LoginTask(
							name,
							mInputPwd).execute();
				} else if (current_type == -1) {
					mHandler.sendEmptyMessage(ACCOUNT_NO_EXIST);
				} else {

					// Types 1 and 2 send the typed text unchanged.
					new LoginTask(
							mInputName,
							mInputPwd).execute();
				}

			} else if ((mInputName == null || mInputName.equals(""))
					&& mInputPwd != null && !mInputPwd.equals("")) {
				T.showShort(mContext, R.string.input_account);
			} else if (mInputName != null && !mInputName.equals("")
					&& (mInputPwd == null || mInputPwd.equals(""))) {
				T.showShort(mContext, R.string.input_password);
			} else {
				T.showShort(mContext, R.string.input_tip);
			}

		}
		
		
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (isRegFilter) {
				isRegFilter = false;
				mContext.unregisterReceiver(mReceiver);
			}
		}		
		
		/**
		 * Runs the network login off the main thread and handles the result back on it. error_code
		 * 0 is success, 2 unknown account, 3 wrong password, 23 session error and 998 retry;
		 * anything else is a generic failure.
		 */
		class LoginTask extends AsyncTask {
			String username;
			String password;

			public LoginTask(String username, String password) {
				this.username = username;
				this.password = password;
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Waits one second before calling NetManager.login with the stored name and
				// password; the JSON it returns becomes the argument of onPostExecute.
				Utils.sleepThread(1000L);
				return NetManager.getInstance(mContext).login(username,
						password);
			}

			@Override
			protected void onPostExecute(Object object) {
				LoginResult result = NetManager
						.createLoginResult((JSONObject) object);
				// error_code arrives as a string and is parsed here, so a non-numeric code throws
				// instead of reaching the default case.
				switch (Integer.parseInt(result.error_code)) {
				case 0:
					/* 如果登陆记住账号 */
					if (current_type == 0) {
						SharedPreferencesManager.getInstance().putData(mContext,
								"gwell", "recentName", mInputName);
						SharedPreferencesManager.getInstance().putData(mContext,
								"gwell", "recentPass", mInputPwd);

						String code = tx_1_1.getText().toString();
						// Drops the leading plus: "+86" becomes "86", which initRememberPass later
						// shows as "+86" again.
						code = code.substring(1, code.length());
						SharedPreferencesManager.getInstance().putData(mContext,
								"gwell", "recentCode", code);
						SharedPreferencesManager.getInstance()
								.putRecentLoginType(mContext, 0);
						JSONObject obj = new JSONObject();
						try {
							obj.put("current_type", "" + current_type);
							obj.put("country", code);
							obj.put("loginid", mInputName);
							obj.put("loginpassword", mInputPwd);

						} catch (Exception e) {

						}
						saveDataToFile(obj);

					} else {
						SharedPreferencesManager.getInstance().putData(mContext,
								"gwell", "recentName_email", mInputName);
						SharedPreferencesManager.getInstance().putData(mContext,
								"gwell", "recentPass_email", mInputPwd);
						SharedPreferencesManager.getInstance()
								.putRecentLoginType(mContext, 1);

						ArrayList<String> data = new ArrayList<String>();
						data.add(mInputName);
						data.add(mInputPwd);
						JSONObject obj = new JSONObject();
						try {
							// The file keeps the real type, so a type-2 login written here is not
							// restored by getDataFromFile.
							obj.put("current_type", "" + current_type);
							obj.put("loginid", mInputName);
							obj.put("loginpassword", mInputPwd);

						} catch (Exception e) {

						}
						saveDataToFile(obj);
					}
					// Parsing through Long normalises the codes, for example "007" becomes "7",
					// and throws if a code is not a whole number.
					String codeStr1 = String.valueOf(Long
							.parseLong(result.rCode1));
					String codeStr2 = String.valueOf(Long
							.parseLong(result.rCode2));

					// Updates the existing active account when there is one, so fields not set
					// here keep their stored values.
					Account account = AccountPersist.getInstance()
							.getActiveAccountInfo(mContext);
					if (account == null) {
						account = new Account();
					}
					account.three_number = result.contactId;
					account.phone = result.phone;
					account.email = result.email;
					account.sessionId = result.sessionId;
					account.rCode1 = codeStr1;
					account.rCode2 = codeStr2;
					account.countryCode = result.countryCode;

					AccountPersist.getInstance().setActiveAccount(mContext,
							account);

					// Read back from the persisted account, so the static id matches what
					// setActiveAccount stored.
					NpcCommon.mThreeNum = AccountPersist.getInstance()
							.getActiveAccountInfo(mContext).three_number;

					Intent login = new Intent(mContext,
							X7Smart.class);
					startActivity(login);
					((LoginActivity) mContext).finish();
					break;
				case 2:
					T.showShort(mContext, R.string.account_no_exist);
					tx_3.setText(R.string.login);
					tx_3.setEnabled(true);
					break;
				case 3:
					T.showShort(mContext, R.string.password_error);
					tx_3.setText(R.string.login);
					tx_3.setEnabled(true);
					break;
				case 23:
					Intent i = new Intent();
					// The session error is broadcast through the application object so that any
					// registered receiver in the app can react to it.
					i.setAction("com.prilevio.SESSION_ID_ERROR");
					MyApp.app.sendBroadcast(i);
					tx_3.setText(R.string.login);
					tx_3.setEnabled(true);
					break;
				case 998:
					// Retries with the same name and password. The button stays disabled, and the
					// retries continue as long as the server keeps answering 998.
					new LoginTask(username, password).execute();
					break;
				default:
					T.showShort(mContext, R.string.loginfail);
					tx_3.setText(R.string.login);
					tx_3.setEnabled(true);
					break;
				}

			}

		}

		@Override
		public int getActivityInfo_2() {
			return 2;
		}

}
