/*
 * Walks the user through a step-by-step screen that passes the phone's current Wi-Fi network and a
 * password to ConfigWifiModel.ConfigWifi. Step headers and "next" buttons carry numeric tags, and
 * the single onClick handler decodes each tag. It reveals the next step's header with showLayout
 * and expands exactly one panel with showContent. LocalConfigWifiInfo is read from ConfigWifiModel
 * at start and again on connectivity changes; it supplies the SSID text, gates the later steps and
 * collects the password. A receiver registered in onCreate and unregistered in onDestroy handles
 * the result: failure reveals the final step, and success opens AddHostActivity and closes this
 * screen.
 */
package com.x7.smartActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevia.PafStringTool;
import com.prilevio.R;
import com.x7.X7Model.ConfigWifiModel;

import java.net.InetAddress;
import java.util.HashMap;

public class ConfigWifiActivity extends Activity implements View.OnClickListener{	
	Context context;
	ImageView contact_back,iv_StepImg;
	
	LinearLayout configwifi_step0,configwifi_step1,configwifi_step2,configwifi_step3,configwifi_step4,configwifi_step5;
	LinearLayout ll_configwifi_step0,ll_configwifi_step1,ll_configwifi_step2,ll_configwifi_step3,ll_configwifi_step4,ll_configwifi_step5;
	LinearLayout ll_configwifi_step0_content,ll_configwifi_step1_content,ll_configwifi_step2_content,ll_configwifi_step3_content,ll_configwifi_step4_content,ll_configwifi_step5_content;
	TextView SmartWifiConfig_0_button,SmartWifiConfig_1_button,SmartWifiConfig_2_button,SmartWifiConfig_3_button,SmartWifiConfig_4_button;
	TextView SmartWifiConfig_0_state,SmartWifiConfig_1_state,SmartWifiConfig_2_state,SmartWifiConfig_3_state,SmartWifiConfig_4_state;
	TextView SmartWifiConfig_0_content,SmartWifiConfig_3_content;
	
	EditText configwifi_step3_img;
	
	
	int ConfigStep = 0;
	
	/**
	 * Holds the current network's "SSID" and "frequency" from ConfigWifiModel.getLocalWifiInfo,
	 * plus "wifiPwd" once step 4 is confirmed; null means no Wi-Fi info, and the later steps
	 * refuse to run.
	 */
	HashMap<String,String> LocalConfigWifiInfo;
	
	Boolean isApMode = false;
	String APDeviceID = "";
	InetAddress APDeviceIP;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_wifi);
		context = this;
		// Order matters: viewDefaultView reads LocalConfigWifiInfo and the views, so data and
		// views must be set first, and the receiver is registered last because it calls
		// viewDefaultView.
		initalizeData();
		initializeView();
		viewDefaultView();
		regFilter();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If unregisterReceiver throws, the exception is only logged and StopConfigWifi in the
		// same block is skipped.
		try {
			unregisterReceiver(br);
			ConfigWifiModel.StopConfigWifi();
		}catch(Exception e) {
			Log.e("onDestroy",e.toString());
		}
		
	}

	private void initializeView() {
		contact_back = (ImageView) findViewById(R.id.contact_back);
		ll_configwifi_step0 = (LinearLayout) findViewById(R.id.ll_configwifi_step0);
		ll_configwifi_step1 = (LinearLayout) findViewById(R.id.ll_configwifi_step1);
		ll_configwifi_step2 = (LinearLayout) findViewById(R.id.ll_configwifi_step2);
		ll_configwifi_step3 = (LinearLayout) findViewById(R.id.ll_configwifi_step3);
		ll_configwifi_step4 = (LinearLayout) findViewById(R.id.ll_configwifi_step4);
		ll_configwifi_step5 = (LinearLayout) findViewById(R.id.ll_configwifi_step5);

		configwifi_step0 = (LinearLayout) findViewById(R.id.configwifi_step0);
		configwifi_step1 = (LinearLayout) findViewById(R.id.configwifi_step1);
		configwifi_step2 = (LinearLayout) findViewById(R.id.configwifi_step2);
		configwifi_step3 = (LinearLayout) findViewById(R.id.configwifi_step3);
		configwifi_step4 = (LinearLayout) findViewById(R.id.configwifi_step4);
		configwifi_step5 = (LinearLayout) findViewById(R.id.configwifi_step5);
		
		SmartWifiConfig_0_state = (TextView) findViewById(R.id.SmartWifiConfig_0_state);
		SmartWifiConfig_1_state = (TextView) findViewById(R.id.SmartWifiConfig_1_state);
		SmartWifiConfig_2_state = (TextView) findViewById(R.id.SmartWifiConfig_2_state);
		SmartWifiConfig_3_state = (TextView) findViewById(R.id.SmartWifiConfig_3_state);
		SmartWifiConfig_4_state = (TextView) findViewById(R.id.SmartWifiConfig_4_state);
		
		// tags: step headers 100..500, contents 1000..5000, buttons 10001..50001
		configwifi_step0.setTag(100);
		configwifi_step1.setTag(200);
		configwifi_step2.setTag(300);
		configwifi_step3.setTag(400);
		configwifi_step4.setTag(500);
		
		configwifi_step0.setOnClickListener(this);
		configwifi_step1.setOnClickListener(this);
		configwifi_step2.setOnClickListener(this);
		configwifi_step3.setOnClickListener(this);
		configwifi_step4.setOnClickListener(this);

		ll_configwifi_step0_content = (LinearLayout) findViewById(R.id.ll_configwifi_step0_content);
		ll_configwifi_step1_content = (LinearLayout) findViewById(R.id.ll_configwifi_step1_content);
		ll_configwifi_step2_content = (LinearLayout) findViewById(R.id.ll_configwifi_step2_content);
		ll_configwifi_step3_content = (LinearLayout) findViewById(R.id.ll_configwifi_step3_content);
		ll_configwifi_step4_content = (LinearLayout) findViewById(R.id.ll_configwifi_step4_content);
		ll_configwifi_step5_content = (LinearLayout) findViewById(R.id.ll_configwifi_step5_content);
		
		ll_configwifi_step0_content.setTag(1000);
		ll_configwifi_step1_content.setTag(2000);
		ll_configwifi_step2_content.setTag(3000);
		ll_configwifi_step3_content.setTag(4000);
		ll_configwifi_step4_content.setTag(5000);
		
		SmartWifiConfig_0_button = (TextView) findViewById(R.id.SmartWifiConfig_0_button);
		SmartWifiConfig_1_button = (TextView) findViewById(R.id.SmartWifiConfig_1_button);
		SmartWifiConfig_2_button = (TextView) findViewById(R.id.SmartWifiConfig_2_button);
		SmartWifiConfig_3_button = (TextView) findViewById(R.id.SmartWifiConfig_3_button);
		SmartWifiConfig_4_button = (TextView) findViewById(R.id.SmartWifiConfig_4_button);
		
		SmartWifiConfig_0_button.setTag(10001);
		SmartWifiConfig_1_button.setTag(20001);
		SmartWifiConfig_2_button.setTag(30001);
		SmartWifiConfig_3_button.setTag(40001);
		SmartWifiConfig_4_button.setTag(50001);
		
		SmartWifiConfig_0_button.setOnClickListener(this);
		SmartWifiConfig_1_button.setOnClickListener(this);
		SmartWifiConfig_2_button.setOnClickListener(this);
		SmartWifiConfig_3_button.setOnClickListener(this);
		SmartWifiConfig_4_button.setOnClickListener(this);
		
		SmartWifiConfig_0_content = (TextView) findViewById(R.id.SmartWifiConfig_0_content);
		SmartWifiConfig_3_content = (TextView) findViewById(R.id.SmartWifiConfig_3_content);
		
		// This text field holds the Wi-Fi password that step 4 reads and trims.
		configwifi_step3_img =  (EditText) findViewById(R.id.configwifi_step3_img);
		
		contact_back.setOnClickListener(this);
		

	}

	private void initalizeData() {
		LocalConfigWifiInfo = ConfigWifiModel.getLocalWifiInfo(context);
		ConfigWifiModel.initData(context);
	}
	
	private void viewDefaultView() {
		// Step 0's panel is forced visible on every call, including the refresh after a
		// connectivity change, without hiding any other open panel.
		ll_configwifi_step0_content.setVisibility(View.VISIBLE);
		String content = this.getString(R.string.SmartWifiConfig_0_content);
		String content_1 = this.getString(R.string.SmartWifiConfig_3_content);
		try {
			String SSID;
			// Both step texts are templates formatted with one string, for example SSID "Home" and
			// frequency "F" give "Home(F)".
			if(LocalConfigWifiInfo == null) {
				SSID = this.getString(R.string.SmartWifiConfig_error1);
			}else {
				SSID = LocalConfigWifiInfo.get("SSID") +"("+LocalConfigWifiInfo.get("frequency")+")";	
			}
			content = String.format(content, SSID);	
			content_1 = String.format(content_1, SSID);
		}catch(Exception e) {
			
		}
		SmartWifiConfig_0_content.setText(content);
		SmartWifiConfig_3_content.setText(content_1);
	}
	
	public void regFilter() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.prilevio.RADAR_SET_WIFI_FAILED");		
		myIntentFilter.addAction("com.prilevio.RADAR_SET_WIFI_SUCCESS");
		myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		// RECEIVER_NOT_EXPORTED exists only from API 33; older versions use the two-argument
		// overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(br, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(br, myIntentFilter);
		}
    }
	
	BroadcastReceiver br = new BroadcastReceiver() {
		public void onReceive(Context arg0, Intent intent) {		
			if(intent.getAction().equals("com.prilevio.RADAR_SET_WIFI_FAILED")) {
				// Failure only reveals the step 5 header; it does not change which panel is
				// expanded.
				showLayout(5);
			}
			else if(intent.getAction().equals("com.prilevio.RADAR_SET_WIFI_SUCCESS")) {
				Bundle bundle = intent.getExtras();
				Intent it = new Intent();
				it.setClass(context,AddHostActivity.class );	
				// Forwards the extras to AddHostActivity with AddType 3; IsPassword is true only
				// when "frag" equals "1", and "ipFlag" is passed on under the key "ipflag".
				it.putExtra("ContactID", bundle.getString("contactId"));
				it.putExtra("AddType", 3);
				Boolean IsPassword = bundle.getString("frag").equals("1");
				it.putExtra("IsPassword", IsPassword);
				it.putExtra("ipflag", bundle.getString("ipFlag"));
				context.startActivity(it);	
				DoExit();
			}
			else if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// Re-reads the network so the SSID text follows a network change; the map is
				// replaced, so it is no longer the one step 4 wrote to.
				LocalConfigWifiInfo = ConfigWifiModel.getLocalWifiInfo(context);
	    		viewDefaultView();
			}
		}
	};
	
	public void onClick(View v) {
		// The back icon has no tag, so it must be handled before the tag is parsed.
		if(v.getId() == R.id.contact_back ) {
			finish();
		}else {
			int tag = Integer.parseInt(v.getTag().toString());
			// Header tags map to panel indexes, for example 300/100 - 1 = 2.
			if(tag >= 100 && tag < 1000) {
				showContent(tag/100 - 1);
			}
			else if(tag >= 10000) {
				// Button tags map to the next step, for example 20001/10000 = 2, so button n leads
				// to step n+1.
				tag = tag/10000;
				// Leaving step 0 (tag 1) requires CheckWifi to pass.
				if(tag == 1 && !CheckWifi() ) {
					 return;
				}			
				// Steps 3 to 5 need the Wi-Fi info; CheckWifi runs only to show the error text.
				// Tag 2 is not gated.
				if(tag >= 3 && LocalConfigWifiInfo == null) {
					CheckWifi();
					return;
				}
				if(tag == 3){
					// Prefills the password saved for this SSID; both null and the literal "nu"
					// leave the field as it is.
					String wifipsd = ConfigWifiModel.getLocalPassword(LocalConfigWifiInfo.get("SSID")  );
					if(wifipsd != null && !wifipsd.equals("nu")) {
						configwifi_step3_img.setText(wifipsd);
					}
				}
				if(tag == 4 ) {
					// The check and the stored value both use the trimmed text, so spaces alone
					// count as an empty password.
					if(configwifi_step3_img.getText().toString().trim().length() <= 0) {
						AlertDialog alert = new AlertDialog.Builder(context)
								.setPositiveButton(R.string.ok_btn,  
									    new DialogInterface.OnClickListener() {  
									        public void onClick(DialogInterface dialog, int which) {  
									        	LocalConfigWifiInfo.put("wifiPwd", "");
									        	// Tag 4 reveals step 4 here rather than in the tag <
									        	// 4 branch, so with an empty password nothing
									        	// changes until OK is pressed.
									        	showLayout(4);
									        	showContent(4);	
									        }  
									    })  
								.setNegativeButton(R.string.cancel, null)
								.setMessage("是否确定使用空密码配置？").create();
						alert.show();
					}else {
						LocalConfigWifiInfo.put("wifiPwd", configwifi_step3_img.getText().toString().trim());
						ConfigWifiModel.savePassword2Local(LocalConfigWifiInfo.get("SSID"),LocalConfigWifiInfo.get("wifiPwd"));
						showLayout(4);
			        	showContent(4);	
					}
				}
				if(tag == 5) {
					// Starts the configuration with the map as it stands, including wifiPwd; the
					// result arrives later through the receiver's broadcasts.
					ConfigWifiModel.ConfigWifi(context, LocalConfigWifiInfo, false, null);
					SmartWifiConfig_4_button.setText(R.string.SmartWifiConfig_4_butoon_setting);
				}
				
				// Tags 1 to 3 reveal and expand the next step directly; tags 4 and 5 are handled
				// above.
				if(tag < 4) {
					showLayout(tag);
					showContent(tag);
				}
			}
		}
	}
	
	/**
	 * Hides every panel and resets every indicator to ">", then shows one panel and marks it "v".
	 * Step 5 has no indicator, and an index outside 0..5 leaves everything hidden.
	 */
	private void showContent(int tag) {
		ll_configwifi_step0_content.setVisibility(View.GONE);
		ll_configwifi_step1_content.setVisibility(View.GONE);
		ll_configwifi_step2_content.setVisibility(View.GONE);
		ll_configwifi_step3_content.setVisibility(View.GONE);
		ll_configwifi_step4_content.setVisibility(View.GONE);
		configwifi_step5.setVisibility(View.GONE);
		SmartWifiConfig_0_state.setText(">");
		SmartWifiConfig_1_state.setText(">");
		SmartWifiConfig_2_state.setText(">");
		SmartWifiConfig_3_state.setText(">");
		SmartWifiConfig_4_state.setText(">");
		switch(tag) {
		case 0:
			ll_configwifi_step0_content.setVisibility(View.VISIBLE);
			SmartWifiConfig_0_state.setText("v");
			break;
		case 1:
			ll_configwifi_step1_content.setVisibility(View.VISIBLE);
			SmartWifiConfig_1_state.setText("v");
			break;
		case 2:
			ll_configwifi_step2_content.setVisibility(View.VISIBLE);
			SmartWifiConfig_2_state.setText("v");
			break;
		case 3:
			ll_configwifi_step3_content.setVisibility(View.VISIBLE);
			SmartWifiConfig_3_state.setText("v");
			break;
		case 4:
			ll_configwifi_step4_content.setVisibility(View.VISIBLE);
			SmartWifiConfig_4_state.setText("v");
			break;
		case 5:
			configwifi_step5.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Only ever makes a header visible and never hides one, so the revealed steps build up as the
	 * user moves forward; an index outside 0..5 does nothing.
	 */
	private void showLayout(int tag) {	
		switch(tag) {
		case 0:
			ll_configwifi_step0.setVisibility(View.VISIBLE);
			break;
		case 1:
			ll_configwifi_step1.setVisibility(View.VISIBLE);
			break;
		case 2:
			ll_configwifi_step2.setVisibility(View.VISIBLE);
			break;
		case 3:
			ll_configwifi_step3.setVisibility(View.VISIBLE);
			break;
		case 4:
			ll_configwifi_step4.setVisibility(View.VISIBLE);
			break;
		case 5:
			ll_configwifi_step5.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Puts the error on step 0's text and returns false when there is no Wi-Fi info or when
	 * PafStringTool.isContainChinese reports true for the SSID.
	 */
	private Boolean CheckWifi() {	
		if(LocalConfigWifiInfo == null) {
			SmartWifiConfig_0_content.setError(this.getString(R.string.SmartWifiConfig_error1));
			return false;
		}else if(PafStringTool.isContainChinese(LocalConfigWifiInfo.get("SSID"))) {
			SmartWifiConfig_0_content.setError(this.getString(R.string.SmartWifiConfig_error2));
			return false;
		}
		return true;
	}
	
	private void DoExit() {
		if(ConfigStep >= 4) {
			ConfigWifiModel.StopConfigWifi();
		}
		// Runs after the success broadcast has started AddHostActivity, so this screen closes
		// behind it.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isApMode) {
	    	try {
	        	APDeviceIP = InetAddress.getByName("255.255.255.255");   	
			}catch(Exception e) {
				
			}
	    }
	}
}
