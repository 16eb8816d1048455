/*
 * Controls one Bluetooth LE plug picked by the address in the launching intent. It binds
 * BluetoothLeMyService, connects, and stores the GATT characteristics it finds, matched by UUID,
 * in static fields that every send and read helper uses. Replies arrive through the data listener.
 * The switch characteristic updates the on/off button. The command characteristic drives a
 * handshake (answer 'm', or sync the clock and then read the state). The timer characteristic
 * returns slots one at a time, and each reply requests the next. Timers live in a static list that
 * is mirrored as JSON in SharedPreferences under a per-address key. The static helpers work only
 * after initData and service discovery have run.
 */
package com.draletro.activity;

import com.draletro.R;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.adapter.TimerAdapter;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.bean.DataTimer;
import com.draletro.customview.NumberPickerPlug;
import com.draletro.service.BluetoothLeMyService;
import com.draletro.util.UtilsHex;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlugMainActivity extends BaseActivity implements BaseActivity.InitHeaderListener {

	private int outsideMenuWidth = 0;

	// true 开启
	// false 关闭
	private boolean status_plug;

	private Button btn_plug_switch;
	private TextView label_plug_switch;

	/**
	 * Shown while disconnected and hidden while connected.
	 */
	private TextView warn_connect_label;

	/**
	 * Static so the static send helpers can reach it. It is set in onServiceConnected and nulled
	 * on service disconnect and in onDestroy.
	 */
	private static BluetoothLeMyService mBluetoothLeService;
	/**
	 * Gates every user-triggered send. onResume also uses it to decide whether to register the
	 * receiver and reconnect.
	 */
	private boolean isConnected = false;

	/**
	 * Plug record from WnHooAPP.searchPlug. Its id is the Bluetooth address used for connect and
	 * delete, and its name fills the title.
	 */
	private DataBLE data_plug;

	/**
	 * Static because the static timer save and load methods read it. It must be assigned in
	 * initData before loadTimersList runs.
	 */
	public static SharedPreferences sharedPreferences;

	/**
	 * Created in initData on the main thread, so delayed runnables posted from the data listener
	 * touch views on that thread.
	 */
	private static Handler mHandler;

	/**
	 * All stay null until displayGattServices matches their UUIDs: 1 is switch state and control,
	 * 2 is the clock, 3 is the command channel, 4 is the delay, and 5 holds the timer slots.
	 */
	private static BluetoothGattCharacteristic target_chara_1 = null;
	private static BluetoothGattCharacteristic target_chara_2 = null;
	private static BluetoothGattCharacteristic target_chara_3 = null;
	private static BluetoothGattCharacteristic target_chara_4 = null;
	private static BluetoothGattCharacteristic target_chara_5 = null;
	private static BluetoothGattCharacteristic target_chara_6 = null;

	// 蓝牙服务连接
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		// Registers the data listener before initialize and connect, so replies from the new
		// connection are routed here. It then connects to the plug's address.
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			Log.e("plug", "onServiceConnected!!!!!!!!!!!!!!!!!!");
			mBluetoothLeService = ((BluetoothLeMyService.LocalBinder) service).getService();
			mBluetoothLeService.setOnDataAvailableListener(mOnDataAvailable);
			if (!mBluetoothLeService.initialize()) {
				Log.e("plug", "Unable to initialize Bluetooth");
				finish();
			}
			// 根据蓝牙地址，连接设备
			mBluetoothLeService.connect(data_plug.getId());
		}

		// Nulling lets the delayed read in reveiceDataToBlueTooth skip the read instead of calling
		// a dead service.
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	// 处理各种事件
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		// A disconnect shows the warning and immediately asks the service to reconnect to the same
		// address. A service discovery maps characteristics, and any exception is caught so one
		// bad discovery does not crash the receiver. Data-available broadcasts are ignored because
		// replies come through mOnDataAvailable.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.draletro.service.le.ACTION_GATT_CONNECTED".equals(action)) {
				setConnected();
				Log.e("plug", "BroadcastReceiver :device connected");
			} else if ("com.draletro.service.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				setDisConnected();
				Log.e("plug", "BroadcastReceiver :device disconnected");

				// 连接异常断开时重新连接
				Log.e("plug", "BroadcastReceiver :重连");
				mBluetoothLeService.connect(data_plug.getId());

			} else if ("com.draletro.service.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				try {
					Log.e("plug", "BroadcastReceiver :device SERVICES_DISCOVERED");
					displayGattServices(mBluetoothLeService.getSupportedGattServices());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("com.draletro.service.le.ACTION_DATA_AVAILABLE".equals(action)) {

			}
		}
	};

	/**
	 * Matches each reply against the stored characteristics with equals, so target_chara_1, 3 and
	 * 5 must already be mapped when a reply arrives.
	 */
	private BluetoothLeMyService.OnDataAvailableListener mOnDataAvailable = new BluetoothLeMyService.OnDataAvailableListener() {

		/***
		 * 蓝牙数据回调
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {

			// Held in a final local so the delayed runnable below decides on this reply's bytes.
			final byte[] value = characteristic.getValue();

			Log.e("plug", "------OnDataAvailableListener onCharacteristicRead------UUID:" + characteristic.getUuid());

			// 插座开关状态
			if (target_chara_1.equals(characteristic)) {
				String data_read = UtilsHex.bytesToHexString(characteristic.getValue());
				Log.e("plug", "target_chara_1!!!data_read->0x" + data_read);

				// The UI change is posted to mHandler with a 200 ms delay, so it runs on the main
				// thread.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 0x11 means on and 0x10 means off, the same codes the switch button
						// writes. Any other first byte changes nothing.
						if (value[0] == 0x11) {
							Log.e("plug", "char1 notity status open.");
							setPlugStatusOpen();
						} else if (value[0] == 0x10) {
							Log.e("plug", "char1 notity status close.");
							setPlugStatusClose();
						}
					}

				}, 200);

			}
			// 控制命令
			else if (target_chara_3.equals(characteristic)) {
				Log.e("plug", "target_chara_3!!!");
				// 'l' is answered with 'm'. 't' triggers a clock write and then a read of the
				// switch state 200 ms later. 'n' means the device holds no timer data.
				if (value[0] == 0x6c) {
					// l
					sendAccessToPlugBlueTooth();
				} else if (value[0] == 0x74) {
					// t
					synchronousSystemTimeBlueTooth();
					reveiceDataToBlueTooth(target_chara_1);
				} else if (value[0] == 0x6e) {
					// n
					Log.e("plug", "reveice 'n',没有定时数据(空)");
				}
			}
			// 定时任务数据
			else if (target_chara_5.equals(characteristic)) {
				Log.w("plug", "target_chara_6...");
				// Each timer-slot reply continues the slot-by-slot sync chain.
				readTimerDataCallBack(characteristic);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plug_main);
		setOnInitListener(this);
		initData();
		initView();
		bindBluetoothServce();
	}

	/**
	 * Order matters here: the preferences and the per-address key must exist before loadTimersList
	 * reads them. mHandler is created last, so nothing in loadTimersList may post to it.
	 */
	public void initData() {
		String bluetooth_mac_address = getIntent().getExtras().getString("BLUETOOTH_ADDRESS");

		sharedPreferences = getSharedPreferences("Wnhoo_Bluetooth_Plug_V1", MODE_PRIVATE);

		// Suffixing the address gives each plug its own stored timer list.
		key_data_plug_timer = bluetooth_mac_address + "plug_timer_json";

		data_plug = WnHooAPP.searchPlug(bluetooth_mac_address);

		loadTimersList();

		mHandler = new Handler();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the receiver and connects only while disconnected. If the service is not bound
		// yet, connecting is left to onServiceConnected.
		if (!isConnected) {
			// 设置广播事件捕捉
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			if (mBluetoothLeService != null) {
				// 发起连接
				final boolean result = mBluetoothLeService.connect(data_plug.getId());
				Log.d("plug", "Connect request result=" + result);
			}
		}

		// 弹窗刷新
		if (isShowPopPlugTimer) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down in order: receiver, then GATT disconnect and close, then the static
		// reference, then the binding.
		super.onDestroy();

		// 解除事件接收器
		if (mGattUpdateReceiver != null) {
			unregisterReceiver(mGattUpdateReceiver);
		}

		if (mBluetoothLeService != null) {
			// 断开和销毁连接
			mBluetoothLeService.disconnect();
			mBluetoothLeService.close();
			mBluetoothLeService = null;
		}

		// 销毁Service
		unBindBluetoothServce();
	}

	/**
	 * These action strings must match the ones the service broadcasts, or the receiver never
	 * fires.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.draletro.service.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.draletro.service.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.draletro.service.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.draletro.service.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	// 定时数据请求id
	public static final byte[] timer_id = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Silently drops the command if the switch characteristic has not been discovered.
	 */
	public static void sendControlToPlugBlueTooth(byte[] value) {
		if (target_chara_1 != null) {
			target_chara_1.setValue(value);
			sendDataToBlueTooth(target_chara_1);
		}
	}

	/**
	 * Packs the clock into seven bytes: two-digit year, month 1 to 12 (Calendar months start at 0,
	 * hence +1), day, weekday 0 (Sunday) to 6, hour, minute and second. For example, a Tuesday at
	 * 14:05:09 gives week 2, hour 14, minute 5, second 9.
	 */
	public void synchronousSystemTimeBlueTooth() {
		Log.e("plug", "synchronous System Time!!!");

		byte[] system_time = new byte[7];
		Calendar mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		// 日-》0 ，周一-》1 ，周二-》2：.......... ，周六-》6
		int week = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int miunte = mCalendar.get(Calendar.MINUTE);
		int second = mCalendar.get(Calendar.SECOND);

		system_time[0] = (byte) (year % 100);
		system_time[1] = (byte) month;
		system_time[2] = (byte) day;
		system_time[3] = (byte) week;
		system_time[4] = (byte) hour;
		system_time[5] = (byte) miunte;
		system_time[6] = (byte) second;

		target_chara_2.setValue(system_time);
		sendDataToBlueTooth(target_chara_2);

	}

	/**
	 * Builds the packet {hour, minute, 0, target}. The target is 0 while the plug is on and 1
	 * while it is off, the opposite of the current state. For example, plug on with 1 h 30 min
	 * gives {1,30,0,0}. The pickers exist only after showPopPlugDelay has run.
	 */
	public void sendDelayToPlugBlueTooth() {
		if (target_chara_4 != null) {
			int delay_hour = Integer.valueOf(number_picker_hour.getValue());
			int delay_minute = Integer.valueOf(number_picker_minute.getValue());
			int delay_second = 0;
			int delay_status = status_plug ? 0 : 1;

			byte[] value = new byte[4];
			value[0] = (byte) delay_hour;
			value[1] = (byte) delay_minute;
			value[2] = (byte) delay_second;
			value[3] = (byte) delay_status;

			target_chara_4.setValue(value);
			sendDataToBlueTooth(target_chara_4);
		}
	}

	/**
	 * Sends 'm', the reply to the device's 'l' command.
	 */
	public static void sendAccessToPlugBlueTooth() {
		if (target_chara_3 != null) {
			byte[] data_send = new byte[1];
			data_send[0] = 'm';
			target_chara_3.setValue(data_send);
			Log.e("plug", "send m");
			sendDataToBlueTooth(target_chara_3);
		}
	}

	/**
	 * Reply layout: byte 0 is the slot 0 to 9, byte 1 is 0 for an empty slot, byte 2 is the enable
	 * flag, byte 3 is the weekday mask, and bytes 4 and 5 are hour and minute. An even slot k
	 * holds the on time of timer k, and slot k+1 holds its off time. Each reply requests the next
	 * digit. Slot 9 or an unknown slot ends the chain with a list refresh.
	 */
	public void readTimerDataCallBack(BluetoothGattCharacteristic characteristic) {
		byte[] data = characteristic.getValue();
		int len = characteristic.getValue().length;

		Log.w("plug", "reveice target_chara_6 length = " + len);

		String data_str = UtilsHex.bytesToHexString(data);
		Log.e("plug", "reveice target_chara_6 str =" + data_str);
		Log.e("plug", "reveice target_chara_6 data[0]=" + "<" + (int) data[0] + ">");
		DataTimer dataTimer = null;

		// 9 表示不再请求下一条
		byte next_search_id = 9;

		/***
		 * 处理返回数据和协议
		 */
		switch (data[0]) {
		case 0:
			// Slot 0 starts a fresh sync, so the in-memory list is emptied before it is rebuilt.
			clearPlugTimersList();

			// Example: slot 0 fills the on half of timer 0, and slot 1 (start_id 0, type 0) fills
			// the off half of that same timer.
			dataTimer = bytesToDataTimer(0, 1, data);
			next_search_id = timer_id[1];
			break;
		case 1:
			dataTimer = bytesToDataTimer(0, 0, data);
			next_search_id = timer_id[2];
			break;
		case 2:
			dataTimer = bytesToDataTimer(2, 1, data);
			next_search_id = timer_id[3];
			break;
		case 3:
			dataTimer = bytesToDataTimer(2, 0, data);
			next_search_id = timer_id[4];
			break;
		case 4:
			dataTimer = bytesToDataTimer(4, 1, data);
			next_search_id = timer_id[5];
			break;
		case 5:
			dataTimer = bytesToDataTimer(4, 0, data);
			next_search_id = timer_id[6];
			break;
		case 6:
			dataTimer = bytesToDataTimer(6, 1, data);
			next_search_id = timer_id[7];
			break;
		case 7:
			dataTimer = bytesToDataTimer(6, 0, data);
			next_search_id = timer_id[8];
			break;
		case 8:
			dataTimer = bytesToDataTimer(8, 1, data);
			next_search_id = timer_id[9];
			break;
		case 9:
			dataTimer = bytesToDataTimer(8, 0, data);
			next_search_id = 9;
			break;
		default:
			Log.e("plug", "-----default.-----");
			break;
		}

		// Null means the slot was empty. Nothing is added, but the chain still continues.
		if (dataTimer != null) {
			// False keeps synced data from being written back to the device.
			addTimers(dataTimer, false);
		}

		if (next_search_id != 9) {
			sendRequestTimerBlueTooth(next_search_id);
		} else {
			// The 100 ms delay lets the last addTimers finish. mAdapter is null if the timer popup
			// has never been opened.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mAdapter!=null) {
						mAdapter.notifyDataSetChanged();
					}
					Log.w("plug", "-----刷新ListView.-----");
				}
			}, 100);

			Log.e("plug", "-----同步定时数据结束.-----");
		}

	}

	/**
	 * Looks up the timer by start_id so the off half merges into the object created by the on
	 * half. The time array is {onHour, onMin, offHour, offMin}. The on half stores -2 and -3 as
	 * off placeholders until the off half overwrites them. Example: reply {2,1,1,mask,7,30} gives
	 * timer 2 on enabled, time {7,30,-2,-3} and on label "07:30".
	 */
	public DataTimer bytesToDataTimer(int start_id, int type, byte[] data) {
		DataTimer dataTimer = null;
		if (data[1] == 0) {
			Log.e("plug", "同步定时 id=" + data[0] + ",为空数据，return null.");
		} else {
			dataTimer = searchTimers(start_id);
			if (dataTimer == null) {
				dataTimer = new DataTimer();
				dataTimer.setId(start_id);
				Log.w("plug", "同步新增 id=" + start_id);
			} else {
				Log.w("plug", "同步修改 id=" + start_id);
			}
			// The weekday byte becomes the per-day array that intDayToChinaString indexes from 0
			// (Sunday) to 6.
			dataTimer.setDay(UtilsHex.byteArrayToIntArray(data[3]));
			dataTimer.setDay_label(intDayToChinaString(dataTimer.getDay()));

			if (type == 1) {
				// 开
				if (data[2] == 0x01) {
					dataTimer.setEnable_open(true);
				} else {
					dataTimer.setEnable_open(false);
				}
				int[] time = new int[4];
				time[0] = data[4];
				time[1] = data[5];
				time[2] = -2;
				time[3] = -3;
				dataTimer.setTime(time);
				dataTimer.setTime_open(intTimeToString(time[0], time[1]));

			} else if (type == 0) {
				// 关
				if (data[2] == 0x01) {
					dataTimer.setEnable_close(true);
				} else {
					dataTimer.setEnable_close(false);
				}

				// If the on half was empty, the off half starts from a zeroed array, so the on
				// time reads 0:00.
				int[] time = dataTimer.getTime();
				if (time == null) {
					Log.d("plug", "time is null. new int[4]");
					time = new int[4];
				}

				Log.d("plug", "time=" + time);
				Log.d("plug", "(int)bytes[4]=" + (int) data[4]);
				Log.d("plug", "(int)bytes[5]=" + (int) data[5]);

				time[2] = data[4];
				time[3] = data[5];

				Log.d("plug", "time[2]=" + time[2]);
				Log.d("plug", "time[3]=" + time[3]);

				dataTimer.setTime(time);
				dataTimer.setTime_close(intTimeToString(time[2], time[3]));
			}
			Log.w("plug", "bytes转对象的结果:" + dataTimer.toString());
		}

		return dataTimer;
	}

	/**
	 * Appends Chinese day characters from Sunday to Saturday. All seven give "每天". Exactly Sunday
	 * plus Saturday gives "日六" (Sunday is appended first) and becomes "周末". Monday to Friday
	 * becomes "工作日". Otherwise the characters are kept, for example Monday and Wednesday give
	 * "一三", and no days give "". The array needs at least seven entries.
	 */
	public String intDayToChinaString(int[] day) {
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
		if (sb.length() == 7) {
			label = "每天";
		} else {
			if ("日六".equals(sb.toString())) {
				label = "周末";
			} else if ("一二三四五".equals(sb.toString())) {
				label = "工作日";
			}
		}
		return label;
	}

	/**
	 * Zero-pads each part to two digits, so 7 and 5 give "07:05". A -1 in either part returns the
	 * "错误-1" text.
	 */
	public String intTimeToString(int hour, int miunte) {
		String s = "错误-1";
		if (hour == -1 || miunte == -1) {

		} else {
			StringBuffer sb = new StringBuffer();
			// 时
			if (hour < 10) {
				sb.append("0");
			}
			sb.append(hour).append(":");
			// 分
			if (miunte < 10) {
				sb.append("0");
			}
			sb.append(miunte);
			s = sb.toString();
		}
		return s;
	}

	/**
	 * Writes the slot digit on the command channel and schedules a read of the timer
	 * characteristic 200 ms later. The reply returns through onCharacteristicRead.
	 */
	public static void sendRequestTimerBlueTooth(byte id_timer) {
		if (target_chara_3 != null) {
			byte[] data_send = new byte[1];
			data_send[0] = id_timer;
			target_chara_3.setValue(data_send);
			Log.e("plug", "target_chara_3 send data = " + (char) id_timer);
			sendDataToBlueTooth(target_chara_3);
			reveiceDataToBlueTooth(target_chara_5);
		}
	}

	public static void sendRequestAddTimerBlueTooth(DataTimer data) {
		sendTimerToPlugBlueTooth_(1, data);
	}

	/**
	 * Builds two 7-byte packets. value_1 targets slot id and ends in 1 (on half). value_0 targets
	 * slot id+1 and ends in 0 (off half). Type 0 zeroes everything but the slot number. Example:
	 * id 2, on enabled at 7:30, off disabled at 22:00 gives {2,1,1,mask,7,30,1} and
	 * {3,1,0,mask,22,0,0}.
	 */
	private static void sendTimerToPlugBlueTooth_(int type, DataTimer data) {
		byte[] value_0 = new byte[7];
		byte[] value_1 = new byte[7];

		if (type == 1) {
			byte enable_open;
			if (data.isEnable_open()) {
				enable_open = 0x01;
			} else {
				enable_open = 0x00;
			}

			value_1[0] = (byte) data.getId();
			value_1[1] = (byte) type;
			value_1[2] = enable_open;
			value_1[3] = UtilsHex.intArrayToByte(data.getDay());
			value_1[4] = (byte) data.getTime()[0];
			value_1[5] = (byte) data.getTime()[1];
			value_1[6] = 0x01;

			byte enable_close;
			if (data.isEnable_close()) {
				enable_close = 0x01;
			} else {
				enable_close = 0x00;
			}

			value_0[0] = (byte) (data.getId() + 1);
			value_0[1] = (byte) type;
			value_0[2] = enable_close;
			value_0[3] = UtilsHex.intArrayToByte(data.getDay());
			value_0[4] = (byte) data.getTime()[2];
			value_0[5] = (byte) data.getTime()[3];
			value_0[6] = 0x00;

		} else if (type == 0) {

			value_1[0] = (byte) (data.getId());
			value_1[1] = 0x00;
			value_1[2] = 0x00;
			value_1[3] = 0x00;
			value_1[4] = 0x00;
			value_1[5] = 0x00;
			value_1[6] = 0x01;

			value_0[0] = (byte) (data.getId() + 1);
			value_0[1] = 0x00;
			value_0[2] = 0x00;
			value_0[3] = 0x00;
			value_0[4] = 0x00;
			value_0[5] = 0x00;
			value_0[6] = 0x00;
		}

		// One characteristic holds a single value at a time, so the second packet is set and
		// written 200 ms after the first.
		if (target_chara_5 != null) {
			target_chara_5.setValue(value_1);
			Log.e("plug", "send value_1=" + UtilsHex.bytesToHexString(value_1));
			Log.e("plug", "send value_0=" + UtilsHex.bytesToHexString(value_0));
			sendDataToBlueTooth(target_chara_5);
			final byte[] value_0_0 = value_0;
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					target_chara_5.setValue(value_0_0);
					sendDataToBlueTooth(target_chara_5);
				}
			}, 200);
		}
	}

	// 提取操作-发送
	public static void sendDataToBlueTooth(BluetoothGattCharacteristic characteristic) {
		// Writes only when the characteristic has the WRITE property; otherwise nothing is sent.
		// This needs a bound service.
		int charaProp = characteristic.getProperties();
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}

	// 提取操作-接收
	public static void reveiceDataToBlueTooth(final BluetoothGattCharacteristic characteristic) {

		// Reads 200 ms later on the handler and skips the read if the service has gone.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mBluetoothLeService != null)
					mBluetoothLeService.readCharacteristic(characteristic);
			}
		}, 200);

	}

	/**
	 * Walks every characteristic of every service and keeps the last match per UUID. Notifications
	 * are enabled only on 1 and 3, so the device can push switch changes and commands. A null list
	 * maps nothing.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {

		Log.e("plug", "displayGattServices()");

		if (gattServices == null)
			return;

		String uuid_character = null;

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {

			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			for (BluetoothGattCharacteristic gc : gattCharacteristics) {
				uuid_character = gc.getUuid().toString();
				if (uuid_character.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
					Log.e("plug", "YES 特征值=" + uuid_character);
					target_chara_1 = gc;
					mBluetoothLeService.setCharacteristicNotification(target_chara_1, true);
				} else if (uuid_character.equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
					Log.e("plug", "YES 特征值=" + uuid_character);
					target_chara_2 = gc;
				} else if (uuid_character.equals("0000fff3-0000-1000-8000-00805f9b34fb")) {
					Log.e("plug", "YES 特征值=" + uuid_character);
					target_chara_3 = gc;
					mBluetoothLeService.setCharacteristicNotification(target_chara_3, true);
				} else if (uuid_character.equals("0000ffb7-0000-1000-8000-00805f9b34fb")) {
					Log.e("plug", "YES 特征值=" + uuid_character);
					target_chara_4 = gc;
				} else if (uuid_character.equals("0000fff5-0000-1000-8000-00805f9b34fb")) {
					Log.e("plug", "YES 特征值=" + uuid_character);
					target_chara_5 = gc;
				} else if (uuid_character.equals("0000fff6-0000-1000-8000-00805f9b34fb")) {
					target_chara_6 = gc;
					Log.e("plug", "YES 特征值=" + uuid_character);
				}
			}

		}
	}

	/***
	 * 定时信息数据处理
	 ***/
	private static List<DataTimer> data_plug_timers;
	/**
	 * Both are static so other screens can share them through the static methods. The list is
	 * created by loadTimersList, and the key is set in initData.
	 */
	private static String key_data_plug_timer;

	public static void clearPlugTimersList() {
		// Clears memory only. The stored JSON is unchanged until the next save.
		data_plug_timers.clear();
	}

	/**
	 * Replaces any timer with the same id, moving it to the end of the list. It then saves the
	 * whole list and, when asked, writes the timer to the device. It returns true in every case.
	 */
	public static boolean addTimers(DataTimer data, boolean isSendBlueTooth) {
		DataTimer data_search = searchTimers(data.getId());
		if (data_search != null) {
			// 存在，
			Log.w("plug", "定时" + data_search.getId() + "已经存在,删除重新添加.");
			data_plug_timers.remove(data_search);
		}
		Log.i("plug", "添加定时" + data.getId());
		data_plug_timers.add(data);

		saveMemoryTimerToSPF();

		if (isSendBlueTooth) {
			sendRequestAddTimerBlueTooth(data);
		}

		return true;
	}

	/**
	 * Linear scan that returns the first timer with this id, or null.
	 */
	public static DataTimer searchTimers(int id) {
		for (DataTimer temp : data_plug_timers) {
			if (temp.getId() == id) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * Serializes the entire list and commits it synchronously.
	 */
	private static void saveMemoryTimerToSPF() {
		Gson gson = new Gson();
		String plug_list_json = gson.toJson(data_plug_timers);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key_data_plug_timer, plug_list_json);
		editor.commit();
	}

	/**
	 * Clears the existing list instead of replacing it, so an adapter holding this list keeps the
	 * same object. Missing or empty JSON leaves the list empty.
	 */
	public static void loadTimersList() {
		if (data_plug_timers == null) {
			data_plug_timers = new ArrayList<DataTimer>();
		} else {
			clearPlugTimersList();
		}

		String plug_list_json_spf = sharedPreferences.getString(key_data_plug_timer, null);
		if (plug_list_json_spf != null && !"".equals(plug_list_json_spf)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<DataTimer>>() {
			}.getType();
			List<DataTimer> timers_list = gson.fromJson(plug_list_json_spf, type);
			for (int i = 0; i < timers_list.size(); i++) {
				DataTimer data = timers_list.get(i);
				data_plug_timers.add(data);
				Log.e("plug", "data=" + data.toString());
			}
		}
	}

	/***
	 * 绑定蓝牙服务
	 ***/
	public void bindBluetoothServce() {
		// BIND_AUTO_CREATE starts the service if needed. The connection itself happens in
		// onServiceConnected.
		Intent gattServiceIntent = new Intent(this, BluetoothLeMyService.class);
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/***
	 * 解绑蓝牙服务
	 ***/
	public void unBindBluetoothServce() {
		if (mServiceConnection != null) {
			unbindService(mServiceConnection);
		}
	}

	// 页面初始化
	@Override
	public void initView() {
		// Must run before any connection broadcast calls setConnected, which uses
		// warn_connect_label.
		super.initView();

		// 开关按钮和标签
		btn_plug_switch = (Button) findViewById(R.id.plug_switch_button);
		label_plug_switch = (TextView) findViewById(R.id.plug_text_status);

		warn_connect_label = (TextView) findViewById(R.id.warn_connect_label);

	}

	@Override
	public void OnSetTitle(TextView tv) {
		tv.setText(data_plug.getName());
	}

	@Override
	public void OnSetRightView(Button btn) {

	}

	@Override
	public void OnSetRightOnclick(View v) {
		showPopPlugMore();
	}

	@Override
	public void OnSetLeftOnclick(View v) {
	}

	public void OnClickTimerDelay(View v) {
		switch (v.getId()) {
		case R.id.plug_timer_btn_delay:
			if (isConnected) {
				// Reads the switch state at 200 ms so the popup label, set at 1000 ms, reflects
				// the device.
				reveiceDataToBlueTooth(target_chara_1);
			}

			// 弹出延时窗口
			showPopPlugDelay();
			break;
		case R.id.plug_timer_btn_timer:
			Log.e("plug", "**********开始定时数据同步**********");

			showPopPlugTimer();
			// Shows stored timers first. The sync starting at slot '0' then replaces them as
			// replies arrive.
			mAdapter.notifyDataSetChanged();

			if (isConnected) {
				sendRequestTimerBlueTooth(timer_id[0]);
			}

			break;
		case R.id.plug_switch_button:
			// 发送
			if (isConnected) {
				byte[] value = new byte[1];
				// Updates the UI before the device confirms. A later notification on
				// target_chara_1 can correct it.
				if (status_plug) {
					// 开启状态，需要关闭
					value[0] = (byte) 0x10;
					setPlugStatusClose();
				} else {
					// 关闭状态需要开启
					value[0] = (byte) 0x11;
					setPlugStatusOpen();
				}

				sendControlToPlugBlueTooth(value);

			} else {
				Toast.makeText(getApplication(), "设备已经断开", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	public void setConnected() {
		isConnected = true;
		warn_connect_label.setVisibility(View.INVISIBLE);
	}

	public void setDisConnected() {
		isConnected = false;
		warn_connect_label.setVisibility(View.VISIBLE);
	}

	// 设置插座开启状态
	public void setPlugStatusOpen() {
		status_plug = true;
		btn_plug_switch.setBackgroundResource(R.drawable.switch_open);
		label_plug_switch.setText("已开启");
	}

	// 设置插座关闭状态
	public void setPlugStatusClose() {
		status_plug = false;
		btn_plug_switch.setBackgroundResource(R.drawable.switch_close);
		label_plug_switch.setText("已关闭");
	}

	/**
	 * Resetting the flag stops onResume from refreshing an adapter whose popup is gone.
	 */
	@Override
	public void dismissPopView() {
		super.dismissPopView();
		isShowPopPlugTimer = false;
	}

	// 编辑定时界面弹窗
	private TimerAdapter mAdapter;
	private boolean isShowPopPlugTimer = false;

	public void showPopPlugTimer() {
		View view = View.inflate(getApplicationContext(), R.layout.popwindow_plug_timer, null);

		// A new adapter wraps the shared static list each time the popup opens.
		mAdapter = new TimerAdapter(this, data_plug_timers);
		((ListView) view.findViewById(R.id.plug_timer_listview)).setAdapter(mAdapter);
		Button bt_add_timer = (Button) view.findViewById(R.id.plug_timer_add_timer_edit);
		bt_add_timer.setOnClickListener(listener_pop);

		view.setOnClickListener(listener_pop);
		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));

		LinearLayout pop_view = (LinearLayout) view.findViewById(R.id.plug_timer_layout_view);
		pop_view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_ani));
		pop_view.setOnClickListener(listener_pop);

		isShowPopPlugTimer = true;
		showPopView(null, view, Gravity.BOTTOM);
	}

	private NumberPickerPlug number_picker_hour;
	private NumberPickerPlug number_picker_minute;

	/***
	 * 延时界面初始化
	 ***/
	public void showPopPlugDelay() {
		View view = View.inflate(getApplicationContext(), R.layout.popwindow_plug_delay, null);

		number_picker_hour = (NumberPickerPlug) view.findViewById(R.id.wheel_plug_hour);
		number_picker_minute = (NumberPickerPlug) view.findViewById(R.id.wheel_plug_minute);

		// Minutes range 1 to 60 and hours 0 to 24. Both values are sent unchanged in the delay
		// packet.
		number_picker_minute.setMinValue(1);
		number_picker_minute.setMaxValue(60);
		number_picker_minute.setValue(1);

		number_picker_hour.setMinValue(0);
		number_picker_hour.setMaxValue(24);
		number_picker_hour.setValue(0);

		NumberPicker.OnValueChangeListener nl = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		};

		number_picker_minute.setOnValueChangedListener(nl);
		number_picker_hour.setOnValueChangedListener(nl);

		final TextView delay_label = (TextView) view.findViewById(R.id.plug_delay_label);
		delay_label.setText("");

		// One second allows the switch-state read started on button press to land before the label
		// is chosen.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 显示延时后插座状态
				delay_label.setText(status_plug ? "延时结束时关闭" : "延时结束时开启");
			}
		}, 1000);

		// 开始延时执行按钮
		Button btn_delay_exe = (Button) view.findViewById(R.id.plug_delay_btn_exe);
		btn_delay_exe.setOnClickListener(listener_pop);

		view.setOnClickListener(listener_pop);
		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));

		LinearLayout pop_view = (LinearLayout) view.findViewById(R.id.plug_timer_layout_view);
		pop_view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_ani));
		pop_view.setOnClickListener(listener_pop);

		showPopView(null, view, Gravity.BOTTOM);
	}

	/***
	 * 初始化页面内更多按钮界面
	 ***/
	public void showPopPlugMore() {
		View view = View.inflate(getApplicationContext(), R.layout.popwindow_plug_more, null);

		Button btn_plug_more_edit = (Button) view.findViewById(R.id.plug_more_edit_name);
		Button btn_plug_more_del = (Button) view.findViewById(R.id.plug_more_del);

		view.setOnClickListener(listener_pop);
		btn_plug_more_edit.setOnClickListener(listener_pop);
		btn_plug_more_del.setOnClickListener(listener_pop);

		Log.d("Test", "Status:" + this.getStatusBarHeight());

		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));

		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.setPadding(0, this.getStatusBarHeight(), 0, 0);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_in));

		showPopView(null, view, Gravity.BOTTOM);
	}

	// 按钮监听
	public View.OnClickListener listener_pop = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The edit-name button and the inner panel fall through to the break, so clicking them
			// does nothing and keeps the popup open.
			switch (v.getId()) {
			case R.id.plug_more_edit_name:
				// 修改名称
			case R.id.plug_timer_layout_view:
				// 点击内部布局不关闭
				break;
			case R.id.plug_more_del:
				// 删除插座
				WnHooAPP.deletePlug(data_plug.getId());
				dismissPopView();
				finish();
				break;
			case R.id.plug_timer_add_timer_edit:
				// Five timers fill the device's ten slots, two per timer.
				if (data_plug_timers.size() < 5) {
					// 添加定时
					Intent intnet = new Intent(PlugMainActivity.this, TimerEditActivity.class);
					intnet.putExtra("TIMER_EDIT", -1);
					startActivity(intnet);
				} else {
					Toast.makeText(getApplication(), "定时数目最多五组", Toast.LENGTH_SHORT).show();
				}
				break;

			// Falls through on purpose: after the delay is sent, the popup is dismissed.
			case R.id.plug_delay_btn_exe:
				// 发送延时值，然后关闭弹窗
				sendDelayToPlugBlueTooth();
			// 点击外部关闭
			case R.id.ll_popup:
			// Any other click, including the dimmed background, closes the popup.
			default:
				dismissPopView();
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
