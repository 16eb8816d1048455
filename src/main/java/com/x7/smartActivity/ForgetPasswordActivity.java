/*
 * Lets a user recover an account password either by email or by a phone verification code. onClick
 * routes the id field: an email address starts a background send and then closes the screen, while
 * a phone number looks up the account's ID and VKey on a worker thread, reveals the password
 * section and starts a 120-second button lockout. Save then checks the code and the matching
 * passwords, verifies the code with the stored ID and VKey, and resets the password. Worker
 * threads report back through Handlers created on the main thread, and the chosen country code
 * arrives by broadcast.
 */
package com.x7.smartActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.activity.BaseActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.utils.Utils;
import com.p2p.core.network.NetManager;
import com.prilevio.R;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener
{
	EditText et_forget_id,et_forget_code,et_forget_newpassword,et_forget_renewpassword;
	LinearLayout forget_phonepswset;
	TextView tx_forget_country,tx_forget_ok,tx_forget_regetcode,tx_forget_save,tx_forget_back;
	Context context;
	/**
	 * Set true once onCreate finishes and false in onDestroy; the countdown thread polls it to
	 * stop ticking and to skip the final button reset after the screen is gone.
	 */
	Boolean isView = false;
	/**
	 * Filled by startPhoneset from the phone lookup and read by resetpsd for both the code check
	 * and the reset; they stay empty if the lookup failed.
	 */
	String ID = "",VKey = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		// Registered so that a country picked in SearchListActivity comes back as a broadcast and
		// updates tx_forget_country.
		regFilter();
		isView = true;
	}
	@Override
	public int getActivityInfo_2()
	{
		return 0;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isView = false;
	}
	private void initView()
	{
		setContentView(R.layout.forgetpassword);
		et_forget_id = (EditText)findViewById(R.id.et_forget_id);
		et_forget_code = (EditText)findViewById(R.id.et_forget_code);
		et_forget_newpassword = (EditText)findViewById(R.id.et_forget_newpassword);
		et_forget_renewpassword = (EditText)findViewById(R.id.et_forget_renewpassword); 
		forget_phonepswset = (LinearLayout)findViewById(R.id.forget_phonepswset);
		tx_forget_country = (TextView)findViewById(R.id.tx_forget_country); 
		tx_forget_ok = (TextView)findViewById(R.id.tx_forget_ok);
		tx_forget_regetcode = (TextView)findViewById(R.id.tx_forget_regetcode);
		tx_forget_save = (TextView)findViewById(R.id.tx_forget_save);
		tx_forget_back = (TextView)findViewById(R.id.tx_forget_back);
		tx_forget_country.setOnClickListener(this);
		tx_forget_ok.setOnClickListener(this); 
		tx_forget_regetcode.setOnClickListener(this); 
		tx_forget_save.setOnClickListener(this);
		tx_forget_back.setOnClickListener(this); 
	}
	/**
	 * Receives the country choice; the second setText overrides the first, so the label shows "+"
	 * plus info[1], e.g. "+86", which startPhoneset and resetpsd later read with the first
	 * character cut off.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("com.prilevio.ACTION_COUNTRY_CHOOSE"))
			{
				String[] info = intent.getStringArrayExtra("info");
				tx_forget_country.setText(info[0]);
				tx_forget_country.setText("+"+info[1]);
			}
		}
	};
	private void regFilter()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.prilevio.ACTION_COUNTRY_CHOOSE");
		registerReceiver(mReceiver, filter);
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			
			case R.id.tx_forget_back:
				finish();
				break;
			case R.id.tx_forget_country:
				// The picked country returns through mReceiver, not through an activity result.
				Intent i = new Intent(this,SearchListActivity.class);
				startActivity(i);
				break;
			// Both buttons run the same request, so resending a code works exactly like the first
			// send.
			case R.id.tx_forget_regetcode:
			case R.id.tx_forget_ok:
				if(checkidIsPhone(et_forget_id.getText().toString().trim()))
				{
					startPhoneset(tx_forget_country.getText().toString().trim(),et_forget_id.getText().toString().trim());
					// Both buttons stay disabled until the countdown ends.
					tx_forget_ok.setEnabled(false);
					tx_forget_regetcode.setEnabled(false);
					startTimer();
				}
				else if(checkidIsEmail(et_forget_id.getText().toString().trim()))
				{
					// The email path sets no countdown; the screen closes three seconds after the
					// send.
					sendEmailMaessage(et_forget_id.getText().toString().trim());
				}
				else 
				{
					et_forget_id.setError(context.getString(R.string.forget_error_id));
				}
				break;
			case R.id.tx_forget_save:
				// checkCodeNull returns true when the code field has text, so this error shows for
				// an empty code; resetpsd runs only when the passwords also pass.
				if(!checkCodeNull())
				{
					et_forget_code.setError(context.getString(R.string.forget_error_code));
				}else if(checkPasswordNull())
				{
					resetpsd();
				}
				break;
		}
	}
	/**
	 * Accepts a phone number only when it is numeric per Utils.isNumeric, does not start with "0"
	 * and has at least 8 characters: "13800001111" passes, while "0123456789" and "1234567" fail.
	 */
	private Boolean checkidIsPhone(String forgetid)
	{
		if(forgetid.isEmpty())
			return false;
		if(Utils.isNumeric(forgetid))
		{
			if(!forgetid.startsWith("0")&&forgetid.length()>7)
			{
				return true;
			}else 
			{
				return false;
			}
		}
		return false;
	}
	private Boolean checkidIsEmail(String forgetid)
	{
		if(forgetid.isEmpty())
			return false;
		return Utils.isEmial(forgetid);
	}
	/**
	 * Returns true when the code field is non-empty; it does not trim, so a code made of spaces
	 * passes here.
	 */
	private Boolean checkCodeNull()
	{
		if(et_forget_code.getText().toString().isEmpty())
		{
			return false;
		}
		return true;
	}
	/**
	 * Returns true only when both fields are non-empty and equal; otherwise it marks the first
	 * failing case with an error: empty new password, then empty repeat, then a mismatch.
	 */
	private Boolean checkPasswordNull()
	{
		String pwdnew = et_forget_newpassword.getText().toString();
		String pwdrenew = et_forget_renewpassword.getText().toString();
		if(pwdnew.isEmpty())
		{
			et_forget_newpassword.setError(context.getText(R.string.input_password));
		}else if(pwdrenew.isEmpty())
		{
			et_forget_renewpassword.setError(context.getText(R.string.input_password));
		}else 
		{
			if(!pwdrenew.equals(pwdnew))
			{
				et_forget_renewpassword.setError(context.getText(R.string.differentpassword));
				return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Sends the recovery email off the main thread, then posts message 0 (disable OK, success
	 * toast) as soon as sendEmail returns and message 1 (finish) three seconds later.
	 */
	private void sendEmailMaessage(final String forgetid)
	{
		// Created here on the main thread so its callback runs on the UI thread even though the
		// worker thread posts to it.
		Handler handler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message arg0)
			{
				if(arg0.what == 0)
				{
					tx_forget_ok.setEnabled(false);
					Toast.makeText(context, R.string.forget_sendSucess, Toast.LENGTH_LONG).show();
				}
				if (arg0.what == 1)
				{
					finish();
				}
				return false;
			}
		});
		new Thread(new Runnable() 
		{
			
			@Override
			public void run()
			{
				NetManager.getInstance(context).sendEmail(forgetid);
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		}).start(); 
	}
	/**
	 * Looks up the account for the phone number; on success it stores ID and VKey and posts 1,
	 * which shows the password section, while any exception (null result, missing key, non-numeric
	 * ID) posts 0 and leaves the section hidden.
	 */
	private void startPhoneset(final String CountryCode,final String forgetid)
	{
		Handler handler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message arg0)
			{
				if (arg0.what != 0)
				{
					forget_phonepswset.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		new Thread(new Runnable() 
		{
			
			@Override
			public void run()
			{
				// substring(1) drops the leading "+" that mReceiver puts on the country label, so
				// "+86" is sent as "86".
				JSONObject obj = NetManager.getInstance(context).getAccountByPhoneNO(CountryCode.substring(1,CountryCode.length()), forgetid);
				try
				{
					// Masking with 0xfffffff keeps the low 28 bits, so the value is non-negative
					// and at most 268435455, nine digits; the check below therefore always
					// prepends one zero. Example: ID 12345678 becomes "012345678".
					int temp = (int)(Integer.parseInt(obj.get("ID").toString())&0xfffffff);
					ID = temp+"";
					if(ID.length()<10)
						ID = "0"+ID;
					VKey = obj.get("VKey").toString();
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}catch(Exception e)
				{
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start(); 
	}
	/**
	 * Checks the entered code against the server using the ID and VKey from startPhoneset, and on
	 * success resets the password; the handler then shows the success label and closes after three
	 * seconds (1, then 2) or shows the retry label and marks the code field (-1).
	 */
	private void resetpsd()
	{
		Handler handle = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message arg0)
			{
				if (arg0.what == -1)
				{
					tx_forget_save.setText(R.string.forget_error_retry);
					et_forget_code.setError(context.getString(R.string.forget_error_code));
				}else if(arg0.what == 1)
				{
					tx_forget_save.setText(R.string.set_successful);
				}else if(arg0.what == 2)
				{
					finish();
				}
				return false;
			}
		});
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// The country label gets the same first-character stripping here as in
				// startPhoneset.
				String CountryCode = tx_forget_country.getText().toString().trim();
				String forgetid = et_forget_id.getText().toString().trim();
				String PhoneVerifyCode = et_forget_code.getText().toString().trim();
				JSONObject obj = NetManager.getInstance(context).getCheckPhoneVKey(ID, VKey, CountryCode.substring(1,CountryCode.length()), forgetid, PhoneVerifyCode);
				try
				{
					// The reset is sent only when error_code is "0". Any exception, such as a
					// missing error_code, shows the retry prompt as a rejected code does.
					if(obj.getString("error_code").equals("0"))
					{
						// Both new-password fields are passed; checkPasswordNull has already
						// required them to be equal.
						NetManager.getInstance(context).resetPwd(ID, VKey, et_forget_newpassword.getText().toString().trim(), et_forget_renewpassword.getText().toString().trim());
						handle.sendEmptyMessage(1);
						handle.sendEmptyMessageDelayed(2, 3000);
					}else 
					{
						handle.sendEmptyMessage(-1);
					}
				} catch (Exception e) 
				{
					handle.sendEmptyMessage(-1);
					return;
				}
			}
		}).start();
	}
	private void startTimer()//获取验证码倒计时120s
	{
		Handler handler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message arg0)
			{
				if(arg0.what == 0)
				{
					tx_forget_ok.setEnabled(true);
					tx_forget_regetcode.setEnabled(true);
					tx_forget_ok.setText(R.string.ok_btn);
					tx_forget_regetcode.setText(R.string.forget_resendCode);
				}else 
				{
					// Any message other than 0 carries the remaining seconds in obj and shows them
					// on both buttons.
					tx_forget_ok.setText(arg0.obj.toString());
					tx_forget_regetcode.setText(arg0.obj.toString());
				}
				return false;
			}
		});
		new Thread(new Runnable() 
		{
			
			@Override
			public void run()
			{
				// The post-decrement sends 119 down to 0, one per second, so the labels count
				// through 120 ticks; leaving the screen stops the loop at the next check.
				int i = 120;
				while(i-->0&&isView)
				{
					Message msg = new Message();
					msg.what = 1;
					msg.obj = i;
					handler.sendMessage(msg);
					try
					{
						Thread.sleep(1000);
					}catch(Exception e)
					{
						
					}
				}
				// Message 0 re-enables both buttons and restores their labels; it is skipped once
				// onDestroy has run.
				if(isView)
					handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void ShowMessage(int type)
	{
		switch(type)
		{
			
		}
	}
}
