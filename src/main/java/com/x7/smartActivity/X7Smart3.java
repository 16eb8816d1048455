/*
 * The app's main screen. On create it checks for a stored account and sends the user to login if
 * there is none; otherwise it starts the P2P layer and the main service, registers two broadcast
 * receivers, builds the main face and starts loading and rotating recommendation messages. Taps on
 * the main face come back through onButtonClick, which creates the alarm, scene and home panels
 * for the contact chosen in ServiceChoose, and OnServiceChanged rebuilds those panels for a new
 * contact. Background threads fill MessageInfo and MessagePic and post to handler_view, so views
 * change only on the main thread. Lifecycle callbacks stop video and learning mode, and onDestroy
 * unregisters the receivers.
 */
package com.x7.smartActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.ImageUtils;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;
import com.p2p.core.network.NetManager;
import com.caldevia.MessageFactory;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.caldevia.WeaterObject;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.prilevio.face.MainAlertMenu;
import com.prilevio.face.X7MainFace;
import com.x7.data.Config;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;
import com.x7.functions.APPfunction;
import com.x7.functions.Smartfunction;
import com.x7.smart.ProductInfo;
import com.x7.smartbutton.AlarmControl;
import com.x7.smartbutton.Houses;
import com.x7.smartbutton.ServiceChoose;
import com.x7.smartbutton.Site;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Acts as the click listener for X7MainFace and as the delegate that ServiceChoose calls when the
 * selected contact changes.
 */
public class X7Smart3 extends BaseActivity implements
		X7MainFace.OnMainFaceClickListener,ServiceChoose.OnServiceChangeDelege {
	
	 /**
	  * Null until initializeView runs, which happens only when verifyLogin succeeds.
	  */
	 X7MainFace MainFace;
	 Thread T_MainThread;

	 
	 Thread T_tempThread;

	 Drawable defaultico;
	 
	 Config config;
	 /**
	  * Holds the currently selected contact in its contact field, which the button and broadcast
	  * handlers read; it is created in initializeData.
	  */
	 ServiceChoose _serChoose;
	 
	
	/**
	 * The three panels stay null until their button is first tapped, are then reused, and are
	 * replaced by OnServiceChanged when the contact changes.
	 */
	Houses _House;
	Site _Site;
	AlarmControl _Alarm;
	
	Map<String, Object> map_Site;
	Map<String, Object> map_Alarm;
	Map<String, Object> map_House;
	Map<String, Object> map_SerChoose;
	

	MainAlertMenu menu;

	int isRightPassword = -1;
	int isStudyStatus = -2;

	Context context;

	RelativeLayout rl_top;

	public LocationClient mLocationClient = null;
	/**
	 * True while a rotation thread is meant to run. Going home, exiting and destroying set it to
	 * false, and onResume starts a new rotation when it is false.
	 */
	Boolean isShowMessage = false;
	// the latest rotation started; an older one still asleep ends instead of rotating too
	int changeInfoRound = 0;
	/**
	 * Index of the next message that message 3 will show; ChangeMessageInfo wraps it back to 0.
	 */
	int isShowingIndex = 0;
	/**
	 * Link of the message now shown, opened by button tag 320.
	 */
	String GOURL = "http://www.vendor.example";
	/**
	 * Set once the message list has arrived; the rotation thread polls it every second before it
	 * starts rotating.
	 */
	Boolean isGetMessage = false;
	Timer timer;
	/**
	 * One inner list per message: ChangeMessageInfo reads item 2 as the text and item 4 as the
	 * link, and getMessageData reads item 3 as the image address.
	 */
	ArrayList<ArrayList<String>> MessageInfo;
	/**
	 * Filled in the same order as MessageInfo, so the picture for message i sits at index i.
	 */
	ArrayList<Drawable> MessagePic;
	JSONObject weaterData;
	Thread getNETMessageData;

	/**
	 * Created on the main thread and passed to MessageFactory with each incoming smart message.
	 */
	Handler handler_smart = new Handler();

	/**
	 * verifyLogin has to run first because it copies the account number into NpcCommon.mThreeNum,
	 * which later steps such as getImage use.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;

		// With no stored account the activity opens login and finishes without building any view,
		// so MainFace stays null.
		if (!verifyLogin()) {
			Intent login = new Intent(context, LoginActivity.class);
			startActivity(login);
			finish();
		} else {

			// Loaded first so that getImage has a fallback icon.
			getDefaultico();
			P2PHandler.getInstance().p2pInit(context, new P2PListener(),
					new SettingListener());

			connect();

			regFilter();
			regFilter_system();
			ViewWelcome();

			// The view is built before initializeData because that method's first
			// ChangeMessageInfo call writes into MainFace.
			initializeView();
			
			initializeData();
		}
	}

	/**
	 * The lists are created before getMessageData, which checks MessageInfo's size; the list is
	 * empty at this point, so a loader thread starts. startChangeInfo then tries to show index 0.
	 * On the empty list get(0) throws, the error is caught, isShowingIndex goes to 1, and since 1
	 * >= 0 it is reset to 0.
	 */
	private void initializeData() {
		MessageInfo = new ArrayList<ArrayList<String>>();
		MessagePic = new ArrayList<Drawable>();
		_serChoose = new ServiceChoose(context, this);
		getMessageData();
		startChangeInfo();
		
	}

	private void getDefaultico() {
		defaultico = ContextCompat.getDrawable(context, R.drawable.header_icon);
	}

	/**
	 * Request code 100 starts location tracking when granted. Only the first result is checked,
	 * and an empty result array counts as denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		boolean granted = false;
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 100) {
			int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
			granted = grantResult == PackageManager.PERMISSION_GRANTED;

			if (granted) {
				mLocationClient = new LocationClient(getApplicationContext());
				initLocation();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Tells the main face to lay out its video view for the new orientation: 1 for landscape,
		// 0 for portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横
			MainFace.turnVedioView(1);
		} else {
			// 竖
			MainFace.turnVedioView(0);
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}

	public void updView() {
	}

	// 初始化视图
	private void initializeView() {
	
		// Passing this as the listener is what routes the face's taps to onButtonClick.
		MainFace = new X7MainFace(context, this);
		RelativeLayout mainView = MainFace.getMainView();
		setContentView(mainView);
	}

	// 处理天气获取与推荐信息轮播
	Handler handler_view = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 starts a weather fetch, message 2 carries the weather text from
			// getWeatherData, and message 3 advances the recommendation rotation. The handler was
			// created with the activity, so these run on the main thread.
			switch (msg.what) {
			case 0:
				// 获取天气
				try {
					// Only the part after the first underscore is used as the city: "p_q" gives
					// "q". A value with no underscore fetches nothing.
					if (MyApp.MyCity.length() > 0 && MyApp.MyCity.contains("_")) {
						getWeatherData(MyApp.MyCity.split("_")[1]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String weat = msg.obj.toString();
				break;
			case 3:
				ChangeMessageInfo(isShowingIndex);
				break;
			}
			return false;
		}
	});

	// 获取天气
	private void getWeatherData(final String CityName) {
		// The request runs on its own thread because this method is called from the main-thread
		// handler. Any failure is swallowed, so nothing is posted.
		Thread T = new Thread(new Runnable() {
			@Override
			public void run() {
				PAF1001WS4Phone ws = null;
				try {
					ws = new PAF1001WS4Phone();
					if (CityName != null && CityName.length() > 0) {
						weaterData = ws.getJOSINDataFromWS("http://api.map.baidu.com/telematics/v3/weather?location="
								+ CityName
								+ "&output=json&ak=YOUR_BAIDU_AK");

						WeaterObject weather = new WeaterObject(weaterData);
						JSONObject todayWeather = weather
								.getTodaytemperature();

						Message msg = new Message();
						msg.what = 2;
						// Posts "weather temperature" as message 2, and only when today's entry
						// exists.
						if (todayWeather != null) {
							msg.obj = todayWeather.getString("weather") + " "
									+ todayWeather.getString("temperature");
							handler_view.sendMessage(msg);
						}
					}

				} catch (Exception e) {

				}
			}
		});
		T.start();
	}

	// 获取信息推荐数据
	private void getMessageData() {
		// If messages are already loaded, it only marks them as loaded. Otherwise a thread asks
		// the message service with "2" until it gets a non-null list, then downloads each
		// message's image in list order.
		if (MessageInfo != null && MessageInfo.size() > 0) {

			isGetMessage = true;
		} else {
			Thread T = new Thread(new Runnable() {
				@Override
				public void run() {

					if (!isGetMessage) {
						while (!isGetMessage) {

							MessageInfo = PafX7DB.SmartDB_NET.SmartMessage.MessagesPushCount_AddORUpd("2");
							if (MessageInfo != null) {
								isGetMessage = true;
								break;
							}
						}

						// Images are fetched one at a time in list order because
						// loadImageFromNetwork waits for each download, so picture positions match
						// message positions.
						for(int i=0;i<MessageInfo.size();i++){
							loadImageFromNetwork(MessageInfo.get(i).get(3));
						}
						
						isGetMessage = true;
					}
				}
			});
			T.start();
		}
	}

	// 启动推荐信息轮播
	private synchronized void startChangeInfo() {
		if (!isShowMessage) {
			isShowMessage = true;

			ChangeMessageInfo(0);
			// Example: the first start takes round 1. A trip home sets isShowMessage to false, and
			// onResume starts round 2. The round-1 thread wakes, sees 1 != 2 and ends, even though
			// isShowMessage is true again.
			final int round = ++changeInfoRound;

			Thread T = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!isGetMessage) {
						sleep(1000);
					}

					while (isShowMessage && round == changeInfoRound) {
						sleep(6000);
						// The thread does not touch views itself; it posts so that
						// ChangeMessageInfo runs on the main thread.
						handler_view.sendEmptyMessage(3);
						sleep(5000);
					}
				}
			});
			T.start();
		}
	}

	// 切换显示的推荐信息
	private void ChangeMessageInfo(int index) {

		try {
			ArrayList<String> msg = MessageInfo.get(index);

			Drawable MSG1 = ContextCompat.getDrawable(context, R.drawable.ic_launcher);
			if (MessagePic.size() > 0) {
				MSG1 = MessagePic.get(index);
			}
			String MSG2 = msg.get(2);
			GOURL = msg.get(4);

			MainFace.ChangeMessageInfo(MSG1, MSG2, GOURL);
		} catch (Exception ex) {

		}
		// Example with three messages: after index 2 is shown the counter becomes 3, which is >=
		// 3, so it resets to 0. A null list also resets it.
		isShowingIndex++;
		if (MessageInfo == null || isShowingIndex >= MessageInfo.size()) {
			isShowingIndex = 0;
		}
	}

	/**
	 * Called from the loader thread. It downloads on a helper thread and then joins it, so the
	 * caller blocks until this one image has been added.
	 */
	private void loadImageFromNetwork(final String url2) {
		// 开启一个线程用于联网
		final String url = url2;
		Thread tempThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 把传过来的路径转成URL
					URL url2 = new URL(url);
					// 获取连接
					InputStream inputStream = url2.openStream();
					try {
					// 使用Drawable.createFromStream来将得到的InputStream转换成Drawable
					Drawable drawable = Drawable.createFromStream(inputStream,
							"image.jpg");
					MessagePic.add(drawable);
					} finally {
						inputStream.close();
					}
				} catch (IOException e) {
					// On an I/O failure a null is added so that later pictures keep their
					// positions.
					MessagePic.add(null);
					Log.d("test", e.getMessage());
				}

			}
		});
		tempThread.start();
		// The join makes downloads run one after another; an interrupt during the wait is ignored.
		try {
			tempThread.join();
		} catch (InterruptedException e) {
		}

	}

	/**
	 * 验证用户信息
	 * 
	 * @return 验证状态(true:验证成功,false:验证失败)
	 */
	private boolean verifyLogin() {
		// Besides returning the login state, this stores the account's number in
		// NpcCommon.mThreeNum for the rest of the app.
		Account activeUser = AccountPersist.getInstance().getActiveAccountInfo(
				context);
		boolean isLogin = false;
		if (activeUser != null) {

			NpcCommon.mThreeNum = activeUser.three_number;
			isLogin = true;

		} else {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 开启服务
	 */
	private void connect() {
		// Setting the package makes the intent explicit, which Android requires for startService
		// since API 21.
		Intent service = new Intent("com.prilevio.service.MAINSERVICE");
		service.setPackage(getPackageName());
		startService(service);
	}

	/**
	 * Stops the rotation, lets the alarm panel end its own work, drops all panels and clears the
	 * global contact list. It unregisters only mReceiver and ignores the error if that was already
	 * done; mReceiver_System is left for onDestroy.
	 */
	private void DoExit() {
		isStudyStatus = -1;
		isShowMessage = false;

		_Site = null;
		if (_Alarm != null)
			_Alarm.DoExit();
		_Alarm = null;
		_House = null;
		FList.getInstance().list().clear();

		if (mReceiver != null)
			try {
				context.unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
		finish();
	}

	/**
	 * 0 requests portrait and any other value requests landscape.
	 */
	private void turnVedioView(int dir) {
		if (dir == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Interrupts are swallowed, so the polling loops carry on sleeping.
	 */
	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}

	}

	/**
	 * Dispatches on the broadcast action. Actions with no matching branch, such as
	 * ACTION_ISALARMRING, pass through with no effect.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@SuppressWarnings("null")
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(PafActions.ACTION_ISSMARTMSG)) {

				// 接收信息
String ContID = intent.getIntExtra("ContID", 0)+"";
Boolean isSameCont = false;

				byte[] data = intent.getByteArrayExtra("data");
				// Raw message bytes go to MessageFactory with isSameCont set to false.
				MessageFactory.HandleMessage(isSameCont,data, handler_smart);

			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_CHECK_PASSWORD")) {

				int result = intent.getIntExtra("result", -1);
				// A result of 9999 shows the password-error toast; any other value is ignored.
				if (result == 9999) {

					T.showShort(X7Smart3.this.context, R.string.password_error);

				}
			} else if (intent.getAction().equals(
					PafActions.PafSmartActions.ACTION_VEDIO_EXIT)
					|| intent.getAction().equals(
							PafActions.PafSmartActions.ACTION_SMARTGETMAINID)) {

			} else if (intent.getAction().equals(
					PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSUC)) {

				String argContID = intent.getIntExtra("ContID", 0) + "";

				String ID = intent.getStringExtra("ID");

				// Device IDs starting with "5" also get a command sent through the web service to
				// the current contact, built by getTral with argument 22.
				if(ID.startsWith("5")){
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					ws.sendCusData(_serChoose.contact.contactId, _serChoose.contact.contactPassword, x7SmartProtocol.Windows.getTral(ID, 22));
				}
				
				
try{
	String tempid = _serChoose.contact.contactId;

	String tempip = _serChoose.contact.getIpMark();

	// The new device is added to the house list only when the broadcast's ContID matches the
	// current contact's IP mark or ID; otherwise the method returns before the toast. If there is
	// no current contact the exception is caught, and the success toast still appears.
	if ((argContID.equals(tempip) || (argContID.equals(tempid)))) {
		if (_House != null) {
			_House.AddAData(ID);
			_House.RefreshList();
		}

	}else{
		return;
	}
}catch (Exception x){
	
}
				Toast.makeText(
						X7Smart3.this.context,
						getText(R.string.smart_matchsuccess1)
								+ ProductInfo.getTypeByID(ID)
								+ getText(R.string.smart_matchsuccess2),
						Toast.LENGTH_SHORT).show();

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS)) {

				String strmsg = intent.getStringExtra("data");
				// Device status arrives as a string that DoSinalMessage parses.
				DoSinalMessage(strmsg);

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTVEDIONTURNDIR)) {
				int dir = intent.getIntExtra("DIR", 0);
				turnVedioView(dir);
			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMART_PRO_EXITSITE)) {

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTDELAPRO)) {

				String DelID = intent.getStringExtra("ID");

				// Removes the deleted device from the house list and redraws it.
				_House.DelData(DelID);
				_House.RefreshList();

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTCHANGETOCONTROL)) {
				String ControlID = intent.getStringExtra("ID");
				_House.showProControl(ControlID);
			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTCHANGESERVICE)) {

			} else if (intent.getAction().equals(
					"com.prilevio.RET_GET_DEFENCE_IDAREA")) {
				int ID = intent.getIntExtra("ContID", 0);

				com.landalia.data.Contact con = null;

				// ContIDs above 0xff are looked up directly as contact IDs; values 1 to 255 are
				// first mapped through FList.getContactId. For example, 300 is looked up as "300",
				// while 12 goes through getContactId("12"). A ContID of 0 leaves con null.
				if (ID != 0 && ID > 0xff) {
					con = FList.isContact(ID + "");
				} else if (ID != 0 && ID <= 0xff) {
					try {
						con = FList.isContact(FList.getContactId(ID + ""));
					} catch (Exception e) {
						con = null;
						e.printStackTrace();
					}
				}

			} else if (intent.getAction().equals("com.prilevio.RET_SET_DEFENCE_AREA")) {

				int result = intent.getIntExtra("result", -1);
			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTCONTCONFIGSUC)) {

				// A changed contact configuration is pushed into ServiceChoose and into each panel
				// that exists.
				Contact contact = (Contact) intent.getSerializableExtra("contact");
				if(_serChoose!=null){
				_serChoose.updAcontact(contact);
				if (_Site != null)
					_Site.resetContact(contact);
				if (_House != null)
					_House.resetContact(contact);
				if (_Alarm != null)
					_Alarm.resetContact(contact);
				}

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTCONTADDSUC)) {

			 // A newly added contact is stored and the menu reopens for it.
			 Contact tempcontact = (Contact) intent.getSerializableExtra("contact");
			_serChoose.addAcontact(tempcontact);
			 MainFace.ShowMenu(context,tempcontact);
			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTCONTDELSUC)) {

				if (_serChoose != null) {
					String ContactID = intent.getStringExtra("ContID");
					_serChoose.delAcontact(ContactID);
				}

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTPROSYNSUC)) {

				// Counts a finished sync for the scene panel only when the broadcast is for the
				// current contact.
				String ContactID = intent.getStringExtra("ContID");
				if (_serChoose != null) {
					if (_serChoose.contact.contactId.equals(ContactID) && _Site != null)
						_Site.isGettedProData++;
				}

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTCONTGETSUC)) {

			} else if (intent.getAction().equals("com.prilevio.DELETE_DEVICE_ALL")) {
				// After all devices are deleted, the menu reopens with no contact and the control
				// area goes to index -1.
				MainFace.ShowMenu(X7Smart3.this.context, null);
				
				MainFace.ChangeViewToContact(null);
				MainFace.ChangeSmartControlToIndex(-1);
				
			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTPROADDSUC)) {

			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTPRODELSUC)) {
				String ID = intent.getStringExtra("ID");
				_House.DelData(ID);
			} else if (intent
					.getAction()
					.equals(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST)) {
				_House.RefreshList();
			} else if (intent.getAction().equals(
					ServiceChoose.SERVICECHOOSE_GETEDLOCALDATA)) {
				
				
				// Once local data is loaded, the view switches to the current contact; the service
				// list opens only while menu index 0 is showing.
				MainFace.ChangeViewToContact(_serChoose.contact);
				
				if(MainFace.isShowingMenu==0)
				_serChoose.showServiceList();
				
			} else if (intent.getAction().equals(
					ServiceChoose.SERVICECHOOSE_LISNULL)) {
				if (MainFace != null)
					MainFace.ReShowMenu(X7Smart3.this.context, null);
			} else if (intent.getAction().equals(
					"com.prilevio.ACTION_DOWN_SUCESS")) {

			} else if (intent.getAction().equals(
					SiteSetting.ACTION_SITENAMEUPDED)) {
				String Name = intent.getStringExtra("SiteName");
				int SiteNum = intent.getIntExtra("selectedSiteNum", 0);
				// A missing selectedSiteNum defaults to 0 and is ignored.
				if (SiteNum > 0 && _Site != null)
					_Site.updaSiteName(SiteNum, Name);
			}

		}
	};

	BroadcastReceiver mReceiver_System = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows a toast for the new state and stops video when the network is not connected.
			// Wi-Fi is recorded as NETWORK_WIFI and every other type as NETWORK_2GOR3G. The state
			// is stored and a LAN device search starts in both cases.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				boolean isNetConnect = false;
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				// A null active network means no connection, so only the error toast is shown.
				if (activeNetInfo != null) {
					if (activeNetInfo.isConnected()) {
						isNetConnect = true;
						T.showShort(
								context,
								X7Smart3.this
										.getString(R.string.message_net_connect)
										+ activeNetInfo.getTypeName());
					} else {
						Smartfunction.StopPlayVedio();
						T.showShort(
								context,
								X7Smart3.this
										.getString(R.string.network_error)
										+ " " + activeNetInfo.getTypeName());
					}

					if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
					} else {
						NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_2GOR3G;
					}
				} else {
					Toast.makeText(context,
							X7Smart3.this.getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
				NpcCommon.setNetWorkState(isNetConnect);
				// 搜索局域网中的设备
				FList.getInstance().searchLocalDevice();

			} else if (intent.getAction()
					.equals("com.prilevio.ACTION_SWITCH_USER")) {
				// The old account is read before the stored account is replaced with an empty one,
				// so ExitTask logs out with the real credentials. The service is stopped and login
				// opened before DoExit finishes this screen.
				Account account = AccountPersist.getInstance()
						.getActiveAccountInfo(context);
				new ExitTask(account).execute();
				AccountPersist.getInstance().setActiveAccount(context,
						new Account());
				NpcCommon.mThreeNum = "";
				Intent i = new Intent("com.prilevio.service.MAINSERVICE");
				i.setPackage(X7Smart3.this.getPackageName());
				stopService(i);
				Intent login = new Intent(context, LoginActivity.class);
				X7Smart3.this.startActivity(login);
				DoExit();
			} else if (intent.getAction().equals("com.prilevio.SESSION_ID_ERROR")) {
				// Same logout as switching users, but it shows the session error, leaves mThreeNum
				// alone and finishes directly, leaving receiver cleanup to onDestroy.
				Account account = AccountPersist.getInstance().getActiveAccountInfo(context);
				new ExitTask(account).execute();
				AccountPersist.getInstance().setActiveAccount(context, new Account());
				Intent i = new Intent("com.prilevio.service.MAINSERVICE");
				i.setPackage(X7Smart3.this.getPackageName());
				stopService(i);
				Intent login = new Intent(context, LoginActivity.class);
				X7Smart3.this.startActivity(login);
				T.showShort(context, R.string.session_id_error);
				X7Smart3.this.finish();
			} else if (intent.getAction().equals("com.prilevio.ACTION_EXIT")) {
				// Asks for confirmation. On OK it tears down the screen, stops the service and
				// marks the app as exiting before finishing.
				final NormalDialog dialog = new NormalDialog(context,
						context.getResources().getString(R.string.exit),
						context.getResources().getString(R.string.confirm_exit),
						context.getResources().getString(R.string.exit),
						context.getResources().getString(R.string.cancel));
				dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

					@Override
					public void onClick() {
						DoExit();
						Intent i = new Intent("com.prilevio.service.MAINSERVICE");
						i.setPackage(X7Smart3.this.getPackageName());
						stopService(i);
						isGoExit(true);
						finish();
					}
				});
				dialog.showNormalDialog();

			} else if (intent.getAction().equals(
					Intent.ACTION_LOCALE_CHANGED)) {

			} else if (intent.getAction().equals(
					"com.prilevio.RECEIVE_MSG")) {
				int result = intent.getIntExtra("result", -1);
				String msgFlag = intent.getStringExtra("msgFlag");
				// Result 9997 sets the flagged message's state to 0; any other result sets it to
				// 2.
				if (result == 9997) {
					DataManager.updateMessageStateByFlag(context, msgFlag, 0);
				} else {
					DataManager.updateMessageStateByFlag(context, msgFlag, 2);
				}
			}
		}
	};

	/**
	 * Every action handled in mReceiver must be added here, or it is never delivered.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(PafActions.ACTION_ISSMARTMSG);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTGETMAINID);
		filter.addAction("com.prilevio.ACK_RET_CHECK_PASSWORD");
		filter.addAction(PafActions.PafSmartActions.ACTION_VEDIO_EXIT);
		filter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSUC);
		filter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTGETSITESTATUS);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTVEDIONTURNDIR);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMART_PRO_EXITSITE);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTDELAPRO);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTCHANGETOCONTROL);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTCHANGESERVICE);
		filter.addAction(PafActions.ACTION_ISALARMRING);
		filter.addAction("com.prilevio.RET_GET_DEFENCE_IDAREA");
		filter.addAction("com.prilevio.RET_SET_DEFENCE_AREA");
		filter.addAction("com.prilevio.ACTION_DOWN_SUCESS");
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTCONFIGSUC);

		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTADDSUC);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTDELSUC);
		filter.addAction("com.prilevio.DELETE_DEVICE_ALL");
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTPRODELSUC);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTPROSYNSUC);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTGETSUC);

		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST);
		filter.addAction(ServiceChoose.SERVICECHOOSE_GETEDLOCALDATA);
		filter.addAction(ServiceChoose.SERVICECHOOSE_LISNULL);

		filter.addAction(SiteSetting.ACTION_SITENAMEUPDED);

		registerAppReceiver(mReceiver, filter);
	}

	/**
	 * On Android 13 and later the receiver is registered as not exported, so broadcasts from other
	 * apps are not delivered; older versions have no such flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Mixes system actions with app actions; those without a branch in mReceiver_System, such as
	 * CLOSE_SYSTEM_DIALOGS, have no effect.
	 */
	public void regFilter_system() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.prilevio.ACTION_SWITCH_USER");// 切换账号
		filter.addAction("com.prilevio.ACTION_EXIT");
		filter.addAction("com.prilevio.RECEIVE_MSG");
		filter.addAction("com.prilevio.RECEIVE_SYS_MSG");
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		filter.addAction("com.prilevio.ACTION_UPDATE");
		filter.addAction("com.prilevio.SESSION_ID_ERROR");
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerAppReceiver(mReceiver_System, filter);

	}

	private void reViewMenu() {

	}

	/**
	 * Expects "<prefix char><ID>,<status>,...": "X12,1" gives ID "12" and status "1". Malformed
	 * text or a missing house panel throws, and the exception is ignored.
	 */
	public void DoSinalMessage(String Message) {
		try{
		String[] temp_st = Message.split(",");
		String ID = temp_st[0].substring(1);
		String Status = temp_st[1];
		 _House.UpdDevData(ID, Status);
		}catch(Exception e){}
	}

	private void ViewWelcome() {
		Toast.makeText(context, R.string.smart_welcome, Toast.LENGTH_SHORT)
				.show();
	}

	// 获得联系人的头像
	public Drawable getImage(String ContID) {

		int w = PafEntity.ViewCon.getScreenWidth(context);
		Bitmap tempBitmap = null;
		try {
			tempBitmap = ImageUtils.getBitmap(new File(
					"/sdcard/screenshot/tempHead/" + NpcCommon.mThreeNum + "/"
							+ ContID + ".jpg"), w, (w * 9) / 16);
		} catch (Exception e) {
			return defaultico;
		}

		return new BitmapDrawable(context.getResources(), tempBitmap);
	}

	private void startGetCloudMessage() {

		final Handler handler_GetMsg = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// The message text is "<contactId>_<text>": "123_hi" opens SmartDialog with ContID
				// 123 and Message "hi". Nothing opens while a dialog is already showing.
				if (!SmartDialog.isShowing) {
					String data = msg.obj.toString();
					Intent j = new Intent();
					j.putExtra("ContID", Integer.parseInt(data.split("_")[0]));
					j.putExtra("Message", data.split("_")[1]);
					j.putExtra("AlarmType", 1);
					j.setClass(context, SmartDialog.class);
					// NEW_TASK lets the dialog start from a handler callback outside this
					// activity's normal flow.
					j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(j);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return false;
			}
		});

	}

	/**
	 * Requests a fix every 1000 ms with address and GPS enabled. onPause stops the client and
	 * onResume restarts it.
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Instead of finishing, it stops the rotation, leaves the video view, stops learning mode,
	 * resets to portrait and shows the home screen. The activity stays alive, and onResume
	 * restarts the rotation.
	 */
	@Override
	public void onHomePressed() {
		super.onHomePressed();

		isShowMessage = false;

		// 如果出现在视频状态中。。退出视频界面
		MainFace.changeVedioView(_serChoose.contact);
		Smartfunction.DoStopStudyFoce();

		if (MainFace != null)
			MainFace.turnVedioView(0);

		Smartfunction.StopPlayVedio();

		turnVedioView(0);
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Back behaves like home, so it never finishes this screen; any error is only printed.
	 */
	@Override
	public void onBackPressed() {
		try {
			onHomePressed();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Learning mode and video are stopped whenever the screen is hidden.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		Smartfunction.DoStopStudyFoce();
		
		if(MainFace!=null)
			MainFace.turnVedioView(0);
		
		Smartfunction.StopPlayVedio();
	}

	/**
	 * Both receivers are unregistered here; the error thrown when DoExit already removed mReceiver
	 * is ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.getNETMessageData = null;
		Smartfunction.DoStopStudyFoce();

		if (MainFace != null)
			MainFace.turnVedioView(0);

		Smartfunction.StopPlayVedio();
		isShowMessage = false;
		if (_Alarm != null)
			_Alarm.DoExit();
		try {
			context.unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
		try {
			context.unregisterReceiver(mReceiver_System);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mLocationClient != null)
			mLocationClient.stop();
		Smartfunction.DoStopStudyFoce();
		if (MainFace != null)
			MainFace.turnVedioView(0);

		Smartfunction.StopPlayVedio();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts location only if onPause stopped it.
		if (mLocationClient != null && !mLocationClient.isStarted())
			mLocationClient.start();
		try {
			// On the first resume after onCreate the rotation is already running, so neither the
			// rotation nor the service is started twice.
			if (!isShowMessage) {
				startChangeInfo();
				connect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the account out on the server in the background using its number and session ID. Each
	 * result of 998 starts another attempt with the same account.
	 */
	class ExitTask extends AsyncTask<Object, Object, Object> {
		Account account;

		public ExitTask(Account account) {
			this.account = account;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return NetManager.getInstance(context).exit_application(account.three_number, account.sessionId);
		}

		@Override
		protected void onPostExecute(Object object) {
			int result = (Integer) object;
			switch (result) {
			
			case 998:// 重试
				new ExitTask(account).execute();
				break;
			}
		}
	}

	/**
	 * The view's tag is parsed as an int to choose the action; panels are created only when first
	 * needed and then reused.
	 */
	@Override
	public void onButtonClick(View v) {
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
		case 110: // 显示菜单
			
			Contact con = null;
			if(_serChoose==null)
				con=null;
			else
				con=_serChoose.contact;
			
			MainFace.ShowMenu(context,con);
			break;
		case 130: // 回到桌面
			onHomePressed();
			break;
		case 212: // 播放视频
			if (_serChoose.contact != null)
				Smartfunction.PlayVedio(context, _serChoose.contact,MainFace.rl_vedio);
			break;
		case 320: // 打开推荐信息网页
			Thread T = new Thread(new Runnable() {
				@Override
				public void run() {
					// The push count is updated with "3" on a background thread while the link
					// opens at once.
					PafX7DB.SmartDB_NET.SmartMessage.MessagesPushCount_AddORUpd("3");
				}
			});
			T.start();
			APPfunction.OpenAWeb(context, GOURL);
			break;

		case 500: // 切换服务
			if (_serChoose.contact != null) {
				MainFace.ChangeSmartControlToIndex(0);
				// An isShowingMenu of -1 after the index change means the control area is not
				// showing, so the panel is not drawn.
				if (MainFace.isShowingMenu != -1)
					_serChoose.ChangeServiceChooseView(MainFace.rl_smartControl);
				

			}
			break;
		case 510: // 报警控制

			if (_serChoose.contact != null) {
				MainFace.ChangeSmartControlToIndex(1);
				if (MainFace.isShowingMenu != -1) {
					if (_Alarm == null)
						_Alarm = new AlarmControl(context, _serChoose.contact);
					_Alarm.ChangeAlarmControlView(MainFace.rl_smartControl);
				}
			}

			break;

		case 520: // 场景

			if (_serChoose.contact != null) {
// Contacts with passPointType below 2 get the unsupported toast and no scene panel.
if(_serChoose.contact.passPointType<2){
	Toast.makeText(context, R.string.device_unsupport_Smart, Toast.LENGTH_SHORT).show();
	break;
}
				
				MainFace.ChangeSmartControlToIndex(2);
				if (MainFace.isShowingMenu != -1) {
					if (_Site == null)
						_Site = new Site(context, _serChoose.contact);
					// The house panel is created here too, so broadcasts handled by _House have a
					// target while scenes are open.
					if (_House == null)
						_House = new Houses(context, _serChoose.contact);

					_Site.ChangeSiteView(MainFace.rl_smartControl);
				}
			}
			break;

		case 530: // 家居
			if (_serChoose.contact != null) {

								
				if(_serChoose.contact.passPointType<2){
					Toast.makeText(context, R.string.device_unsupport_Smart, Toast.LENGTH_SHORT).show();
					break;
				}

				MainFace.ChangeSmartControlToIndex(3);
				// If the control area closed, the house panel is marked hidden and not drawn.
				if (MainFace.isShowingMenu == -1) {
					if (_House != null)
						_House.isShowing = false;
					break;
				}
				if (_House == null)
					_House = new Houses(context, _serChoose.contact);
				_House.ChangeHouseView(MainFace.rl_smartControl);
				_House.isShowing = true;
			}
			break;

		}
	}

	@Override
	public void OnServiceChanged(Contact contact) {
		// Nothing happens when the new contact is the one whose video is playing. A null contact
		// clears the view and stops video but keeps the old panels. Otherwise all three panels are
		// rebuilt for the new contact, and the old alarm panel is ended first.
		if(contact==null||!Smartfunction.isPlayingID.equals(contact.contactId)){
		MainFace.ChangeViewToContact(contact);
		Smartfunction.StopPlayVedio();
		if (contact != null) {
			_House = new Houses(context, contact);
			_Site = new Site(context, contact);
			if (_Alarm != null)
				_Alarm.DoExit();
			_Alarm = new AlarmControl(context, contact);
		}
		}
	}

}
