/*
 * Shows the saved light devices, uses BLE scans to mark which are in range, and checks for an app
 * update at start. The list comes from WnHooAPP.getPlugList(). Each scan, started by onResume or a
 * pull-to-refresh, first marks every entry offline. The scan callback then marks an entry online
 * by address when the advertised name starts with "WN_LIGHT" or "AddLight". Only online rows open
 * LightMainActivity. A background thread compares the server's version code with the installed one
 * and may post an update notification.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draletro.adapter.AdapterPlugList;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.bean.DataVersion;
import com.draletro.net.LM_UpdateAPPAPI;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceListActivity extends BaseActivity implements
		BaseActivity.InitHeaderListener {
	private final String TAG = "MyDeviceListActivity";
	/**
	 * Counted from the scanLeDevice call, not from the delayed start, so the scan itself runs for
	 * about 8 s.
	 */
	private static final long SCAN_PERIOD = 10000;
	private ListView device_listview;
	private AdapterPlugList adapterPlugList;
	BluetoothAdapter mBluetoothAdapter;
	/**
	 * True from a scan request until the stop timer or a manual stop. The timer stops the adapter
	 * and the refresh spinner only while this is still true.
	 */
	private boolean mScanning;

	List<DataBLE> list_plug_data;
	/**
	 * Time of the last back press that showed the exit hint; 0 at first, so the first press always
	 * shows the hint.
	 */
	private long mExitTime;// 退出程序时间

	private SwipeRefreshLayout swipeView;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydevice_list);
		WnHooAPP.isExitAPP = false;
		setOnInitListener(this);
		initView();
		//版本更新
		checkUpdate();
		initBluetooth();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		super.initView();

		swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_mydevice);
		swipeView.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.color_white));
		swipeView.setColorSchemeColors(getResources().getColor(R.color.color_log_status_ok));
		// The spinner cycles through these four colors, the scheme set last.
		swipeView.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeView.setRefreshing(true);
				Log.d("Swipe", "Refreshing Number");
				scanLeDevice(true);
			}
		});
		device_listview = (ListView) findViewById(R.id.device_listview);

		list_plug_data = WnHooAPP.getPlugList();
		
		adapterPlugList = new AdapterPlugList(
				(ArrayList<DataBLE>) list_plug_data, getApplication());
		device_listview.setAdapter(adapterPlugList);
		device_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						DataBLE data = list_plug_data.get(position);
						// Online status comes from the latest scan, so a device not seen since the
						// last reset can't be opened.
						if(data.isOnline()){
							Intent intent = new Intent(MyDeviceListActivity.this,LightMainActivity.class);
							intent.putExtra("BLUETOOTH_NAME", data.getName());
							// getId() is sent as the address; the scan also looks entries up by
							// device address.
							intent.putExtra("BLUETOOTH_ADDRESS", data.getId());
							intent.putExtra("BLUETOOTH_RSSI", data.getRssi());
							
							MyDeviceListActivity.this.startActivity(intent);
						}else{
							Toast.makeText(MyDeviceListActivity.this.getApplication(), "设备不在线", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText(getStringXml(R.string.title_device));
	}

	@Override
	public void OnSetRightView(Button btn) {
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.btn_add_plus);
	}

	@Override
	public void OnSetRightOnclick(View view) {
		Intent t = new Intent(this, ScanListActivity.class);
		MyDeviceListActivity.this.startActivity(t);
	}

	@Override
	public void OnSetLeftOnclick(View view) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The scan marks every entry offline and redraws before any result arrives, so rows show
		// offline for at least the 2 s start delay.
		scanLeDevice(true);
		adapterPlugList.notifyDataSetChanged();
		// 列表为空时要回到引导界面
		if (list_plug_data.isEmpty()) {
            // With no saved devices, the user is sent to StartActivity unless isExitAPP is true,
            // in which case the process ends.
            if (WnHooAPP.isExitAPP) {
                exitAPP();
            } else {
                //此处应该重新启动或回到登陆界面
                startActivity(new Intent(this, StartActivity.class));
            }
        }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击的是返回键
			// The first press, or one more than 2000 ms after the last hint, only shows the hint.
			// For example, a press at 10,000 ms records that time, and one at 11,500 ms (1,500 ms
			// later) exits.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {// 退出程序
				Toast.makeText(MyDeviceListActivity.this.getApplication(),
						"再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else { // 用户选择退出
				exitAPP();
			}
			// The back key is consumed in both branches, so default back handling never runs.
			flag = true;
		} else {
			// 执行onKeyUp()对事件进行处理的handler
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}
	/**
	 * 退出程序
	 */
	public void exitAPP(){
		finish();
		// Ends the whole process right after finishing this activity.
		System.exit(0);
	}

	/**
	 * 扫描结束时由Handler定时调用
	 */
	public void scanBLEEnd() {

	}

	/**
	 * This marks a device online. Each new scan sets all devices back offline first.
	 */
	public void updateStatusListView(String id) {
		//改变该设备的状态
		DataBLE data = WnHooAPP.searchPlug(id);
		// Addresses with no saved entry are ignored; the adapter is refreshed either way.
		if (data != null) {
			data.setOnline(true);
		}
		adapterPlugList.notifyDataSetChanged();
	}

	/**
	 * 检查手机是否支持BLE并初始化蓝牙适配器
	 */
	public void initBluetooth() {
		// 确定设备是否支持BLE
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "不支持BLE", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "这部手机不支持BLE");
			// Without BLE the activity finishes, although onCreate has already started the update
			// check.
			finish();
		} else {
			Log.i(TAG, "这部手机支持BLE");

			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			Log.e(TAG, "initBluetooth done...");
			// 设备不支持BLE，返回null
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
				Log.e(TAG, "还没有打开蓝牙");
				openBuletooth();
			}
			Log.i(TAG, "已经打开蓝牙,延时一下,再搜索...");
		}

	}

	/**
	 * 开始或停止扫描BLE设备 开始时延时2秒扫描，SCAN_PERIOD后停止
	 * 
	 * @param enable
	 */
	private void scanLeDevice(final boolean enable) {

		if (enable) {
			Log.w(TAG, "扫描将在SCAN_PERIOD=" + SCAN_PERIOD + "ms后停止.");
			// 定时停止扫描
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (mScanning) {
						mScanning = false;
						Log.e(TAG, "stopLeScan...计划停止");
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						scanBLEEnd();
						swipeView.setRefreshing(false);
					}
				}
			}, SCAN_PERIOD);

			mScanning = true;
			for (DataBLE plug : list_plug_data) {
				plug.setOnline(false);
			}
			adapterPlugList.notifyDataSetChanged();
			Log.d(TAG, "startLeScan...");
			
			// The real scan starts 2000 ms later on the main thread, and mScanning is set again
			// there.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mScanning = true;
					mBluetoothAdapter.startLeScan(mLeScanCallback);
				}
			}, 2000);
			
		} else {    

			mScanning = false;
			Log.e(TAG, "stopLeScan...手动停止");
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = //
	new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
                final byte[] scanRecord) {
			// Results are handled on the UI thread because they change list entries and the
			// adapter.
			MyDeviceListActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (device != null) {
						// Devices that advertise no name are skipped.
						if (device.getName() != null) {
							//判断名称的设备名称是否是当前APP过滤的设备名称,是的话过滤出来
							if(device.getName().startsWith("WN_LIGHT")||
											device.getName().startsWith("AddLight")){
								Log.i(TAG, "Address:"+device.getAddress());
								Log.i(TAG, "---rssi:"+rssi);
								updateStatusListView(device.getAddress());
							}
						}
					}
				}
			});

		}
	};
	private void checkUpdate(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					// The network call runs on this worker thread. Any exception here or in the UI
					// step is printed, and the check ends without a notification.
					final DataVersion version = LM_UpdateAPPAPI.checkUpdate();
					MyDeviceListActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								//获取当前应用程序版本号
								PackageManager packageManager = getPackageManager();
								PackageInfo packInfo = packageManager
										.getPackageInfo(getPackageName(), 0);
								int version_code_current = packInfo.versionCode;
								// For example, a server version code of 12 against an installed 10
								// posts the notification; an update level of 1 also closes this
								// activity.
								if(version.getVersion_code() > version_code_current){//显示通知更新+更新标记
									showUpdateNotification(version);
									if(version.getUpdate_level()==1){
										//退出程序
										MyDeviceListActivity.this.finish();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	// use the Notification Builder
	public void showUpdateNotification(DataVersion dataVersion){
		String content=dataVersion.getDescription();
		dataVersion.getApk_url();
		String version=dataVersion.getVersion_name();
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setData(Uri.parse(dataVersion.getApk_url()));
		// Tapping the notification opens the APK URL with ACTION_VIEW.
		PendingIntent pt = PendingIntent.getActivity(this, 0,updateIntent, 0);

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Resources res = getResources();
		Notification.Builder builder = new Notification.Builder(this);
		
		final String title = res.getString(R.string.title_update)+version;
		// The id differs per version code, so a repeated check for the same version replaces its
		// notification instead of adding another.
		final int NOTIF_ID = R.string.is_visible + dataVersion.getVersion_code();
		builder.setContentIntent(pt)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setTicker(title)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(content);
		Notification notification = builder.getNotification();
		notificationManager.notify(NOTIF_ID, notification);
	}

}
