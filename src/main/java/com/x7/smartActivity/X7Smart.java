/*
 * This activity is the app's main screen after login. onCreate checks for a stored account, starts
 * the P2P layer, registers two broadcast receivers, builds the main face and starts fetching and
 * rotating pushed messages. Clicks on the main face reach onButtonClick by the view's numeric tag
 * and open the alarm, site or house panel for the contact held by ServiceChoose. OnServiceChanged
 * swaps those panels from per-contact caches, so the receivers and click handler act on whatever
 * _House, _Site and _Alarm point to at the time. Worker threads return UI work through
 * handler_view, and the lifecycle callbacks stop video and learning mode and release the
 * receivers.
 */
package com.x7.smartActivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import com.x7.X7Model.X7SmartModel;
import com.x7.data.Config;
import com.x7.data.PafActions;
import com.x7.functions.APPfunction;
import com.x7.functions.Smartfunction;
import com.x7.functions.Systemfunction;
import com.x7.service.VoiceService;
import com.x7.smart.ProductInfo;
import com.x7.smartbutton.AlarmControl;
import com.x7.smartbutton.Houses;
import com.x7.smartbutton.ServiceChoose;
import com.x7.smartbutton.Site;
import com.welriLio.ui.activity.JdDeviceListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yg.VoiceAPI;

/**
 * Implements three callbacks: main-face clicks arrive in onButtonClick, contact changes from
 * ServiceChoose in OnServiceChanged, and model results in OnGetSmartData.
 */
public class X7Smart extends BaseActivity implements
		X7MainFace.OnMainFaceClickListener, ServiceChoose.OnServiceChangeDelege,
		X7SmartModel.X7SmartModelDelegate {

	/*
	 * 变量
	 * */
	Context context;
	Config config;
	/**
	 * Becomes true once the message list is fetched or already non-empty; the rotation thread
	 * waits on it before its first tick.
	 */
	Boolean isGetMessage = false;
	/**
	 * True while VoiceService has been started by listener(); onResume starts the service only
	 * when this is false, and stoplistener clears it.
	 */
	Boolean isListener = false;
	JSONObject weaterData;// 天气数据
	
	/*
	 * 控件
	 * */
	X7SmartModel x7smartmodel;
	/**
	 * Built in initializeView; owns the content layout and the containers (rl_smartControl,
	 * rl_vedio) that the panels and video draw into.
	 */
	X7MainFace MainFace;
	/**
	 * _Site, _Alarm and _House are the panels for the selected contact; OnServiceChanged reassigns
	 * them from the map_ caches, and onButtonClick creates them when they are still null.
	 */
	Site _Site;
	AlarmControl _Alarm;
	Houses _House;
    MainAlertMenu menu;
    /**
     * Its contact field is the selected device, read by most click and broadcast handlers; created
     * in initializeData.
     */
    ServiceChoose _serChoose;

	
	
	/*
	 * view
	 * */
	
	RelativeLayout rl_top;
	
	
	/*
	 * 线程
	 * */
	Thread T_tempThread;
	
	/*
	 * 地理
	 * */
	public LocationClient mLocationClient = null;// 百度定位客户端

	// 消息
	ArrayList<ArrayList<String>> MessageInfo;
	/**
	 * Filled by download threads one after another in the messages' order, with null for a picture
	 * that could not be fetched; it is shorter than MessageInfo only while downloads run.
	 */
	ArrayList<Drawable> MessagePic;
	Thread T_MainThread;
	/**
	 * True while a rotation thread should keep running; onHomePressed, DoExit and onDestroy clear
	 * it so the loop ends, and onResume restarts rotation.
	 */
	Boolean isShowMessage = false;
	// the latest rotation started; an older one still asleep ends instead of rotating too
	int changeInfoRound = 0;
	/**
	 * Index of the next message to show; ChangeMessageInfo advances it and wraps it to 0.
	 */
	int isShowingIndex = 0;
	/**
	 * Link of the message on screen, replaced by each ChangeMessageInfo and opened by button 320.
	 */
	String GOURL = "http://www.vendor.example";
	
	/**
	 * Has no callback of its own; it is handed to MessageFactory.HandleMessage together with the
	 * raw smart-message bytes.
	 */
	Handler handler_smart = new Handler();

	/**
	 * map_Alarm, map_Site and map_House cache one panel per contactId, so switching back to a
	 * device reuses its panel; ACTION_SMARTCONTDELSUC removes the entries and onDestroy calls
	 * DoExit on every cached alarm.
	 */
	Map<String, Object> map_Alarm;
	Map<String, Object> map_Site;
	Map<String, Object> map_House;
	
	Drawable defaultico;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// verifyLogin also copies the account's three_number into NpcCommon.mThreeNum; without an
		// account the app opens the login screen and finishes, so none of the setup below runs.
		if (verifyLogin()) {
			getDefaultico();
			/*
			 * 初始化
			 * */
			P2PHandler.getInstance().p2pInit(this, new P2PListener(),
					new SettingListener());
			X7SmartModel.DoP2PConnect(context);
			regFilter();
			regFilter_system();
			// The view must exist before initializeData, because that shows the first message
			// through MainFace and starts the model, whose callbacks and broadcasts use MainFace.
			initializeView();
			initializeData();
		} else {
			// 跳转到登录界面
			Intent login = new Intent(this,
					LoginActivity.class);
			startActivity(login);
			finish();
		}
	}
	
	/**
	 * The lists and maps are created before the fetch and rotation threads start, and _serChoose
	 * before getAllSmartData, because OnGetSmartData calls into _serChoose.
	 */
	private void initializeData() {
		MessageInfo = new ArrayList<ArrayList<String>>();
		MessagePic = new ArrayList<Drawable>();
		map_Alarm = new HashMap<String, Object>();
		map_Site = new HashMap<String, Object>();
		map_House = new HashMap<String, Object>();
		x7smartmodel = new X7SmartModel(this);
		// The delegate is set before the "ALL" request so its results reach OnGetSmartData.
		x7smartmodel.setMydelegate(this);
		
		_serChoose = new ServiceChoose(this, this);
		getMessageData();
		startChangeInfo();
		x7smartmodel.getAllSmartData("ALL");
	}
	private void getDefaultico(){
		defaultico = ContextCompat.getDrawable(context, R.drawable.header_icon);
	}
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, and only its first result is checked; a grant builds
        // the location client and starts locating through initLocation.
        if (requestCode == 100) {//权限申请回调
            boolean Permission0 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (Permission0) {
                mLocationClient = new LocationClient(getApplicationContext());
                initLocation();
            }
        }
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape passes 1 to the main face; portrait or an undefined orientation passes 0.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){//切换为横屏时
			MainFace.turnVedioView(1);
		}else{//其他方向按竖屏处理
			MainFace.turnVedioView(0);
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}

	public void updView() {
		
	}

	// ==============================主要函数=========================
	private void initializeView() {
		MainFace = new X7MainFace(context,this);
		RelativeLayout mainView = MainFace.getMainView();
		setContentView(mainView);
	}

	/**
	 * Runs the lookup on a worker thread; a null or empty city sends no request. The result is
	 * posted as what=2 with "weather temperature", for example "Sunny" and "20" give "Sunny 20".
	 * Any exception is swallowed, so nothing is posted.
	 */
	private void getWeatherData(final String CityName){
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try{
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					if(CityName!=null&&CityName.length()>0){
						// The field is written from the worker thread; a response without today's
						// data skips the message at todayWeather != null.
						weaterData =ws.getJOSINDataFromWS("http://api.map.baidu.com/telematics/v3/weather?location=" + CityName + "&output=json&ak=YOUR_BAIDU_AK");
						WeaterObject weather = new WeaterObject(weaterData);
						JSONObject todayWeather = weather.getTodaytemperature();
						Message msg = new Message();
						msg.what = 2;
						if(todayWeather!=null){
							msg.obj = (todayWeather.getString("weather")+" "+todayWeather.getString("temperature"));
							handler_view.sendMessage(msg);
						}
					}
				}catch(Exception e){}
			}
		});
		thread.start();
	}
	
	/**
	 * If messages are already held it only marks them fetched. Otherwise a thread calls
	 * MessagesPushCount_AddORUpd("2") again and again, with no pause, until it returns non-null.
	 * It then downloads each row's picture (column 3) in order. Rows use column 2 for the text and
	 * column 4 for the link.
	 */
	private void getMessageData() {
		if(MessageInfo != null && MessageInfo.size()>0){
			isGetMessage = true;
		}
		else{
			Thread thread = new Thread(new Runnable() {
				public void run() {
					if (isGetMessage)
						return;
					while(isGetMessage==false){
						MessageInfo = PafX7DB.SmartDB_NET.SmartMessage.MessagesPushCount_AddORUpd("2");
						if(MessageInfo!=null){
							isGetMessage = true;
							break;
						}
					}
					// loadImageFromNetwork joins each download, so the pictures are added one at a
					// time and MessagePic stays aligned with MessageInfo.
					for (int i = 0; i < MessageInfo.size(); i++) {// 获取图片
						loadImageFromNetwork(MessageInfo.get(i).get(3));
					}
					// Rotation can start at the break above, before the pictures finish;
					// ChangeMessageInfo copes with the shorter picture list.
					isGetMessage = true;
				}
			});
			thread.start();
		}
	}

	/**
	 * Synchronized, and isShowMessage with the round keeps a single rotation thread alive. The
	 * first message is shown at once; an empty list is absorbed by the catch in ChangeMessageInfo.
	 */
	private synchronized void startChangeInfo() {
		if (isShowMessage == false) {
			isShowMessage = true;
			ChangeMessageInfo(0);
			// Each new rotation takes a fresh round number, so an older thread leaves its loop at
			// the next check even if isShowMessage was set true again.
			final int round = ++changeInfoRound;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					// Waits in 1 s steps for the first fetch, then posts what=3 every 11 s (6000 +
					// 5000 ms) until isShowMessage is cleared or a newer rotation starts.
					while(isGetMessage==false)
						sleep(1000);
					while (isShowMessage && round == changeInfoRound) {
						sleep(6000);
						handler_view.sendEmptyMessage(3);
						sleep(5000);
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Shows the row at index with its picture, text and link. A null list, an empty list or an
	 * index past the end is swallowed by the catch. The index still advances and wraps: with 3
	 * messages and index 2, the third is shown and isShowingIndex goes 3 → 0.
	 */
	private void ChangeMessageInfo(int index) {
		try {
			ArrayList<String> msg = MessageInfo.get(index);
			// The launcher icon is used only while no picture has arrived. Once any picture
			// exists, the one at index is used even if it is null. If index is past the loaded
			// pictures, for example index 2 with one picture, get throws and nothing is shown that
			// tick.
			Drawable MSG1 = ContextCompat.getDrawable(context, R.drawable.ic_launcher); String MSG2 = null;
			if (MessagePic.size() > 0) {
				MSG1 = MessagePic.get(index);
			}
			MSG2 = msg.get(2);
			GOURL = msg.get(4);
			MainFace.ChangeMessageInfo(MSG1, MSG2, GOURL);
		} catch (Exception e) {

		}
		isShowingIndex+=1;
		// A null list also resets the index to 0, so the next tick retries from the first message.
		if (MessageInfo == null || isShowingIndex >= MessageInfo.size()) {
			isShowingIndex = 0;
		}
	}

	/**
	 * Each URL gets its own thread, which the caller waits for, so the pictures keep the messages'
	 * order. An IOException is logged and that message keeps no picture (null), so the pictures
	 * after it stay at their messages' indices.
	 */
	private void loadImageFromNetwork(String urladdr) {
		// Copied into a final local so the anonymous Runnable can read it.
		final String url = urladdr;
		Thread tempThread = new Thread(new Runnable() {
			public void run() {
				try {
					InputStream inputStream = new URL(url).openStream();
					try {
					Drawable drawable = Drawable.createFromStream(
							inputStream, "image.jpg");
					// Only this worker writes MessagePic while the caller waits in join, so the
					// writes happen one at a time.
					MessagePic.add(drawable);
					} finally {
						inputStream.close();
					}
				} catch (IOException e) {
					// Adding null keeps later pictures at their message's index; a failed picture
					// shows as a null drawable.
					MessagePic.add(null);
					Log.d("test", e.getMessage());
				}
			}
		});
		tempThread.start();
		try {
			// Blocks the calling thread (the message-fetch thread in getMessageData) until the
			// download ends; an interrupt is ignored and the loop moves on.
			tempThread.join();
		} catch (InterruptedException e) {
		}
	}

	private boolean verifyLogin() {
		Account activeUser = AccountPersist.getInstance().getActiveAccountInfo(
				context);
		if (activeUser != null) {
			NpcCommon.mThreeNum = activeUser.three_number;
			return true;
		}
		return false;
	}
	/**
	 * listener and stoplistener start and stop VoiceService by explicit class and keep isListener
	 * in step.
	 */
	private void listener(){
		Intent service = new Intent();
		service.setClass(this, VoiceService.class);
		startService(service);
		isListener = true;
	}
	private void stoplistener(){
		Intent service = new Intent();
		service.setClass(this, VoiceService.class);
		stopService(service);
		isListener = false;
	}

	/**
	 * Sets the learning status to -1, stops rotation by clearing isShowMessage, drops the panels,
	 * empties the global FList and unregisters mReceiver before finishing. mReceiver_System stays
	 * registered until onDestroy.
	 */
	private void DoExit() {
		isStudyStatus = -1;
		isShowMessage = false;
		_Site = null;
		_Alarm = null;
		_House = null;
		FList.getInstance().list().clear();
		if (mReceiver != null) {
			try {
				// Wrapped because onDestroy unregisters again, and a second unregister throws
				// IllegalArgumentException.
				context.unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
		}
		finish();
	}

	/**
	 * Interrupts are swallowed, so the rotation thread stops only through isShowMessage and
	 * changeInfoRound.
	 */
	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	// ============================系统广播====================================
	BroadcastReceiver mReceiver_System = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A missing active network leaves isNetConnect false. In every branch the state is
				// stored in NpcCommon and a local device search is started.
				boolean isNetConnect = false;
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					if (activeNetInfo.isConnected()) {
						isNetConnect = true;
						T.showShort(context,
								getString(R.string.message_net_connect)
										+ activeNetInfo.getTypeName());
					} else {
						// Losing the connection stops any running video.
						Smartfunction.StopPlayVedio();
						T.showShort(context, getString(R.string.network_error)
								+ " " + activeNetInfo.getTypeName());
					}
					// Wi-Fi is recorded as NETWORK_WIFI, and any other type as NETWORK_2GOR3G.
					if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
					} else {
						NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_2GOR3G;
					}
				} else {
					Toast.makeText(context, getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
				NpcCommon.setNetWorkState(isNetConnect);
				FList.getInstance().searchLocalDevice();
			} else if (intent.getAction().equals(
					"com.prilevio.ACTION_SWITCH_USER")) {

				Account account = AccountPersist.getInstance()
						.getActiveAccountInfo(context);
				// The exit task takes the old account before the active account is replaced with
				// an empty Account, so it still has the number and session id to log out with.
				new ExitTask(account).execute();
				AccountPersist.getInstance().setActiveAccount(context,
						new Account());
				NpcCommon.mThreeNum = "";
				Intent i = new Intent(
						"com.prilevio.service.MAINSERVICE");
				i.setPackage(getPackageName());
				stopService(i);
				Intent login = new Intent(context,
						LoginActivity.class);
				startActivity(login);
				// The order is log out, clear the account, stop the main service, open login, then
				// DoExit to stop rotation and unregister mReceiver.
				DoExit();
			} else if (intent.getAction().equals("com.prilevio.ACTION_EXIT")) {
				final NormalDialog dialog = new NormalDialog(context,
						context.getResources().getString(R.string.exit),
                        context.getResources().getString(R.string.confirm_exit),
                        context.getResources().getString(R.string.exit),
						context.getResources().getString(R.string.cancel));
				// Only the OK button acts: it runs DoExit, stops the main service and marks the
				// app as exiting through isGoExit(true).
				dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
					@Override
					public void onClick() {
						DoExit();
						Intent i = new Intent(
								"com.prilevio.service.MAINSERVICE");
						i.setPackage(getPackageName());
						stopService(i);
						isGoExit(true);
						finish();
					}
				});
				dialog.showNormalDialog();
			} else if (intent.getAction().equals("com.prilevio.SESSION_ID_ERROR")) {
				// Same logout as an account switch, but mThreeNum is kept and the activity only
				// finishes, with a session-error toast.
				Account account = AccountPersist.getInstance()
						.getActiveAccountInfo(context);
				new ExitTask(account).execute();
				AccountPersist.getInstance().setActiveAccount(context,
						new Account());
				Intent i = new Intent("com.prilevio.service.MAINSERVICE");
				i.setPackage(getPackageName());
				stopService(i);

				Intent login = new Intent(context,
						LoginActivity.class);
				startActivity(login);
				T.showShort(context, R.string.session_id_error);
				finish();
			} else if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {

			} else if (intent.getAction().equals(
					"com.prilevio.RECEIVE_MSG")) {
				int result = intent.getIntExtra("result", -1);
				String msgFlag = intent.getStringExtra("msgFlag");
				// Result 9997 stores message state 0; any other value stores 2, including -1 when
				// the extra is missing.
				if (result == 9997) {
					DataManager.updateMessageStateByFlag(context, msgFlag, 0);
				} else {
					DataManager.updateMessageStateByFlag(context, msgFlag, 2);
				}
			}
		}
	};

	// ============================广播====================================
	public void regFilter() {
		// Every action below is delivered to mReceiver, the smart-device receiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PafActions.ACTION_ISSMARTMSG);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTGETMAINID);
		myIntentFilter.addAction("com.prilevio.ACK_RET_CHECK_PASSWORD");
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_VEDIO_EXIT);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSUC);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTGETSITESTATUS);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTVEDIONTURNDIR);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMART_PRO_EXITSITE);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTDELAPRO);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTCHANGETOCONTROL);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTCHANGESERVICE);
		myIntentFilter.addAction(PafActions.ACTION_ISALARMRING);
		myIntentFilter.addAction("com.prilevio.RET_GET_DEFENCE_IDAREA");
		myIntentFilter.addAction("com.prilevio.RET_SET_DEFENCE_AREA");
		myIntentFilter.addAction("com.prilevio.RET_GET_DEVICE_TYPE");
		myIntentFilter.addAction("com.prilevio.ACTION_DOWN_SUCESS");
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTCONFIGSUC);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTADDSUC);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTDELSUC);
		myIntentFilter.addAction("com.prilevio.DELETE_DEVICE_ALL");
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTPRODELSUC);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTPROSYNSUC);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTCONTGETSUC);
		myIntentFilter.addAction(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST);
		myIntentFilter.addAction(ServiceChoose.SERVICECHOOSE_GETEDLOCALDATA);
		myIntentFilter.addAction(ServiceChoose.SERVICECHOOSE_LISNULL);
		myIntentFilter.addAction(SiteSetting.ACTION_SITENAMEUPDED);
		registerAppReceiver(mReceiver, myIntentFilter);
	}

	/**
	 * The three-argument overload gets RECEIVER_NOT_EXPORTED on API level 33 and above, where that
	 * constant exists; broadcasts from other apps are then not delivered, while system broadcasts
	 * still arrive.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
	
	public void regFilter_system() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		myIntentFilter.addAction("com.prilevio.ACTION_SWITCH_USER");
		myIntentFilter.addAction("com.prilevio.ACTION_EXIT");
		myIntentFilter.addAction("com.prilevio.RECEIVE_MSG");
		myIntentFilter.addAction("com.prilevio.RECEIVE_SYS_MSG");
		myIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		myIntentFilter.addAction("com.prilevio.ACTION_UPDATE");
		myIntentFilter.addAction("com.prilevio.SESSION_ID_ERROR");
		myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerAppReceiver(mReceiver_System, myIntentFilter);
	}
	
	/**
	 * Dispatches the smart-device events by action string and works on the selected contact's
	 * panels and the main face.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context argcontext, Intent intent) {
			if (intent.getAction().equals(PafActions.ACTION_ISSMARTMSG)) {
				int ContID_int = intent.getIntExtra("ContID", 0);
				String ContID = ContID_int+"";
				Boolean isSameCont = false;
				// The raw bytes from the "data" extra go to the message factory with isSameCont
				// false, together with handler_smart.
				MessageFactory
						.HandleMessage(
								isSameCont,
								intent.getByteArrayExtra("data"),handler_smart);
			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_CHECK_PASSWORD")) {
				int result = intent.getIntExtra("result", -1);
				if (result==9999) {
					T.showShort(context, R.string.password_error);
				}
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_VEDIO_EXIT)) {	
				   // Waits 2 s after the video closes before restarting voice wake-up.
				   new Handler().postDelayed(new Runnable(){    
			            public void run() {    
							T.showShort(context,"正在初始化语音");
							VoiceAPI.startWeakup();
			            }    
			         }, 2000); 
		  	}else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTGETMAINID)) {	
			}else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSUC)) {
				String argContID = intent.getIntExtra("ContID", 0)+"";
				String ID = intent.getStringExtra("ID");		
				// IDs starting with "5" send an extra custom command, built by
				// x7SmartProtocol.Windows.getTral(ID, 22), to the selected contact before the list
				// is updated.
				if(ID.startsWith("5")){
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					ws.sendCusData(_serChoose.contact.contactId, _serChoose.contact.contactPassword, x7SmartProtocol.Windows.getTral(ID, 22));
		        }
			
				try{
					String tempid = _serChoose.contact.contactId;
					String tempip = _serChoose.contact.getIpMark();
					// The device is added only when the event's ContID equals the selected
					// contact's id or IP mark; otherwise the method returns before the toast. An
					// exception in this block is swallowed and the toast still shows.
					if(argContID.equals(tempip)||argContID.equals(tempid)){
						if(_House!=null){
							_House.AddAData(ID);
							_House.RefreshList();
						}
					}else{
						return;
					}
				}catch(Exception e){}
				Toast.makeText(X7Smart.this.context, X7Smart.this.getText(R.string.smart_matchsuccess1)+ProductInfo.getTypeByID(ID)+ X7Smart.this.getText(R.string.smart_matchsuccess2), Toast.LENGTH_SHORT).show();
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS)) {
				String strmsg = intent.getStringExtra("data");
				// The "data" extra is parsed by DoSinalMessage into an ID and a status for _House.
				DoSinalMessage(strmsg);
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTVEDIONTURNDIR)) {
				int dir = intent.getIntExtra("DIR", 0);
				turnVedioView(dir);
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMART_PRO_EXITSITE)) {

			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTDELAPRO)) {
				String DelID = intent.getStringExtra("ID");
				_House.DelData(DelID);
				_House.RefreshList();
			}
			else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTCHANGETOCONTROL)) {
				String ControlID = intent.getStringExtra("ID");
				_House.showProControl(ControlID);
			}
			else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTCHANGESERVICE)) {
		
			} else if (intent.getAction().equals("com.prilevio.RET_GET_DEFENCE_IDAREA")) {
				int ID =intent.getIntExtra("ContID", 0);
				Contact con = null;
				// IDs above 255 are treated as contact ids, and 1 to 255 as IP marks mapped
				// through FList.getContactId; 0 and negatives leave con null.
				if(ID!=0&&ID>255){
					con = FList.isContact(ID+"");
				}
				else if(ID!=0&&ID<=255){
					try {
						con = FList.isContact(FList.getContactId(ID+""));
					} catch (Exception e) {
						con = null;
						e.printStackTrace();
					}
				}

			} else if (intent.getAction().equals("com.prilevio.RET_SET_DEFENCE_AREA")) {
				int ID =intent.getIntExtra("result", -1);
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTCONTCONFIGSUC)) {
				Contact contact = (Contact)intent.getSerializableExtra("contact");
				// The updated contact is pushed to the chooser, each panel that exists, and the
				// main face, so all of them hold the same settings.
				if(_serChoose!=null){
					_serChoose.updAcontact(contact);
					if(_Site!=null)
						_Site.resetContact(contact);
					if(_House!=null)
						_House.resetContact(contact);
					if(_Alarm!=null)
						_Alarm.resetContact(contact);
					MainFace.ChangeViewToContact(contact);
				}
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTCONTADDSUC)) {
				Contact tempcontact = (Contact)intent.getSerializableExtra("contact");
				_serChoose.addAcontact(tempcontact);
				MainFace.ShowMenu(argcontext, tempcontact);
				// Only devices with passPointType above 2 trigger a smart-data fetch for that
				// contact.
				if(tempcontact.passPointType>2)
					x7smartmodel.getAllSmartData(tempcontact.contactId);
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTCONTDELSUC)) {
				if(_serChoose!=null){
					String ContactID = intent.getStringExtra("ContID");
					_serChoose.delAcontact(ContactID);
					// The cached alarm is shut down with DoExit; the house and site entries are
					// only removed.
					AlarmControl alarm = (AlarmControl)map_Alarm.remove(ContactID);
					if(alarm!=null)
						alarm.DoExit();
					map_House.remove(ContactID);
					map_Site.remove(ContactID);	
				}
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTPROSYNSUC)) {
				String ContactID = intent.getStringExtra("ContID");
				// The site's counter grows only when the sync is for the selected contact.
				if(_serChoose!=null&&_serChoose.contact.contactId.equals(ContactID)){
					if(_Site!=null)
						_Site.isGettedProData++;
				}
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTCONTGETSUC)) {

			} else if (intent.getAction().equals("com.prilevio.DELETE_DEVICE_ALL")) {
				// With every device gone, the menu and main view are reset to no contact and the
				// control index to -1.
				MainFace.ShowMenu(context, null);
				MainFace.ChangeViewToContact(null);
				MainFace.ChangeSmartControlToIndex(-1);
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTPROADDSUC)) {

			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTPRODELSUC)) {
				String ID = intent.getStringExtra("ID");
				_House.DelData(ID);
			} else if (intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST)) {
				_House.RefreshList();
			}else if (intent.getAction().equals(ServiceChoose.SERVICECHOOSE_GETEDLOCALDATA)) {
				// Once the chooser has loaded local data, the current contact is applied again so
				// the panels are rebuilt from the caches.
				OnServiceChanged(_serChoose.contact);
			}else if (intent.getAction().equals(ServiceChoose.SERVICECHOOSE_LISNULL)) {
				if(MainFace!=null)
					MainFace.ReShowMenu(context,null);
			} else if (intent.getAction().equals("com.prilevio.ACTION_DOWN_SUCESS")) {
			} else if (intent.getAction().equals("com.prilevio.RET_GET_DEVICE_TYPE")) {
				try{
					String errorCode=intent.getStringExtra("errorCode");
					// A "dev_error" code only adds a toast; the list is reloaded and shown in
					// either case.
					if(errorCode!=null&&errorCode.equals("dev_error")){
						Toast.makeText(X7Smart.this.context, R.string.device_not_support,
								Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){}
				_serChoose.getLocalList();
				_serChoose.showServiceList();
			}else if (intent.getAction().equals(SiteSetting.ACTION_SITENAMEUPDED)) {	
				String Name = intent.getStringExtra("SiteName");
				int SiteNum = intent.getIntExtra("selectedSiteNum", 0);
				// Only a positive site number renames a site; a missing extra gives 0 and is
				// ignored.
				if(SiteNum>0){
					if(_Site!=null){
						_Site.updaSiteName(SiteNum,Name);
					}
				}
			}
		}
	};

	int isRightPassword = -1;
	int isStudyStatus = -2;

	/**
	 * 0 asks for portrait; any other value asks for landscape.
	 */
	private void turnVedioView(int dir){
		if(dir==0)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Expects a leading character, then the ID, a comma and the status: "A12,1" gives ID "12" and
	 * status "1". A malformed string or a missing _House is swallowed.
	 */
	public void DoSinalMessage(String Message) {
		try {
			String[] temp_st = Message.split(",");
			String ID = temp_st[0].substring(1);
			String Status = temp_st[1];
			_House.UpdDevData(ID, Status);
		} catch (Exception e) {
		}

	}


	private void ViewWelcome() {
		// Speaks the welcome string through Systemfunction.
		Systemfunction.speekSomthing(context,getString(R.string.smart_welcome));
	}

	/**
	 * Built while the activity is constructed on the main thread, so work posted by worker threads
	 * runs on the UI thread. what=3 is a rotation tick, 2 carries weather text, and 0 asks for
	 * weather for the part of MyApp.MyCity after "_", for example "x_Beijing" gives "Beijing".
	 */
	Handler handler_view = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ChangeMessageInfo(isShowingIndex);	
				break;
			case 2:
				String strWeather = msg.obj.toString();
				break;
			case 0:
				try {
					if(MyApp.MyCity.length()>0&&MyApp.MyCity.contains("_"))
						getWeatherData(MyApp.MyCity.split("_")[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Sends the logout for the given account off the UI thread; a result of 998 starts a new task
	 * with the same account, and this repeats until another result comes back.
	 */
	class ExitTask extends AsyncTask {

		Account account;
		public ExitTask(Account account) {
			this.account = account;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return NetManager.getInstance(X7Smart.this).exit_application(
					account.three_number, account.sessionId);
		}

		@Override
		protected void onPostExecute(Object object) {
			// The result is unboxed from Integer, so exit_application must return one.
			int result = (Integer) object;
			switch (result) {
			case 998:
				new ExitTask(account).execute();
				break;
			}
		}
	}
	/**
	 * Each non-null key in the result triggers its own refresh: a service-list reload, a reload
	 * with the list shown, or a site reload.
	 */
	@Override
	public void OnGetSmartData(HashMap<String, String> result) {
		if(result.get("getAllServiceData_Net")!=null){
			if(_serChoose!=null){
				_serChoose.getLocalList();
			}
		}
		if(result.get("getServiceIDType")!=null){
			_serChoose.getLocalList();
			_serChoose.showServiceList();
		}
		if(result.get("getSiteNames")!=null){
			if(_Site!=null){
				_Site.getSiteData();
			}
		}
	}
	
	private void startGetCloudMessage() {
	    // The handler expects "ContID_Message", for example "12_Door open" gives ContID 12 and
	    // Message "Door open". It opens SmartDialog as alarm type 1 only when no dialog is
	    // showing.
	    Handler handler_cloud = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	        	if(SmartDialog.isShowing==false){
		          String data = msg.obj.toString();
		        	Intent j = new Intent();
		        	j.putExtra("ContID", Integer.parseInt(data.split("_")[0]));
		        	j.putExtra("Message", data.split("_")[1]);
		        	j.putExtra("AlarmType",1);
		        	j.setClass(X7Smart.this.context, SmartDialog.class);
			    	j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	try{
			    	X7Smart.this.startActivity(j);
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
	        	}
	            return false;
	        }
	    });
	}

	/**
	 * 设置定位参数并启动定位
	 */
	private void initLocation() {
		// A new client is built here, so mLocationClient ends up pointing to this instance, which
		// onPause and onResume stop and restart.
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		// A span of 1000 ms requests a location fix every second.
		int span = 1000;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	/*
	 * Home键处理，返回键也调用此处
	 * */
	@Override
	public void onHomePressed() {
		super.onHomePressed();
		isShowMessage = false;
		MainFace.changeVedioView(_serChoose.contact);
		Smartfunction.DoStopStudyFoce();
		if(MainFace!=null){
			MainFace.turnVedioView(0);
		}
		Smartfunction.StopPlayVedio();
		turnVedioView(0);
		Intent i=new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        startActivity(i);
        stoplistener();
	}
	@Override
	public void onBackPressed() {
		try{
			// Exceptions are swallowed here, so a back press with no selected contact does not
			// crash the activity.
			onHomePressed();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen stops learning mode and video, and returns the video view to
		// portrait.
		Smartfunction.DoStopStudyFoce();
		if(MainFace!=null){
			MainFace.turnVedioView(0);
		}
		Smartfunction.StopPlayVedio();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the same stop steps, every cached and current alarm is shut down. Both receivers
		// are unregistered inside try blocks, because DoExit may already have unregistered
		// mReceiver.
		Smartfunction.DoStopStudyFoce();
		if(MainFace!=null){
			MainFace.turnVedioView(0);
		}
		Smartfunction.StopPlayVedio();
		isShowMessage = false;
		stoplistener();
		for(Object alarm:map_Alarm.values())
			((AlarmControl)alarm).DoExit();
		if(_Alarm!=null)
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
		// Location updates pause here and resume in onResume only if the client is not already
		// running.
		if (mLocationClient != null)
			mLocationClient.stop();
		Smartfunction.DoStopStudyFoce();
		if(MainFace!=null){
			MainFace.turnVedioView(0);
		}
		Smartfunction.StopPlayVedio();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mLocationClient != null && !mLocationClient.isStarted())
			mLocationClient.start();
		try{
		// Rotation restarts only if it was stopped; P2P reconnects on every resume.
		if(isShowMessage==false)
			startChangeInfo();
		X7SmartModel.DoP2PConnect(context);
		//启动语音监听
		if(isListener==false){
			T.showShort(context,"正在初始化语音...");
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {
				// RECORD_AUDIO is requested with code 1 when it is not granted, but the service is
				// started right after, without waiting for the answer.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
			}
			listener();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onButtonClick(View v) {
		// The view's tag must hold an integer; for example tag "510" opens the alarm panel.
		int tag =Integer.parseInt(v.getTag().toString());
		switch(tag){
		case 320:
			// Tag 320 records the click ("3") on a background thread and opens the current
			// message's link.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					PafX7DB.SmartDB_NET.SmartMessage.MessagesPushCount_AddORUpd("3");
				}
			});
			thread.start();	
			APPfunction.OpenAWeb(context,GOURL);
			break;
		case 212:
			if(_serChoose.contact!=null){
				// Tag 212 plays the selected contact's video into the main face's video container.
				Smartfunction.PlayVedio(context, _serChoose.contact, MainFace.rl_vedio);
			}
			break;
		case 110:
			Contact con;
			if(_serChoose==null){
				con=null;
			}else{
				con = _serChoose.contact;
			}
			// Tag 110 shows the menu for the selected contact, or for null when there is no
			// chooser.
			MainFace.ShowMenu(context,con);

			break;
		case 500:
			if(_serChoose.contact!=null){
				MainFace.ChangeSmartControlToIndex(0);
				// A panel is drawn only while the main face reports a menu as shown (isShowingMenu
				// not -1).
				if(MainFace.isShowingMenu!=-1){
					_serChoose.ChangeServiceChooseView(MainFace.rl_smartControl);
				}
			}
			break;
		case 510:
			if(_serChoose.contact!=null){			
				MainFace.ChangeSmartControlToIndex(1);
				if(MainFace.isShowingMenu!=-1){
					if(_Alarm==null)
						_Alarm = new AlarmControl(context,_serChoose.contact);
					_Alarm.ChangeAlarmControlView(MainFace.rl_smartControl);
				}
			}
			break;
		case 520:
			if(_serChoose.contact!=null){
				// Devices with passPointType below 2 get a not-supported toast, and break leaves
				// the switch without changing the view.
				if(_serChoose.contact.passPointType<2){
					Toast.makeText(context, R.string.device_unsupport_Smart, Toast.LENGTH_SHORT).show();
					break;
				}			
				MainFace.ChangeSmartControlToIndex(2);
				if(MainFace.isShowingMenu!=-1){
					if(_Site==null)
						_Site = new Site(context,_serChoose.contact);
					_Site.ChangeSiteView(MainFace.rl_smartControl);
				}
			}
			break;
		case 530:
			if(_serChoose.contact!=null){
				if(_serChoose.contact.passPointType<2){
					Toast.makeText(context, R.string.device_unsupport_Smart, Toast.LENGTH_SHORT).show();
					break;
				}		
				MainFace.ChangeSmartControlToIndex(3);
				if(MainFace.isShowingMenu!=-1){
					if(_House==null)
						_House = new Houses(context, _serChoose.contact);
					_House.ChangeHouseView(MainFace.rl_smartControl);
					// isShowing tracks whether the house panel is visible and is cleared when the
					// menu is hidden.
					_House.isShowing = true;
				}else{
					if(_House!=null)
						_House.isShowing = false;
				}
			}
			break;
		case 130:
			// Tag 130 behaves like the home key.
			onHomePressed();
			break;
		case 140:
			// Tag 140 opens the device list activity.
			Intent it = new Intent();
			it.setClass(context, JdDeviceListActivity.class);
			context.startActivity(it); 
			break;
		}
	}
	@Override
	public void OnServiceChanged(Contact contact) {
		// Selecting the device whose video is already playing changes nothing, so that video keeps
		// running. Otherwise the view switches, video stops and the panels are taken from the
		// caches; a null contact leaves the panels as they were.
		if(contact==null||(!Smartfunction.isPlayingID.equals(contact.contactId))){
			MainFace.ChangeViewToContact(contact);
			Smartfunction.StopPlayVedio();
			if(contact!=null){
				_House = (Houses)map_House.get(contact.contactId);
				_Site = (Site)map_Site.get(contact.contactId);
				_Alarm = (AlarmControl)map_Alarm.get(contact.contactId);
				// Every selected contact gets an alarm panel; house and site panels are created
				// only for passPointType 2 or above, and lower types keep whatever the caches
				// hold.
				if(_Alarm==null){
					_Alarm = new AlarmControl(context,contact);
					map_Alarm.put(contact.contactId, _Alarm);
				}
				if(contact.passPointType>=2){
					if(_House==null){
						_House = new Houses(context, contact);
						map_House.put(contact.contactId, _House);
					}
					if(_Site==null){
						_Site = new Site(context,contact);
						map_Site.put(contact.contactId, _Site);
					}
				}
			}
		}		
	}
}
