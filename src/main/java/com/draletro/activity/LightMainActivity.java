/*
 * Drives one Bluetooth LE light: the activity binds a local service, connects to the device chosen
 * by the launch intent, and reacts to connection broadcasts and to read callbacks from that
 * service. Once services are discovered, the characteristics it needs are found by UUID and kept
 * in static fields. Static helpers then write colour, brightness, scene, delay, clock and timer
 * frames through the bound service. A per-device timer list is held in memory and mirrored to
 * SharedPreferences as JSON, and a sync with the device steps through timer slots one read reply
 * at a time. Three footer tabs and an offline view swap fragments depending on connection state
 * and on whether the activity is stopped.
 */
package com.draletro.activity;

import com.draletro.R;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.adapter.TimerAdapter;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.bean.DataTimer;
import com.draletro.customview.NumberPickerPlug;
import com.draletro.service.BluetoothLeMyService;
import com.draletro.swipelistview.SwipelistViewMenu;
import com.draletro.util.UtilsHex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Most of the Bluetooth state is static so that the static helpers can write without an instance.
 * A second instance of this activity overwrites the same fields.
 */
public class LightMainActivity extends BaseActivity implements BaseActivity.InitHeaderListener{

	/**
	 * All devices share one preferences file. The device address prefixed to each key keeps their
	 * data apart. The file is assigned in initData, so static helpers that persist data rely on
	 * initData having run first.
	 */
	public static SharedPreferences sharedPreferences;
	
	/**
	 * Built from the device id plus a fixed suffix; the whole timer list is stored under it as one
	 * JSON string.
	 */
	private static String key_data_plug_timer;
	/**
	 * Used as a prefix for the two long entries written by writeDelayCacheData.
	 */
	private static String key_data_plug_delay;
	private DataBLE data_plug;
	
	/**
	 * ASCII digit characters, so timer_id[n] is the one-byte request for timer slot n sent over
	 * target_chara_3 (slot 3 is sent as the character '3').
	 */
	public static final byte[] timer_id = new byte[]{'0','1','2','3','4','5','6','7','8','9'};
	
	/**
	 * Holds at most one entry per timer id, because addTimers removes any existing match first.
	 * Each timer covers two device slots: its even id for the open time and id+1 for the close
	 * time.
	 */
	public static List<DataTimer> data_plug_timers;

	private static int[] bg = new int[]{
		R.drawable.bg1,
		R.drawable.bg1,
		R.drawable.bg1,
		R.drawable.bg1
	};
	
	/**
	 * Read by sendDelayToPlugBlueTooth to choose the switch byte of the delay frame. Each pop-menu
	 * entry that leaves for another screen sets it back to true.
	 */
	private boolean isPowerOpen=true;
	public boolean isPowerOpen(){
		return isPowerOpen;
	}
	public void setPowerOpen(boolean isPowerOpen){
		this.isPowerOpen = isPowerOpen;
	}
	
	/**
	 * Set when the service binds and cleared when it disconnects or when the owning instance is
	 * destroyed. Every write and read helper checks it for null, so commands issued before binding
	 * are silently dropped.
	 */
	private static BluetoothLeMyService mBluetoothLeService;
	/**
	 * The instance that most recently bound the service. onDestroy tears down the connection only
	 * when called on this instance, so destroying an older activity leaves a newer one's link
	 * alone.
	 */
	private static LightMainActivity mServiceOwner;
	/**
	 * Created in initData on the main thread. It runs the 200 ms deferred reads and writes and the
	 * 15 s offline check, so the static helpers that post to it need initData to have run.
	 */
	private static Handler mHandler;
	private int outsideMenuWidth = 0;
	public DrawerLayout mdrawerLayout; 
	
	private View bottomList;
	private View warn_connect_label;
	private TextView footbar_text_sun;
	private TextView footbar_text_color;
	private TextView footbar_text_flow;
	private LinearLayout footbar_radio_sun1;
	private RadioButton footbar_radio_sun;
	private LinearLayout footbar_radio_color1;
	private RadioButton footbar_radio_color;
	private LinearLayout footbar_radio_flow1;
	private RadioButton footbar_radio_flow;
	private int color_select_yes; 
	private int color_select_no;
	
	private boolean isConnected = false;
	private boolean isShowOfflineView = false;
	/**
	 * True between onStop and onResume. While it is set, showFragment and showOffline do nothing,
	 * so no fragment transaction is committed while the activity is stopped.
	 */
	private boolean isDisView = false;
	
	public TimerAdapter mAdapter;//定时列表适配器
	private NumberPickerPlug number_picker_hour;
	private NumberPickerPlug number_picker_minute;
	
	private LightSunFragment fragment_sun;
	private LightColorFragment fragment_color;
	private LightMusicFragment fragment_music;
	private LightFlowFragment fragment_flow;
	private LightOfflineFragment fragment_offline;
	
	/**
	 * Delay length in milliseconds and its start in wall-clock milliseconds, both set by
	 * writeDelayCacheData.
	 */
	private long lenghtTimeDelay;
    private long startTimeDelay;
    
	/**
	 * initData runs before the service is bound because onServiceConnected reads
	 * data_plug.getId(). The sun tab is shown as the starting screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_activity_main);
		setOnInitListener(this);
		initMenu();
		initData();
		initView(false);
		
		bindBluetoothServce();
		
		showFragment(getSunFragment());
	}
	
	/**
	 * Only the drawer layout is kept. The tab handlers lock or unlock it, and the right header
	 * button opens it.
	 */
	private void initMenu(){
		SwipelistViewMenu menu2 = new SwipelistViewMenu(this);
		
		mdrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
	}

	/**
	 * With extras, the device is looked up by its "BLUETOOTH_ADDRESS" string. Without extras,
	 * searchPlug(null) is used and its id builds the keys. loadTimersList must come after the keys
	 * are set, because it reads from the timer key.
	 */
	public void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String bluetooth_mac_address = bundle.getString("BLUETOOTH_ADDRESS");
			sharedPreferences  = getSharedPreferences("Wnhoo_Bluetooth_Plug_V1",MODE_PRIVATE);
			key_data_plug_timer = bluetooth_mac_address+"plug_timer_json";
			key_data_plug_delay = bluetooth_mac_address+"plug_timer_json";
			data_plug = WnHooAPP.searchPlug(bluetooth_mac_address);
		}else{
			data_plug = WnHooAPP.searchPlug((String) null);
			sharedPreferences  = getSharedPreferences("Wnhoo_Bluetooth_Plug_V1",MODE_PRIVATE);
			key_data_plug_timer = data_plug.getId() + "plug_timer_json";
			key_data_plug_delay = data_plug.getId() + "plug_timer_json";
		}
		loadTimersList();
		mHandler = new Handler();
	}
	
	
	/**
	 * While not connected, the GATT receiver is registered and a reconnect is requested if the
	 * service is already bound. The method also refreshes an open timer list, reapplies the colour
	 * tab's power view, and restarts the flow thread if that tab is selected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isDisView = false;
		if (!isConnected) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			Log.d("plug", "----->>Connect request result=");
			if (mBluetoothLeService != null) {
				final boolean result = mBluetoothLeService.connect(data_plug.getId());
				Log.d("plug", "----->>Connect request result=" + result);
			}
		}
		if (isShowPopPlugTimer) {
			mAdapter.notifyDataSetChanged();
		}
		if (isPowerOpen && footbar_radio_color.isChecked()) {
			fragment_color.setPowerOnOpen();
		}
		startFlowFragmentTimer();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isDisView = true;
	}
	
	/**
	 * unregisterReceiver throws when the receiver is not registered, which happens when every
	 * resume found the device already connected. The catch then registers and immediately
	 * unregisters it. After the teardown below, the service is unbound and a "com.app.stopservice"
	 * broadcast is sent.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDisView = true;
		try {
			if (mGattUpdateReceiver != null)
				unregisterReceiver(mGattUpdateReceiver);
		} catch (Exception e) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			unregisterReceiver(mGattUpdateReceiver);
		}
		// When this instance made the latest connection, it is disconnected and closed before the
		// service is unbound below. Clearing the static reference stops the static helpers from writing.
		if (mBluetoothLeService != null && mServiceOwner == this) {
			mBluetoothLeService.disconnect();
			mBluetoothLeService.close();
			mBluetoothLeService = null;
			mServiceOwner = null;
		}
		cancelFlowFragmentTimer();
		unBindBluetoothServce();
		//通知停止服务.
		Intent intent = new Intent("com.app.stopservice");
		sendBroadcast(intent);
	}
	
	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. The result arrives asynchronously
	 * in mServiceConnection.
	 */
	public void bindBluetoothServce(){
		Intent gattServiceIntent = new Intent(this, BluetoothLeMyService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}
	
	public void unBindBluetoothServce(){
		if (mServiceConnection!=null) {
			unbindService(mServiceConnection);
		}
	}
	
	/**
	 * Holds the four action strings that mGattUpdateReceiver compares against.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.draletro.service.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.draletro.service.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.draletro.service.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.draletro.service.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	
	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		// The service and its owner are stored first, and the read listener is attached before
		// connect, so replies to requests made after connecting reach mOnDataAvailable. The device
		// id is the address passed to connect.
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			Log.e("plug","onServiceConnected!!!!!!!!!!!!!!!!!!");
			mBluetoothLeService = ((BluetoothLeMyService.LocalBinder) service).getService();
			mServiceOwner = LightMainActivity.this;
			mBluetoothLeService.setOnDataAvailableListener(mOnDataAvailable);
			if (!mBluetoothLeService.initialize()) {
				Log.e("plug", "Unable to initialize Bluetooth");
				finish();
			}
			// 连接设备
			mBluetoothLeService.connect(data_plug.getId());
		}
		
		// Clearing the reference makes every static helper skip its write or read until the
		// service binds again.
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};
	
	/**
	 * A disconnect immediately asks the service to reconnect, and setDisConnected starts a 15 s
	 * timer that shows the offline view if no reconnect happens. Service discovery errors are
	 * caught and only logged.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.draletro.service.le.ACTION_GATT_CONNECTED".equals(action)) {
				setConnected();
				Log.e("plug", "BroadcastReceiver :device connected");
			} else if ("com.draletro.service.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				setDisConnected();
				Log.e("plug", "BroadcastReceiver :device disconnected");
				//重连
				Log.e("plug", "BroadcastReceiver :重连");
				mBluetoothLeService.connect(data_plug.getId());
			} else if ("com.draletro.service.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				try {
					Log.e("plug", "BroadcastReceiver :device SERVICES_DISCOVERED");
					displayGattServices(mBluetoothLeService.getSupportedGattServices());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * These are compared by equality in the read callback. target_chara_3 carries one-byte
	 * commands (the 'm' request and slot digits), and target_chara_1 is read for the light's
	 * on/off state.
	 */
	private static BluetoothGattCharacteristic target_chara_1 = null;
	private static BluetoothGattCharacteristic target_chara_2 = null;
	private static BluetoothGattCharacteristic target_chara_3 = null;//预留
	private static BluetoothGattCharacteristic target_chara_4 = null;//预留
	private static BluetoothGattCharacteristic target_chara_5 = null;//预留
	private static BluetoothGattCharacteristic target_chara_6 = null;//预留
	
	/**
	 * Each is assigned by displayGattServices when its UUID is seen and stays null until then.
	 * Every sender checks for null before writing, and the colour, brightness and scene senders
	 * call setDisConnected instead.
	 */
	private static BluetoothGattCharacteristic gattCharacteristic_char_color = null;
	private static BluetoothGattCharacteristic gattCharacteristic_char_brightness = null;
	private static BluetoothGattCharacteristic gattCharacteristic_char_delay = null;
	private static BluetoothGattCharacteristic gattCharacteristic_char_scene = null;
	
	private static BluetoothGattCharacteristic gattCharacteristic_char_timer = null;
	private static BluetoothGattCharacteristic gattCharacteristic_char_time_lock = null;
	/**
	 * Dispatches on the characteristic object. The value array is captured before the delayed
	 * post, so the 200 ms runnable for target_chara_1 acts on the reply as it was received.
	 */
	private BluetoothLeMyService.OnDataAvailableListener mOnDataAvailable = new BluetoothLeMyService.OnDataAvailableListener() {

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			byte[] value = characteristic.getValue();
			Log.e("plug", "------OnDataAvailableListener onCharacteristicRead------UUID:" + characteristic.getUuid());
			if (characteristic.equals(target_chara_1)) {
				final String data_read = UtilsHex.bytesToHexString(characteristic.getValue());
				Log.e("plug", "target_chara_1!!!data_read->0x"+data_read);
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						// The first byte 0x11 is logged as open and 0x10 as close. Any other value
						// leaves the status unchanged.
						if (value[0] == 0x11) {
							Log.e("plug", "char1 notity status open.");
							setPlugStatusOpen();
						} else if (value[0] == 0x10) {
							Log.e("plug", "char1 notity status close.");
							setPlugStatusClose();
						}
					}
				},200);
				
			}else if (characteristic.equals(target_chara_3)) {
				// The first byte selects the action: 'l' answers with the 'm' request, 't' sends
				// the phone clock and then reads target_chara_1 200 ms later, and 'n' means the
				// device holds no timers.
				Log.e("plug", "target_chara_3!!!");
				//char3 反馈数据
				if (value[0]=='l') {
					//发送'm'请求控制权
					sendAccessToPlugBlueTooth();
				}else if(value[0]=='t'){
					//请求同步系统时间.
					synchronousSystemTimeBlueTooth();
					reveiceDataToBlueTooth(target_chara_1);
				}else if(value[0]=='n'){
					Log.e("plug", "reveice 'n',没有定时数据(空)");
				}
			}else if(characteristic.equals(gattCharacteristic_char_timer)){
				// Replies on the timer characteristic continue the slot-by-slot sync in
				// readTimerDataCallBack.
				Log.w("plug", "target_chara_6...");
				readTimerDataCallBack(characteristic);
			}
		}
	};
	
	/**
	 * Byte 0 is the slot number 0 to 9. An even slot is the open half and an odd slot the close
	 * half of timer id slot & ~1. For example, a reply with byte 0 = 3 fills the close time of
	 * timer 2, and slot '4' is requested next. Slot 0 clears the local list first, so a sync from
	 * slot 0 replaces it. The stop marker is the byte value 9, while requests are ASCII digits
	 * ('9' is 57), so the two cannot clash. An unknown slot leaves the marker at 9 and ends the
	 * chain.
	 */
	public void readTimerDataCallBack(BluetoothGattCharacteristic characteristic){
		byte[] data_bytes = characteristic.getValue();
		int length = characteristic.getValue().length;
		Log.w("plug", "reveice target_chara_6 length = " + length);
		String data_str = UtilsHex.bytesToHexString(data_bytes);
		Log.e("plug", "reveice target_chara_6 str =" + data_str);
		Log.e("plug", "reveice target_chara_6 data[0]=<" + data_bytes[0]+">");
		
		DataTimer dataTimer = null;
		byte send_next_id = 9;
		switch (data_bytes[0]) {
		case 0:
			clearPlugTimersList();
			dataTimer = bytesToDataTimer(0, 1, data_bytes);
			send_next_id = timer_id[1];
			break;
		case 1:
			dataTimer = bytesToDataTimer(0, 0, data_bytes);
			send_next_id = timer_id[2];
			break;
		case 2:
			dataTimer = bytesToDataTimer(2, 1, data_bytes);
			send_next_id = timer_id[3];
			break;
		case 3:
			dataTimer = bytesToDataTimer(2, 0, data_bytes);
			send_next_id = timer_id[4];
			break;
		case 4:
			dataTimer = bytesToDataTimer(4, 1, data_bytes);
			send_next_id = timer_id[5];
			break;
		case 5:
			dataTimer = bytesToDataTimer(4, 0, data_bytes);
			send_next_id = timer_id[6];
			break;
		case 6:
			dataTimer = bytesToDataTimer(6, 1, data_bytes);
			send_next_id = timer_id[7];
			break;
		case 7:
			dataTimer = bytesToDataTimer(6, 0, data_bytes);
			send_next_id = timer_id[8];
			break;
		case 8:
			dataTimer = bytesToDataTimer(8, 1, data_bytes);
			send_next_id = timer_id[9];
			break;
		case 9:
			dataTimer = bytesToDataTimer(8, 0, data_bytes);
			send_next_id = 9;//9表示最后一个.
			break;
		default:
			Log.e("plug", "-----default.-----");
			break;
		}
		
		if (dataTimer != null) {
			// Passing false stores the synced timer locally and saves it without writing it back
			// to the device.
			addTimers(dataTimer, false);
		}
		
		if (send_next_id != 9) {
			sendRequestTimerBlueTooth(send_next_id);
		}else{
			//读取完毕，开始显示界面
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					Log.w("plug", "-----刷新ListView.-----");
				}
			}, 100);
			Log.e("plug", "-----同步定时数据结束.-----");
		}
	}
	
	/**
	 * 将同步到的定时数据转为对象：
	 * type 1为开启定时，0为关闭定时
	 * bytes[1]为0时表示空数据，返回null
	 */
	public DataTimer bytesToDataTimer(int id,int type,byte[] bytes){
		// A timer with the same id is reused, so the open and close halves of one timer merge into
		// a single object. The open half builds a new array whose close positions hold -2 and -3
		// as placeholders; the close half then fills positions 2 and 3. For example, bytes
		// {2,1,1,d,7,30} with type 1 give id 2, time {7,30,-2,-3} and time_open "07:30".
		DataTimer dataTimer;
		if (bytes[1]==0) {
			Log.e("plug", "同步定时 id="+bytes[0]+",为空数据，return null.");
			dataTimer = null;
		}else{
			dataTimer = searchTimers(id);
			if (dataTimer == null) {
				dataTimer = new DataTimer();
				dataTimer.setId(id);
				Log.w("plug", "同步新增 id="+id);
			}else{
				Log.w("plug", "同步修改 id="+id);
			}
			dataTimer.setDay(UtilsHex.byteArrayToIntArray(bytes[3]));
			dataTimer.setDay_label(intDayToChinaString(dataTimer.getDay()));
			if (type == 1) {//开启
				if(bytes[2]==1){
					dataTimer.setEnable_open(true);
				}else{
					dataTimer.setEnable_open(false);
				}
				int time[] = new int[]{bytes[4],bytes[5],-2,-3};
				dataTimer.setTime(time);
				dataTimer.setTime_open(intTimeToString(time[0], time[1]));
			}else if(type == 0){//关闭
				if(bytes[2]==1){
					dataTimer.setEnable_close(true);
				}else{
					dataTimer.setEnable_close(false);
				}
				int[] time = dataTimer.getTime();
				if (time == null) {
					Log.d("plug", "time is null. new int[4]");
					time = new int[4];
				}
				Log.d("plug", "time="+time);
				Log.d("plug", "(int)bytes[4]="+(int)bytes[4]);
				Log.d("plug", "(int)bytes[5]="+(int)bytes[5]);
				time[2] = bytes[4];
				time[3] = bytes[5];
				Log.d("plug", "time[2]="+time[2]);
				Log.d("plug", "time[3]="+time[3]);
				dataTimer.setTime(time);
				dataTimer.setTime_close(intTimeToString(time[2], time[3]));
			}
			
			Log.w("plug", "bytes转对象的结果:"+dataTimer.toString());
		}
		return dataTimer;
	}

	/**
	 * Each of indices 0 to 6 that is 1 appends one character, in index order. When all seven are
	 * set, one fixed label replaces them, as it does for exactly indices 0 and 6, or exactly 1 to
	 * 5. The array needs at least seven entries.
	 */
	public String intDayToChinaString(int[] day){
		StringBuffer sb = new StringBuffer();
		if (day[0] == 1) {
			sb.append("日");
		}
		if (day[1] == 1) {
			sb.append("一");
		}
		if (day[2] == 1) {
			sb.append("二");
		}
		if (day[3] == 1) {
			sb.append("三");
		}
		if (day[4] == 1) {
			sb.append("四");
		}
		if (day[5] == 1) {
			sb.append("五");
		}
		if (day[6] == 1) {
			sb.append("六");
		}
		
		String label = sb.toString();
		
		if (sb.length()==7) {
			label = "每天";
		}else if("日六".equals(sb.toString())){
			label = "周末";
		}else if("一二三四五".equals(sb.toString())){
			label = "工作日";
		}
		return label;
	}
	
	/**
	 * Pads each field below 10 with a leading zero, so (7, 5) gives "07:05" and (12, 30) gives
	 * "12:30". A -1 in either field gives a fixed error label instead.
	 */
	public String intTimeToString(int hour,int miunte){
		String s = null;
		if (hour == -1 || miunte == -1) {
			s = "错误-1";
		}else{
			StringBuffer sb = new StringBuffer();
			if (hour<10)
				sb.append("0");
			sb.append(hour).append(":");
			if(miunte<10)
				sb.append("0");
			sb.append(miunte);
			s = sb.toString();
		}
		return s;
	}
	
	//读取定时状态
	public static void sendRequestTimerBlueTooth(byte id_timer){
		// Writes one slot digit and reads the timer characteristic 200 ms later. The reply comes
		// back through onCharacteristicRead to readTimerDataCallBack, which calls this method
		// again for the next slot. Nothing happens while target_chara_3 is null.
		if (target_chara_3 != null) {
			target_chara_3.setValue(new byte[]{id_timer});
			Log.e("plug", "target_chara_3 send data = "+(char)id_timer);
			sendDataToBlueTooth(target_chara_3);
			reveiceDataToBlueTooth(gattCharacteristic_char_timer);
		}
	}
	
	//删除定时
	public static void sendRequestDeleteTimerBlueTooth(DataTimer data){
		// A delete sends both slots of the timer with every data byte zero.
		data.setId(data.getId());
		sendTimerToPlugBlueTooth_(0, data);
	}
	
	//添加定时
	public static void sendRequestAddTimerBlueTooth(DataTimer data){
		sendTimerToPlugBlueTooth_(1, data);
	}
	
	/**
	 *byte[0] 序号id(开启定时为id，关闭定时为id+1)
	 *byte[1] 0删除定时 1增加
	 *byte[2] 1开启 0关闭
	 *byte[3] 星期按位组成的字节
	 *byte[4] 时
	 *byte[5] 分
	 *byte[6] 开启定时为1，关闭定时为0
	 */
	private static void sendTimerToPlugBlueTooth_(int type,DataTimer data) {
		// Builds two 7-byte frames: one for the open slot (id) and one for the close slot (id+1).
		// For example, timer 4 opening at 7:30 and closing at 22:15, both enabled, gives
		// {4,1,1,days,7,30,1} and {5,1,1,days,22,15,0}. Deleting timer 4 gives {4,0,0,0,0,0,1} and
		// {5,0,0,0,0,0,0}. Adding needs a time array of four entries.
		byte[] value_0 = new byte[7];
		byte[] value_1 = new byte[7];
		if (type == 1) {//增加
			byte enable_open;
			if (data.isEnable_open()) {
				enable_open = 1;
			}else{
				enable_open = 0;
			}
			value_1[0] = (byte) data.getId();
			value_1[1] = (byte) type;
			value_1[2] = enable_open;
			value_1[3] = UtilsHex.intArrayToByte(data.getDay());
			value_1[4] = (byte) data.getTime()[0];
			value_1[5] = (byte) data.getTime()[1];
			value_1[6] = 1;
			
			byte enable_close;
			if (data.isEnable_close()) {
				enable_close = 1;
			}else{
				enable_close = 0;
			}
			value_0[0] = (byte) (data.getId() + 1);
			value_0[1] = (byte) type;
			value_0[2] = enable_close;
			value_0[3] = UtilsHex.intArrayToByte(data.getDay());
			value_0[4] = (byte) data.getTime()[2];
			value_0[5] = (byte) data.getTime()[3];
			value_0[6] = 0;
		}else if (type == 0) {//删除
			value_1[0] = (byte) data.getId();
			value_1[1] = 0;
			value_1[2] = 0;
			value_1[3] = 0;
			value_1[4] = 0;
			value_1[5] = 0;
			value_1[6] = 1;
			
			value_0[0] = (byte) (data.getId() + 1);
			value_0[1] = 0;
			value_0[2] = 0;
			value_0[3] = 0;
			value_0[4] = 0;
			value_0[5] = 0;
			value_0[6] = 0;
		}
		
		
		
		if (gattCharacteristic_char_timer != null) {
			gattCharacteristic_char_timer.setValue(value_1);
				
			Log.e("plug", "---->>send value_1="+UtilsHex.bytesToHexString(value_1));
			Log.e("plug", "---->>send value_0="+UtilsHex.bytesToHexString(value_0));
			Log.i("plug", "---->>"+gattCharacteristic_char_timer.getUuid());
			
			sendDataToBlueTooth(gattCharacteristic_char_timer);
			final byte[] value_0_0 = value_0;
			// Both frames use the same characteristic object, so the close frame is set and
			// written 200 ms after the open frame instead of straight away.
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					gattCharacteristic_char_timer.setValue(value_0_0);
					sendDataToBlueTooth(gattCharacteristic_char_timer);
				}
			},200);
		}
	}
	
	/**
	 * The caller must call setValue first. The write is dropped if the service is unbound or the
	 * characteristic lacks the PROPERTY_WRITE bit.
	 */
	public static void sendDataToBlueTooth(BluetoothGattCharacteristic characteristic){
		int charaProp = characteristic.getProperties();
		if (mBluetoothLeService != null && (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
			 mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * The service is checked when the runnable runs, not when it is posted. The value read arrives
	 * later through onCharacteristicRead.
	 */
	public static void reveiceDataToBlueTooth(final BluetoothGattCharacteristic characteristic){
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if (mBluetoothLeService != null) {
					mBluetoothLeService.readCharacteristic(characteristic);
				}
			}
		},200);
	}
	
	/**
	 * 明白设备支持的Service和Characteristic，通过在Activity中调用
	 * displayGattServices(mBluetoothLeService.getSupportedGattServices())来实现
	 * */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		// Visits every characteristic of every service and compares its lowercase UUID string.
		// Finding the time-lock characteristic sends the phone clock and pushes every stored timer
		// to the device. That push writes only if the timer characteristic is already set, from
		// this pass or an earlier one. The state is marked connected whatever was matched.
		Log.e("plug", "----->>displayGattServices()");
		if (gattServices == null)
			return;
		for (BluetoothGattService gattService : gattServices) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			for (BluetoothGattCharacteristic gc : gattCharacteristics) {
				UUID uuid = gc.getUuid();
				String uuid_character = uuid.toString();
				Log.e("plug", "----->>displayGattServices()" + uuid_character);
				if(uuid_character.equals("0000ffb5-0000-1000-8000-00805f9b34fb"))
				{
					Log.e("plug", "YES Light特征值="+uuid_character);
					gattCharacteristic_char_color = gc;
				}
				else if(uuid_character.equals("0000ffb6-0000-1000-8000-00805f9b34fb"))
				{
					Log.e("plug", "YES Light特征值="+uuid_character);
					gattCharacteristic_char_brightness = gc;
				}
				else if(uuid_character.equals("0000ffb7-0000-1000-8000-00805f9b34fb"))
				{
					Log.e("plug", "YES Light特征值="+uuid_character);
					gattCharacteristic_char_delay = gc;
				}
				else if(uuid_character.equals("0000ffb8-0000-1000-8000-00805f9b34fb"))
				{
					Log.e("plug", "YES Light特征值="+uuid_character);
					gattCharacteristic_char_scene = gc;
				}
				else if(uuid_character.equals("0000ffb9-0000-1000-8000-00805f9b34fb"))
				{
					Log.e("plug", "YES Light特征值="+uuid_character);
					gattCharacteristic_char_timer = gc;
				}
				else if(uuid_character.equals("0000ffba-0000-1000-8000-00805f9b34fb"))
				{
					Log.e("plug", "YES Light特征值="+uuid_character);
					gattCharacteristic_char_time_lock= gc;
					Log.i("plug", "----->>ok");
					synchronousSystemTimeBlueTooth();
					// addTimers moves each timer to the end of the list, so a copy is walked
					for (DataTimer timer : new ArrayList<DataTimer>(data_plug_timers)) {
						addTimers(timer,true);
					}
				}
			}
		}

		setConnected();
		showOnline();
	}
	
	//同步时间、设置日历:0.年    1.月  2.号  3.周  4.时  5.分  6.秒
	public static void synchronousSystemTimeBlueTooth(){
		// Calendar months start at 0, so 1 is added. DAY_OF_WEEK has Sunday as 1, so subtracting 1
		// makes Sunday 0. The year is sent as its last two digits.
		byte[] system_time = new byte[7];
		Calendar mCalendar = Calendar.getInstance();
		system_time[0] =(byte) (mCalendar.get(Calendar.YEAR)%100);
		system_time[1] =(byte) (mCalendar.get(Calendar.MONTH)+1);
		system_time[2] =(byte) (mCalendar.get(Calendar.DAY_OF_MONTH));
		system_time[3] =(byte) (mCalendar.get(Calendar.DAY_OF_WEEK)-1);
		system_time[4] =(byte) (mCalendar.get(Calendar.HOUR_OF_DAY));
		system_time[5] =(byte) (mCalendar.get(Calendar.MINUTE));
		system_time[6] =(byte) (mCalendar.get(Calendar.SECOND));
		if(gattCharacteristic_char_time_lock != null){
			gattCharacteristic_char_time_lock.setValue(system_time);
			LightMainActivity.sendDataToBlueTooth(gattCharacteristic_char_time_lock);
		}
	}
	
	/**
	 * The length is (h*3600 + m*60)*1000, so 1 h 30 min gives 5,400,000 ms. commit() writes
	 * synchronously.
	 */
	public void writeDelayCacheData(int hour,int miunte){
		startTimeDelay = System.currentTimeMillis();
		lenghtTimeDelay = (hour*60*60+miunte*60)*1000;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key_data_plug_delay+"startTimeDelay", startTimeDelay);
		editor.putLong(key_data_plug_delay+"lenghtTimeDelay", lenghtTimeDelay);
		editor.commit();
	}
	
	/**
	 * Cancelling sends {0,0,0} and caches a zero length. Otherwise the frame is {hour, minute,
	 * switch}, where the switch is 0 while power is open and 1 when it is not. The cache is
	 * written even if the delay characteristic is missing.
	 */
	public void sendDelayToPlugBlueTooth(boolean isCancel){
		byte[] value = new byte[3];
		int hour = 0,miunte=0;
		int hwo_switch;
		if(isCancel){
			value[0] = 0;
			value[1] = 0;
			value[2] = 0;
		}else{
			hour = Integer.valueOf(number_picker_hour.getValue());
			miunte = Integer.valueOf(number_picker_minute.getValue());
			if (isPowerOpen()) {
				hwo_switch=0;
			}else{
				hwo_switch=1;
			}
			value[0] = (byte) hour;
			value[1] = (byte) miunte;
			value[2] = (byte) hwo_switch;
		}
		if(gattCharacteristic_char_delay!=null){
			gattCharacteristic_char_delay.setValue(value);
			LightMainActivity.sendDataToBlueTooth(gattCharacteristic_char_delay);
		}
		writeDelayCacheData(hour, miunte);
	}
	
	/**
	 * Uses the same three-byte layout as sendDelayToPlugBlueTooth: zero hours, one minute and
	 * switch byte 0.
	 */
	public static void sendSleepToLightBlueTooth(){
		if(gattCharacteristic_char_delay!=null){
			byte[] value = {0,1,0};
			gattCharacteristic_char_delay.setValue(value);
			LightMainActivity.sendDataToBlueTooth(gattCharacteristic_char_delay);
		}
	}
	
	public static void cancelSleepToLightBlueTooth(){
		if(gattCharacteristic_char_delay!=null){
			byte[] value = {0,0,0};
			gattCharacteristic_char_delay.setValue(value);
			LightMainActivity.sendDataToBlueTooth(gattCharacteristic_char_delay);
		}
	}
	
	//向灯发送请求控制权
	public static void sendAccessToPlugBlueTooth(){
		// Sent in answer to an 'l' reply on target_chara_3.
		if (target_chara_3 != null) {
			byte[] data_send = new byte[]{'m'};
			target_chara_3.setValue(data_send);
			Log.e("plug", "send m");
			sendDataToBlueTooth(target_chara_3);
		}
	}
	
	public static List<DataTimer> getPlugTimersList(){
		return data_plug_timers;
	}
	
	//添加定时
	public static boolean addTimers(DataTimer data,boolean isSendBlueTooth){
		// A timer with the same id is removed, the new one is appended at the end, and the list is
		// saved. It is sent to the device only when requested and the timer characteristic is
		// known. The list must already exist, which loadTimersList ensures.
		DataTimer data_search = searchTimers(data.getId());
		if (data_search != null) {
			Log.w("plug", "定时"+data_search.getId()+"已经存在,删除重新添加.");
			data_plug_timers.remove(data_search);
		}
		Log.i("plug", "添加定时"+data.getId());
		data_plug_timers.add(data);
		saveMemoryTimerToSPF();
		 
		//发送到蓝牙上
		if (gattCharacteristic_char_timer!=null && isSendBlueTooth) {
			sendRequestAddTimerBlueTooth(data);
		}
		return true;
	}
	
	//查询定时
	public static DataTimer searchTimers(int id){
		// A linear search that returns the first timer with this id, or null.
		for (DataTimer temp:data_plug_timers) {
			if (temp.getId()==id) {
				return temp;
			}
		}
		return null;
	}
	
	//删除定时
	public static void deleteTimers(DataTimer data){
		// Removal uses equals on the given object. The delete frames are still sent for its id
		// even if nothing was removed.
		if (data_plug_timers != null) {
			Log.i("plug", "删除设备"+data.getId());
			data_plug_timers.remove(data);
			sendRequestDeleteTimerBlueTooth(data );
			saveMemoryTimerToSPF();
		}
	}
	
	//查找未使用的定时id
	public static int getPlugTimersId(){
		// Each timer takes two device slots, so only even ids are offered. For example, with ids 0
		// and 4 stored, 0 is marked used and 2 is returned. When all five ids are taken, the
		// result is -1.
		int[] id = new int[]{0,2,4,6,8};
		for (int temp : id) {
			Log.w("plug", "开始检查ID="+temp+"是否使用了.");
			for (DataTimer data : data_plug_timers) {
				if (temp == data.getId()) {
					Log.e("plug", "Id="+temp+"已经使用了.结束循环");
					temp = -1;
					continue;
				}else{
					Log.e("plug", "Id="+temp+"目前还没有使用了.进入下一次循环");
				}
			}
			if (temp!=-1) {
				Log.e("plug", "结果->Id="+temp+"没有使用.return.");
				return temp;
			}else{
				Log.e("plug", "结果->Id="+temp+"已经使用了.进入下一次循环");
				Log.e("plug", "-------------------------");
			}
		}
		return -1;
	}
	
	//清空定时列表
	public static void clearPlugTimersList(){
		data_plug_timers.clear();
	}
	
	/**
	 * Serialises the whole list on every change and commits synchronously under the timer key.
	 */
	private static void saveMemoryTimerToSPF(){
		Gson gson = new Gson();
		String plug_list_json = gson.toJson(data_plug_timers);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key_data_plug_timer,plug_list_json );
		editor.commit();
	}
	
	/**
	 * The existing list object is cleared and refilled rather than replaced, so references
	 * obtained from getPlugTimersList stay current. A missing or empty stored string leaves the
	 * list empty.
	 */
	public static void loadTimersList(){
		if (data_plug_timers == null) {
			data_plug_timers = new ArrayList<DataTimer>();
		}else{
			clearPlugTimersList();
		}
		String plug_list_json_spf = sharedPreferences.getString(key_data_plug_timer,null);
		if (plug_list_json_spf != null && !"".equals(plug_list_json_spf)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<DataTimer>>(){}.getType();
			List<DataTimer> timers_list = gson.fromJson(plug_list_json_spf, type);
			for (int i = 0; i < timers_list.size(); i++) {
				DataTimer data = timers_list.get(i);
				data_plug_timers.add(data);
				Log.e("plug", "------>>data="+data.toString());
			}
		}
	}
	
	/**
	 * One listener serves all three footer items. Leaving for the sun or colour tab also stops
	 * music playback if it is running: an op 2 request with the playlist extras goes to the music
	 * service. The flow item shows the music fragment, locks the drawer closed and makes the right
	 * header button open the music list.
	 */
	@Override
	public void initView(){
		super.initView();
		color_select_no = this.getResources().getColor(R.color.light_color_select_no);
		color_select_yes = this.getResources().getColor(R.color.light_color_select_yes);
		
		bottomList = findViewById(R.id.bottomList);
		footbar_text_sun = (TextView) findViewById(R.id.footbar_text_sun);
		footbar_text_color = (TextView) findViewById(R.id.footbar_text_color);
		footbar_text_flow = (TextView) findViewById(R.id.footbar_text_flow);
		warn_connect_label = findViewById(R.id.warn_connect_label);
		footbar_radio_sun1 = (LinearLayout) findViewById(R.id.footbar_radio_sun1);
		footbar_radio_sun = (RadioButton) findViewById(R.id.footbar_radio_sun);
		footbar_radio_color1 = (LinearLayout) findViewById(R.id.footbar_radio_color1);
		footbar_radio_color = (RadioButton) findViewById(R.id.footbar_radio_color);
		footbar_radio_flow1 = (LinearLayout) findViewById(R.id.footbar_radio_flow1);
		footbar_radio_flow = (RadioButton) findViewById(R.id.footbar_radio_flow);
		
		//初始化背景
		setBackground(bg[1]);
		setRadioSun();
		header_btn_right.setVisibility(View.GONE);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.footbar_radio_sun1:
					setBackground(bg[1]);
					// Cancelling runs before setRadioSun, so cancelFlowFragmentTimer still sees
					// the flow tab checked and stops its work.
					cancelFlowFragmentTimer();
					showFragment(getSunFragment());
					mdrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					setRadioSun();
					header_btn_right.setVisibility(View.GONE);
					if(fragment_music !=  null){
						if(fragment_music.isplay){
							fragment_music.play.setBackgroundResource(R.drawable.play);
							//通知音乐服务
							Intent intent = new Intent();
		           			intent.setAction("com.draletro.service.MUSIC_SERVICE");
		           			intent.setPackage(getPackageName());
		           			intent.putExtra("op", 2);
		           			intent.putExtra("_ids", fragment_music._ids);
		           			intent.putExtra("_titles", fragment_music._titles);
		           			intent.putExtra("_artists", fragment_music._artists);
		           			intent.putExtra("position", fragment_music.position);
		           			startService(intent);
		           			fragment_music.isplay = false;
						}
					}
					break;
				case R.id.footbar_radio_color1:
					setBackground(bg[1]);
					cancelFlowFragmentTimer();
					showFragment(getColorFragment());
					setRadioColor();
					mdrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					header_btn_right.setVisibility(View.GONE);
					if(fragment_music != null){
						if(fragment_music.isplay){
							fragment_music.play.setBackgroundResource(R.drawable.play);
							//通知音乐服务
							Intent intent = new Intent();
		           			intent.setAction("com.draletro.service.MUSIC_SERVICE");
		           			intent.setPackage(getPackageName());
		           			intent.putExtra("op", 2);
		           			intent.putExtra("_ids", fragment_music._ids);
		           			intent.putExtra("_titles", fragment_music._titles);
		           			intent.putExtra("_artists", fragment_music._artists);
		           			intent.putExtra("position", fragment_music.position);
		           			startService(intent);
		           			fragment_music.isplay = false;
						}
					}
					break;
				case R.id.footbar_radio_flow1:
					setBackground(bg[1]);
					showFragment(getMusicFragment());
					setRadioFlow();
					mdrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					header_btn_right.setVisibility(View.VISIBLE);
					header_btn_right.setBackgroundResource(R.drawable.title_btn_right);
					header_btn_right.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LightMainActivity.this, MusicListActivity.class);
							// On the first tap id is -1, so the current position is only
							// remembered and no "id" extra is sent. Later taps send the fragment's
							// current position.
							if (id == -1) {
								id = fragment_music.position;
							}else
							{
								intent.putExtra("id",fragment_music.position);
							}
							startActivity(intent);
							if (!fragment_music.switch_open.isChecked()) {
								fragment_music.switch_open.setChecked(true);
							}
						}
					});
					break;
				default:
					break;
				}
			}
		};
		
		footbar_radio_sun1.setOnClickListener(listener);
		footbar_radio_color1.setOnClickListener(listener);
		footbar_radio_flow1.setOnClickListener(listener);
	}
	
	/**
	 * Hides the footer through setRadioOffline, which sets isShowOfflineView. showOnline relies on
	 * that flag.
	 */
	public void showOffline(){
		if (!isDisView) {
			header_btn_right.setVisibility(View.INVISIBLE);
			setRadioOffline();
			showFragment(getOfflineFragment());
			setBackground(bg[1]);
			cancelFlowFragmentTimer();
		}
	}
	
	/**
	 * Acts only while the offline view is up. It returns to the sun tab, and setRadioSun clears
	 * the offline flag.
	 */
	public void showOnline(){
		if (isShowOfflineView) {
			header_btn_right.setVisibility(View.VISIBLE);
			setBackground(bg[1]);
			showFragment(getSunFragment());
			setRadioSun();
			cancelFlowFragmentTimer();
		}
	}
	
	/**
	 * Every tab selector ends with setRadioOnline, so picking any tab clears the offline flag and
	 * shows the footer again.
	 */
	public void setRadioSun(){
		footbar_text_sun.setTextColor(color_select_yes);
		footbar_text_color.setTextColor(color_select_no);
		footbar_text_flow.setTextColor(color_select_no);
		footbar_radio_sun.setChecked(true);
		footbar_radio_color.setChecked(false);
		footbar_radio_flow.setChecked(false);
		setRadioOnline();
	}
	
	public void setRadioColor(){
		footbar_text_sun.setTextColor(color_select_no);
		footbar_text_color.setTextColor(color_select_yes);
		footbar_text_flow.setTextColor(color_select_no);
		footbar_radio_sun.setChecked(false);
		footbar_radio_color.setChecked(true);
		footbar_radio_flow.setChecked(false);
		setRadioOnline();
	}
	
	public void setRadioFlow(){
		footbar_text_sun.setTextColor(color_select_no);
		footbar_text_color.setTextColor(color_select_no);
		footbar_text_flow.setTextColor(color_select_yes);

		footbar_radio_sun.setChecked(false);
		footbar_radio_color.setChecked(false);
		footbar_radio_flow.setChecked(true);
		setRadioOnline();
	}
	
	public void setRadioOffline(){
		isShowOfflineView = true;
		bottomList.setVisibility(View.INVISIBLE);
	}
	
	public void setRadioOnline(){
		isShowOfflineView = false;
		bottomList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Skipped while stopped or if the fragment is already added. The fragment replaces whatever is
	 * in content_frame.
	 */
	public void showFragment(Fragment fragment){
		if (!isDisView) {
			if (!fragment.isAdded()) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
		}
	}
	
	public LightSunFragment getSunFragment(){
		if (fragment_sun == null) {
			fragment_sun = new LightSunFragment();
		}
		return fragment_sun;
	}
	
	/**
	 * Reusing the fragment refreshes its power view first.
	 */
	public LightColorFragment getColorFragment(){
		if (fragment_color == null) {
			fragment_color = new LightColorFragment();
		}else{
			fragment_color.updatePowerStatusVeiw();
		}
		return fragment_color;
	}
	
	/**
	 * Acts only while the flow tab is checked, so callers must run it before changing the selected
	 * tab.
	 */
	public void cancelFlowFragmentTimer(){
		if (footbar_radio_flow.isChecked()) {
			if(fragment_music!=null){
				fragment_music.onDestory();
			}
		}
		if(footbar_radio_flow.isChecked()){
			if (fragment_flow != null) {
				fragment_flow.stopThreadFlow();
			}
		}
	}
	
	public void startFlowFragmentTimer(){
		if (footbar_radio_flow.isChecked()){
			 if (fragment_flow != null) {
					if (fragment_flow.isStopThreadFlow()) {
						fragment_flow.startThreadFlow();
					}
				}
		}
	}
	
	public LightMusicFragment getMusicFragment(){
		if (fragment_music == null) {
			fragment_music= new LightMusicFragment();
		}
		return fragment_music;
	}
	
	public LightOfflineFragment getOfflineFragment(){
		if (fragment_offline == null) {
			fragment_offline= new LightOfflineFragment();
		}
		return fragment_offline;
	}
	
	@Override
	public void OnSetTitle(TextView t) {
		t.setText(data_plug.getName());
	}

	@Override
	public void OnSetRightView(Button btn) {
	}

	@Override
	public void OnSetRightOnclick(View view) {
		mdrawerLayout.openDrawer(Gravity.RIGHT);
	}

	@Override
	public void OnSetLeftOnclick(View view) {
		try{
			Intent intent = new Intent();
			intent.setClass(this, LightDeviceListActivityV2.class);
			startActivity(intent);
		}catch(Exception e){
			finish();
		}
	}
	
	public void OnClickTimerDelay(View view) {
		
	}
	
	/**
	 * Also marks the device record online.
	 */
	public void setConnected(){
		isConnected = true;
		warn_connect_label.setVisibility(View.INVISIBLE);
		data_plug.setOnline(true);
	}
	
	/**
	 * The address "FF:FF:FF:FF:FF:FF" is left untouched. For any other device, the adapter is
	 * enabled, the device is marked offline and the warning is shown. Fifteen seconds later, the
	 * offline view appears unless a connect has happened since.
	 */
	public void setDisConnected(){
		if (data_plug.getId().equals("FF:FF:FF:FF:FF:FF")) {
		}else{
			BluetoothAdapter mBluetoothAdapter = null;
			final BluetoothManager mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = mBluetoothManager.getAdapter(); 
			mBluetoothAdapter.enable();
			
			isConnected = false;
			Log.i("i", "====="+data_plug.toString());
			
			data_plug.setOnline(false);
			warn_connect_label.setVisibility(View.VISIBLE);
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if (!isConnected) {
						showOffline();
					}
				}
			}, 15*1000);
		}
	}

	public void setPlugStatusOpen(){
		
	}
	public void setPlugStatusClose(){
		
	}
	/**
	 * Clears the flag that onResume checks before refreshing the timer list.
	 */
	@Override
	public void dismissPopView() {
		super.dismissPopView();
		isShowPopPlugTimer = false;
	}
	
	/**
	 * Every item closes the pop view except popup_dialog. Deleting the light removes the device
	 * record and ends the activity.
	 */
	public OnClickListener listener_pop = new OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isDismissPopWindow = true;
			switch (v.getId()) {
			case R.id.rtv_morething://更多

				break;

			case R.id.popup_plug_timer_btn_tianjia:// 添加定时
				break;

			case R.id.ltv_light_sun_pop_sleep://睡眠模式
				isPowerOpen = true;
				cancelFlowFragmentTimer();
				startActivity(new Intent(LightMainActivity.this, SleepActivity.class));
				break;

			case R.id.ltv_light_sun_pop_taste://品味生活
				isPowerOpen = true;
				cancelFlowFragmentTimer();
				startActivity(new Intent(LightMainActivity.this, TasteActivity.class));
				break;

			case R.id.ltvmusic://音乐空间
				isPowerOpen = true;
				cancelFlowFragmentTimer();
				startActivity(new Intent(LightMainActivity.this, MusicActivity.class));
				break;

			case R.id.ltv_light_sun_pop_delete://删除我的灯
				WnHooAPP.deletePlug(data_plug.getId());
				finish();
				break;
				
			case R.id.popup_dialog://屏蔽PopupWindow
				isDismissPopWindow = false;
				break;
				
			case R.id.popup_plug_timer_sure://设定定时器确定按钮
				sendDelayToPlugBlueTooth(false);
				dismissPopView();
				break;
			case R.id.popup_plug_timer_cancel://设定定时器取消按钮
				sendDelayToPlugBlueTooth(true);
				dismissPopView();
				break;
			default:
				break;
			}

			if (isDismissPopWindow) {
				dismissPopView();
			}
		}
	};
	
	/**
	 * Stays -1 until the music list is first opened from the header button.
	 */
	public int id = -1;
	private boolean isShowPopPlugTimer = false;
	
	/**
	 * A single byte, so only the low 8 bits of brightness are sent.
	 */
	public void sendColdLightBrightness(int brightness){
		byte[] value = {(byte) brightness};
		if (gattCharacteristic_char_brightness != null) {
			gattCharacteristic_char_brightness.setValue(value);
			sendDataToBlueTooth(gattCharacteristic_char_brightness);
		}else{
			setDisConnected();
		}
	}
	
	/**
	 * Scales each channel by brightness as a percentage and rotates the order: input 0 goes to
	 * output 3, and inputs 1 to 3 go to outputs 0 to 2. Masking with 0xff reads bytes above 127 as
	 * positive. For example, input {255,128,0,64} at brightness 50 gives {64,0,32,127}.
	 */
	public void sendColorToLight(byte[] color_byte,int brightness)//颜色
	{
		byte[] value = new byte[4];
		value[3] = (byte) ((0x0ff&color_byte[0]) * brightness/100 & 0xff);
		value[0] = (byte) ((0x0ff&color_byte[1]) * brightness/100 & 0xff);
		value[1] = (byte) ((0x0ff&color_byte[2]) * brightness/100 & 0xff);
		value[2] = (byte) ((0x0ff&color_byte[3]) * brightness/100 & 0xff);
		if (gattCharacteristic_char_color != null) {
			gattCharacteristic_char_color.setValue(value);
			sendDataToBlueTooth(gattCharacteristic_char_color);
		}else{
			setDisConnected();
		}
	}
	
	/**
	 * Sends {scene, 0}. Finding the characteristic also marks the connection as up.
	 */
	public void sceneSend(int scene){
		byte[] value = {(byte) scene,0x00};
		if (gattCharacteristic_char_scene != null) {
			setConnected();
			gattCharacteristic_char_scene.setValue(value);
			sendDataToBlueTooth(gattCharacteristic_char_scene);
		}else{
			setDisConnected();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Back opens the device list, finishes this activity and consumes the key. Other keys go to
	 * the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, LightDeviceListActivityV2.class);
			startActivity(intent);
			finish();
			isReturn = true;
			break;

		default:
			break;
		}
		return isReturn == true ? isReturn : super.onKeyUp(keyCode, event);
	}
	
}
