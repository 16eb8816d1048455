/*
 * Shows the stored lights in a DrawerContentFragment and marks a light online when a BLE scan sees
 * a matching device. onCreate reloads the list through WnHooAPP and hands that same list to the
 * fragment, then sets up the views and the Bluetooth adapter. Each onResume starts a scan that is
 * stopped 8 seconds later, with the actual startLeScan posted 2 seconds after the call. Scan
 * results move to the UI thread, are filtered by name prefix, looked up by address, flagged
 * online, and the fragment is redrawn. The header and add buttons open ScanListActivity and finish
 * this one; the back key exits the process only on a second press within 2 seconds.
 */
package com.draletro.activity;

import com.draletro.R;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;

import java.util.List;

/**
 * 搜索BLE设备并显示设备列表
 */

public class LightDeviceListActivityV2 extends FragmentActivity {
    /**
     * Same list object passed to the fragment through setData in newMainFragment; onResume checks
     * it for emptiness.
     */
    List<DataBLE> list_plug_data;
    private final String TAG = "LightDeviceListActivity";
    ImageView header_btn_left;
    Button header_btn_right;
    TextView title;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * True from the moment a scan is scheduled until the timeout or a manual stop clears it; the
     * timeout runnable checks it so a scan already stopped by hand is not stopped and ended a
     * second time.
     */
    public boolean mScanning;
    /**
     * Holds only the stop timeout, whose callbacks are cleared at each scan start; the 2-second
     * start delay uses a separate Handler.
     */
    private final Handler mScanHandler = new Handler();
    /**
     * Counted from the scanLeDevice call, so with the 2-second start delay the radio scans for
     * about 6 seconds.
     */
    private static final long SCAN_PERIOD = 8000; //8 seconds
    private DrawerContentFragment fragment_content;
    ImageView button_add;
    ImageView bluelist_back;
    private Resources resources;
    /**
     * Time of the last back press; it starts at 0, so the first press always shows the hint
     * instead of exiting.
     */
    private long mExitTime;
    ImageView header_img_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bluelist_v2);
        // Cleared at launch; onResume exits only when the list is empty and this flag has been set
        // again.
        WnHooAPP.isExitAPP = false;
        // The reload must run before getPlugList so the list handed to the fragment reflects the
        // database.
        WnHooAPP.reLoadPlugList();//从数据库读取插座数据
        list_plug_data = WnHooAPP.getPlugList();
        // Position 10 gives the fragment a section_number of 11 (position + 1).
        initDrawerContentFragment(10);
        initView();
        // Runs after initView, because the onResume that follows calls startAnim, which uses
        // header_img_refresh.
        initBluetooth();
    }

    public void initView() {
        header_btn_left = (ImageView) findViewById(R.id.header_btn_left);
        header_btn_right = (Button) findViewById(R.id.header_btn_right);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.status_wangan));
        header_btn_left.setVisibility(View.VISIBLE);
        header_btn_right.setVisibility(View.GONE);
        // The left header button shows the scan icon and the right one is hidden, but both lead to
        // ScanListActivity.
        header_btn_left.setBackgroundResource(R.drawable.btn_scan);
        button_add = (ImageView) findViewById(R.id.button_add);
        bluelist_back = (ImageView) findViewById(R.id.blue_list_back);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LightDeviceListActivityV2.this, ScanListActivity.class));
                // Finishes so this list is not left underneath the scan screen.
                finish();
            }
        });
        //退出
        bluelist_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_img_refresh = (ImageView) findViewById(R.id.header_img_refresh);

        // A single listener dispatches on the view id; both cases open ScanListActivity and close
        // this activity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    //点击扫描
                    case R.id.header_btn_left:
                        Intent intent = new Intent(LightDeviceListActivityV2.this, ScanListActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    //点击添加
                    case R.id.header_btn_right:
                        startActivity(new Intent(LightDeviceListActivityV2.this, ScanListActivity.class));
                        finish();
                }
            }
        };

        header_btn_left.setOnClickListener(onClickListener);
        header_btn_right.setOnClickListener(onClickListener);
    }

    public void startAnim() {
        Log.d(TAG, "startAnim");
        header_img_refresh.setVisibility(View.VISIBLE);
        Animation anim_anion = AnimationUtils.loadAnimation(this, R.anim.anim_rotating);// 装载动画资源文件
        // Overrides the resource's duration so one spin takes 800 ms.
        anim_anion.setDuration(800);  // 动画持续时间，单位为毫秒
        anim_anion.setInterpolator(new LinearInterpolator());//使用线性Interpolator
        header_img_refresh.startAnimation(anim_anion);
    }

    public void stopAnim() {
        Log.d(TAG, "stopAnim");
        header_img_refresh.clearAnimation(); // 取消动画效果
        // INVISIBLE rather than GONE keeps the icon's space in the header, so the layout does not
        // shift between scans.
        header_img_refresh.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the scan on every resume; any earlier stop timeout is dropped inside
        // scanLeDevice.
        scanLeDevice(true);
        updateDeviceListView();
        if (list_plug_data.isEmpty()) {
            if (WnHooAPP.isExitAPP) {
                exitAPP();
            }
        }
    }

    @Override
    public void onPause() {
        // The scan is not stopped here; it ends through the timeout posted in scanLeDevice.
        super.onPause();
    }

    public void updateDeviceListView() {
        // fragment_content is assigned in newMainFragment during onCreate, so it is null only
        // before that.
        if (fragment_content != null) {
            fragment_content.updateDeviceListView();
        }
    }


    public String getStringXml(int str_id) {
        // Resources are fetched once and cached for later lookups.
        if (resources == null) {
            resources = getResources();
        }
        return resources.getString(str_id);
    }

    public void initDrawerContentFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, newMainFragment(position + 1)).commit();
    }

    public DrawerContentFragment newMainFragment(int sectionNumber) {
        // Kept in a field so updateDeviceListView can reach the fragment later.
        fragment_content = new DrawerContentFragment();
        fragment_content.setData(list_plug_data);
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment_content.setArguments(args);
        return fragment_content;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Example: a press at t stores t; a second press at t+1500 gives 1500, not over 2000,
            // so the app exits; a second press at t+2500 shows the hint again and resets the
            // stored time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplication(), getStringXml(R.string.hint_click_again_exit), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                exitAPP();
            }
            // Returning true consumes the back key, so the default behaviour of finishing the
            // activity does not run.
            return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    public void exitAPP() {
        finish();
        // After finish, System.exit(0) ends the whole process, not just this screen.
        System.exit(0);
    }


    public void scanBLEEnd() {
        stopAnim();
    }

    public void updateStatusListView(String address) {
        // Looks up the stored light by MAC address; unknown addresses change nothing, but the list
        // is still redrawn.
        DataBLE plug = WnHooAPP.searchPlug(address);
        if (plug != null) {
            plug.setOnline(true);
        }

        updateDeviceListView();
    }



    /**
     * Results are posted with runOnUiThread because handling them changes the list and the
     * fragment's views.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "---runOnUiThread");

                            Log.i(TAG, "---rssi:" + rssi);
                            // Only devices whose name starts with "WN_LIGHT" or "AddLight" count,
                            // and unnamed devices are skipped; repeated sightings just set the
                            // same flag again.
                            if (device != null && device.getName() != null && (device.getName()
                                    .startsWith("WN_LIGHT") || device.getName().startsWith("AddLight"))) {
                                Log.i(TAG, "Address:" + device.getAddress());
                                Log.i(TAG, "---rssi:" + rssi);
                                updateStatusListView(device.getAddress());
                            }
                        }
                    });
                }
            };


    public void initBluetooth() {
        //-----------------------------BLUETOOTH 1 -------------------------------
        /**
         * 搜索前 看是否支持BLE  2  3 就是初始化蓝牙适配器
         * ---------------------------------------------------*/
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {//判断是否支持BLE
            // Without BLE support the activity shows a hint and finishes, and mBluetoothAdapter
            // stays unassigned.
            Toast.makeText(this, getStringXml(R.string.ble_not_supported), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "这部手机不支持BLE");
            finish();
        } else {
            Log.i(TAG, "这部手机支持BLE");
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            Log.e(TAG, "initBluetooth done...");
            // If the adapter is off, openBuletooth asks it to turn on; the log line below is
            // printed in both cases.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {// 启用蓝牙，首先你必须得到BluetoothAdapter.
                Log.e(TAG, "还没有打开蓝牙");
                openBuletooth();
            }
            Log.i(TAG, "已经打开蓝牙,延时一下,再搜索...");
        }
    }

    public void openBuletooth() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // BluetoothAdapter.enable returns at once, and the adapter then turns on in the
        // background.
        bluetoothManager.getAdapter().enable();
    }

    //-----------------------------BLUETOOTH 3-------------------------------

    /**
     * 扫描BLE的核心函数
     * 先停止一段时间后在开始扫描
     * ------------------------------------------------------*/
    public void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            /**
             * 关键代码11
             * 注意，扫描BLE设备是比费电的操作。（所以手机BT扫描时候，比较费电）。你的应用必须遵循下面的准则。
             ①一旦发现所需要的设备，立即停止扫描。②千万不要循环扫描，并且设定一个时间的上限

             //扫描将在SCAN_PERIOD(8000毫秒)后结束
             ----------------------------------------------------*/
            Log.w(TAG, "扫描将在SCAN_PERIOD=" + SCAN_PERIOD + "ms后停止.");
            // Dropping the pending timeout makes each call restart the 8-second window. For
            // example, with calls at 0 s and 5 s, the scan stops at 13 s rather than 8 s.
            mScanHandler.removeCallbacksAndMessages(null);
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag check turns the timeout into a no-op when a manual stop has already
                    // run.
                    if (mScanning) {
                        mScanning = false;
                        Log.e(TAG, "stopLeScan...计划停止");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);//停止搜索
                        // scanBLEEnd stops and hides the refresh spinner.
                        scanBLEEnd();
                    }
                }
            }, SCAN_PERIOD);
            /**
             * 关键代码12 //这是一个对BluetoothAdapter的startLeScan方法的调用。这个方法只适用在Android4.3（API level18）或者更高的版本.
             ----------------------------------------------------*/
            startAnim();
            // Set before the delayed start, so a manual stop or the timeout can end the scan even
            // during the 2-second wait.
            mScanning = true;
            Log.d(TAG, "startLeScan...");
            // The spinner starts at once, and startLeScan runs 2000 ms later on a new main-thread
            // Handler that the removeCallbacksAndMessages call above does not cover.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    // Android 4.3 (API level 18) 后引用
                }
            }, 2000);
        } else {
            // Manual stop path: scanning stops at once, and the pending timeout later finds
            // mScanning false and does nothing.
            mScanning = false;
            Log.e(TAG, "stopLeScan...手动停止");
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            scanBLEEnd();
        }
    }
}
