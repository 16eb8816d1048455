/*
 * Discovers nearby Bluetooth LE lights and lets the user pick one to add. onCreate builds the
 * views, then initBluetooth checks for BLE support, turns the adapter on if needed and calls
 * scanLeDevice, which starts a LeScan after 2 s and stops it 8 s after the request. Each matching
 * advertisement becomes a DataBLE on the UI thread and is merged into list_plug_data through
 * updateScanListView. The timed stop calls that method with null to switch the screen to its
 * result or failure look. Tapping a row stores the device in WnHooAPP and opens LightMainActivity
 * with its name, address and signal strength.
 */
package com.draletro.activity;

import com.draletro.R;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draletro.adapter.AdapterPlugScan;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.customview.ViewSearchDevice;

import java.util.ArrayList;

/**
 *  扫描 列表
 *
 */
public class ScanListActivity extends BaseActivity implements BaseActivity.InitHeaderListener
{
	private final String tag = "ScanListActivity";
	private ListView scan_listview;
	/**
	 * Backing list for adapterPlugList. A row appears only after an add here followed by
	 * notifyDataSetChanged, and nothing here clears the list, so a rescan keeps earlier results.
	 */
	private ArrayList<DataBLE> list_plug_data;
	private AdapterPlugScan adapterPlugList;
	private ImageView bluelist_back;
	private ImageView button_add;

	//设备扫描 图片开关
	private ViewSearchDevice viewSearchDevice1;
	private Button right_btn;
	private TextView tv_title;
	
	BluetoothAdapter   mBluetoothAdapter;
	BluetoothDevice    terget_device = null;
	BluetoothGatt      mBluetoothGatt = null;
	int      REQUEST_ENABLE_BT = 1;
	/**
	 * True from a scan request until the timed or manual stop. The delayed stop runnable checks it
	 * so that it does nothing once the scan is already off.
	 */
	private boolean          mScanning;
	/**
	 * Carries only the delayed stop runnable, so calling removeCallbacksAndMessages(null) on it
	 * cancels a pending stop and touches no other work.
	 */
	private final Handler    mScanHandler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanlist);
		setOnInitListener(this);
		initView();
		
		// Must follow initView, because initBluetooth can start a scan at once. setViewScaning
		// then uses viewSearchDevice1 and the header fields tv_title and right_btn, which must
		// already be set.
		initBluetooth();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void initView(){
		super.initView();
		viewSearchDevice1 = (ViewSearchDevice) findViewById(R.id.viewSearchDevice1);
		viewSearchDevice1.setOnClickRefreshListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps on the search image start a scan only after its animation has stopped, so a
				// scan in progress is not restarted from here.
				if (viewSearchDevice1.isStopAnim)
					scanLeDevice(true);
			}
		});
		
		//scan_listview
		scan_listview = (ListView)findViewById(R.id.scan_listview);
		
		// The list stays hidden until a finished scan has at least one result, when
		// setViewScanSuccess shows it.
		scan_listview.setVisibility(View.GONE);
		list_plug_data = new ArrayList<DataBLE>();
		bluelist_back = (ImageView) findViewById(R.id.bluelist_back);
		button_add = (ImageView) findViewById(R.id.button_add);
		adapterPlugList = new AdapterPlugScan(list_plug_data, getApplication());
		scan_listview.setAdapter(adapterPlugList);
		//监听列表点击事件
		scan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> uiview, View v, int item, long id){
				// The clicked position indexes list_plug_data directly, because the adapter was
				// built over that same list.
				test(list_plug_data.get(item));
			}
		});
		
		// 监听退出按钮
		bluelist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// With no saved lights the start page opens. Otherwise the saved list is reloaded
				// before LightDeviceListActivityV2 shows it.
				if (WnHooAPP.getPlugList().isEmpty()) {
					intent.setClass(ScanListActivity.this, StartActivity.class);
				}else {
					WnHooAPP.loadPlugList();
					intent.setClass(ScanListActivity.this, LightDeviceListActivityV2.class);
				}
				
				startActivity(intent);
				finish();
			}
		});
		
		//重新扫描
		button_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scanLeDevice(true);
			}
		});
	}
	
	@Override
	public void OnSetTitle(TextView t)
	{
		t.setText(getStringXml(R.string.search_all_model));
		
		tv_title = t;
	}

	@Override
	public void OnSetRightView(Button btn)
	{
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.btn_title_bg_selector);
		btn.setText(getStringXml(R.string.search_all_model));

		right_btn = btn;
	}

	@Override
	public void OnSetRightOnclick(View view)
	{
		scanLeDevice(true);
	}
	
	@Override
	public void OnSetLeftOnclick(View view)
	{
		Intent intent = new Intent(this, LightDeviceListActivityV2.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Called from scanLeDevice when a scan begins; it hides the header's right button while the
	 * search animation runs. tv_title and right_btn are assigned only in OnSetTitle and
	 * OnSetRightView, so those callbacks must have run first.
	 */
	public void setViewScaning()
	{
		tv_title.setText(getStringXml(R.string.search_all_model));
		right_btn.setVisibility(View.INVISIBLE);
		
		viewSearchDevice1.setVisibility(View.VISIBLE);
		viewSearchDevice1.setStatusDoing();
	}

	public void setViewScanSuccess()
	{
		scan_listview.setVisibility(View.VISIBLE);
		
		tv_title.setText(getStringXml(R.string.search_item));
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText(getStringXml(R.string.search_all_model));
		viewSearchDevice1.setVisibility(View.GONE);
		
	}
	
	/**
	 * Used when the timed stop finds list_plug_data empty. The list is hidden and the search image
	 * shows its nothing-found state, which can be tapped to scan again.
	 */
	public void setViewScanFail()
	{
		scan_listview.setVisibility(View.GONE);
		
		tv_title.setText(getStringXml(R.string.search_item_fail));
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText(getStringXml(R.string.search_all_model));
		viewSearchDevice1.setVisibility(View.VISIBLE);
		viewSearchDevice1.setStatusNothing();
	}

	/**
	 * A null argument means the scan window has ended and picks the final screen: an empty list
	 * gives setViewScanFail, otherwise setViewScanSuccess. A non-null device is appended unless
	 * indexOf already finds it, and indexOf uses DataBLE.equals. Repeated advertisements from one
	 * light therefore add one row only if that equals matches them.
	 */
	public void updateScanListView(DataBLE data)
	{
		if (data == null)
		{
			if (list_plug_data.isEmpty())
			{
				setViewScanFail();
			}
			else
			{
				setViewScanSuccess();
			}
		}
		else
		{
			// 跟新设备列表
			if (list_plug_data.indexOf(data) == -1)
			{
				list_plug_data.add(data);
			}
			adapterPlugList.notifyDataSetChanged();
		}
	}
	
	//ble扫描回调
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
	{
	    @Override
	    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord)
	    {
	        Log.i(tag, "mLeScanCallback");
	        // The scan callback comes from the Bluetooth stack, so the list and adapter are
	        // touched only inside this runnable on the UI thread.
	        runOnUiThread(new Runnable()
	        {
	           @Override
	           public void run()
	           {
	           		Log.i(tag, "onLeScan() runOnUiThread");
		            // Only advertisers whose name starts with WN_LIGHT or AddLight are listed;
		            // unnamed devices are dropped.
		            if(device!=null && device.getName()!=null && (device.getName().startsWith("WN_LIGHT") || device.getName().startsWith("AddLight")))
		            {
		                Log.i(tag,"搜到一个设备Name:"+device.getName());
		                Log.i(tag,"Address:"+device.getAddress());
		                Log.i(tag,"---rssi:"+rssi);
		                
						DataBLE data = new DataBLE();
						// Builds the display name from the last two bytes of the MAC address. For
						// 12:34:56:78:9A:BC, substring(11) gives 9A:BC, so the name is
						// AddLight-9ABC.
						data.setName("AddLight-" + device.getAddress().substring(11).replace(":", ""));
						// The full address is kept as the id, and test passes it on as
						// BLUETOOTH_ADDRESS.
						data.setId(device.getAddress());
						data.setDes(device.getName());
						data.setStatus("0");
						data.setRssi(rssi);
						data.setOnline(true);
						updateScanListView(data);
		            }
		            else
		            {
		            	Log.w(tag,"设备Name:"+device.getName()+"不是万户蓝牙设备.");
		            }
	           }
	        });
	    }

	};
	public void initBluetooth()
	{
		//检查当前手机是否支持ble 蓝牙,如果不支持退出程序
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE))
		{
			Toast.makeText(this, getStringXml(R.string.ble_not_supported), Toast.LENGTH_SHORT).show();
			Log.e(tag, "这部手机不支持BLE");
			// Without BLE support the screen closes after the toast, and no scan is attempted.
			finish();
		}
		else
		{
			Log.i(tag, "这部手机支持BLE");
			//获取蓝牙管理器,然后蓝牙管理器获取蓝牙适配器
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			Log.e(tag, "initBluetooth done...");
			// 检查蓝牙是否可用
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
			{
				//打开蓝牙
				Log.e(tag, "还没有打开蓝牙");
				// enable() only asks the system to turn the adapter on and returns before it is
				// on; the scan below goes ahead anyway.
				openBuletooth();
			}
			
			//打开蓝牙后,开始扫描
			Log.i(tag, "已经打开蓝牙,延时一下,再搜索...");
			
			// scanLeDevice defers startLeScan by 2000 ms, which is the delay the log message above
			// refers to.
			scanLeDevice(true);
			
		}//if else
		
	}//initBluetooth
	
	@Override
	public void openBuletooth()
	{
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothManager.getAdapter().enable();
	}
	
	/**
	 * Timeline for enable = true: at 0 ms the pending stop is replaced and the scanning view is
	 * shown. At 2000 ms startLeScan runs, and at 8000 ms the scan is stopped and
	 * updateScanListView(null) picks the result screen, so devices are collected for about 6 s.
	 * Every caller in this class passes true.
	 */
	private void scanLeDevice(final boolean enable)
	{
		if (enable)
		{
			Log.w(tag,"扫描将在SCAN_PERIOD=8000ms后停止.");
        	// Clearing first moves the stop to 8000 ms after the latest request, so an older stop
        	// cannot cut the new scan short.
        	mScanHandler.removeCallbacksAndMessages(null);
        	mScanHandler.postDelayed(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			if (mScanning == true)
        			{
        				mScanning = false;
	        			Log.e(tag, "stopLeScan...计划停止");
	        			mBluetoothAdapter.stopLeScan(mLeScanCallback);
	        			//设置停止扫描后动画变化
	        			updateScanListView(null);
        			}
        		}
			}, 8000);
        	
        	//开始转动动画
            setViewScaning();
            
            // Set before the delayed start, so the 8000 ms stop still applies to a scan that
            // begins at 2000 ms.
            mScanning = true;  
			Log.d(tag, "startLeScan...");
			
			new Handler().postDelayed(new Runnable()
	        {
	            public void run()
	            {
	                mBluetoothAdapter.startLeScan(mLeScanCallback);
	            }
	        }, 2000);
		}
		else
		{
			// Stops at once without changing the screen; the result views are set only by the
			// timed stop.
			mScanning = false;
			Log.e(tag, "stopLeScan...手动停止");
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * A null device is ignored. Otherwise the device is first saved to WnHooAPP's light list, then
	 * this screen is replaced by LightMainActivity.
	 */
	public void test(DataBLE data)
	{
		if(data!=null)
		{
			// 保存在列表
			WnHooAPP.addPlug(data);
			// 跳转
			//直接跳转到 activity_light
			Intent intent = new Intent(this, LightMainActivity.class);
			// The three extras carry the AddLight- name, the MAC address kept in id, and the rssi
			// from the scan.
			intent.putExtra("BLUETOOTH_NAME", data.getName());
			intent.putExtra("BLUETOOTH_ADDRESS", data.getId());
			intent.putExtra("BLUETOOTH_RSSI", data.getRssi());
			startActivity(intent);
			finish();
		}
		
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean succe = false;
		// Back is consumed and always opens the start page, unlike OnSetLeftOnclick, which opens
		// LightDeviceListActivityV2.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(ScanListActivity.this, StartActivity.class);
			startActivity(intent);
			finish();
			succe = true;
		}
		else
		{
			succe = super.onKeyUp(keyCode, event);
		}
		return succe;
	}
}//cls ScanListActivity
