/*
 * Main screen listing the known Bluetooth LE lights, with a navigation drawer, a share popup, an
 * update check and a short BLE scan. On create it builds the drawer menu and the content fragment,
 * which shares the application-wide plug list, then starts a background version check and makes
 * sure Bluetooth is enabled. Each onResume schedules a scan. Scan hits whose names match are
 * looked up by address in that shared list, marked online, and the list view is refreshed. Exiting
 * disables the Bluetooth adapter and kills the process. Sharing registers with the WeChat SDK
 * before building and sending a webpage message.
 */
package com.draletro.activity;

import com.draletro.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.bean.DataVersion;
import com.draletro.net.LM_UpdateAPPAPI;
import com.draletro.util.WeChatUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class LightDeviceListActivity extends FragmentActivity implements
		DrawerMenuFragment.NavigationDrawerCallbacks {
	private final String TAG = "LightDeviceListActivity";

	private DrawerContentFragment fragment_content;
	private DrawerMenuFragment mNavigationDrawerFragment;// Fragment managing
															// the behaviors,
															// interactions and
															// presentation of
															// the navigation
															// drawer.

	private Resources resources;
	private PopupWindow mpopupWindow;
	private IWXAPI api;// 微信分享
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
	 * always show the hint.
	 */
	private long mExitTime = 0;// 退出app标识

	// 以下是蓝牙需要
	List<DataBLE> list_plug_data;// 索引，名称，状态
	BluetoothAdapter mBluetoothAdapter;// 蓝牙适配器
	/**
	 * Cleared by the scheduled or manual stop, so the scheduled stop only stops the adapter if no
	 * stop has run in between.
	 */
	public boolean mScanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_light_device);
		// Reset on each create, so an exit request left over from an earlier run does not close
		// this screen in onResume.
		WnHooAPP.isExitAPP = false;

		list_plug_data = WnHooAPP.getPlugList();

		initDrawerMenuFragment();// 初始化抽屉菜单Fragment
		// The section number stored in the fragment arguments is position + 1, so it becomes 11.
		initDrawerContentFragment(10);// 初始化抽屉内容Fragment
		initView();// 初始化界面
		checkUpdate();// 检测升级
		// Runs after the views are built, and may finish the activity when the device has no BLE
		// support.
		initBluetooth();// 初始化蓝牙
	}

	ImageView header_btn_left;

	public void initView() {
		header_btn_left = (ImageView) findViewById(R.id.header_btn_left);
		Button header_btn_right = (Button) findViewById(R.id.header_btn_right);

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.header_btn_left:
					toggle();
					break;
				case R.id.header_btn_right:
					startActivity(new Intent(LightDeviceListActivity.this,
							ScanListActivity.class));
					break;
				default:
					break;
				}
			}
		};
		header_btn_left.setOnClickListener(l);
		header_btn_right.setOnClickListener(l);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new timed scan is scheduled on every resume, including the return from the scan-list
		// screen.
		scanLeDevice(true);// 扫描设备
		updateDeviceListView();// 刷新列表
		// Closes the app when the plug list is empty and the exit flag has been set elsewhere in
		// the app.
		if (list_plug_data.isEmpty() && WnHooAPP.isExitAPP) {// 列表为空，并且为退出APP
			exitAPP();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 刷新列表
	 */
	public void updateDeviceListView() {
		if (fragment_content != null) {
			fragment_content.updateDeviceListView();
		}
	}

	/**
	 * 点击列表的选项回调
	 * 
	 * @param position
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		Intent intent = new Intent();
		// Positions 0 to 4 map to browser, share, feedback, FAQ and about. Share and unknown
		// positions set intent to null, so no activity is started.
		switch (position) {
		case 0:
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.taobao.com");
			intent.setData(content_url);
			break;
		case 1:
			intent = null;
			showPopShareMenu();
			break;
		case 2:
			intent.setClass(this, FeedbackActivity.class);
			break;
		case 3:
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("webview_title", getStringXml(R.string.faq));
			intent.putExtra("webview_url", "http://www.vendor.example/light/FAQ.html");
			break;
		case 4:
			intent.setClass(this, AboutActivity.class);
			break;
		default:
			intent = null;
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	public String getStringXml(int id) {
		// Resources are fetched once and reused for later string lookups.
		if (resources == null) {
			resources = this.getResources();
		}
		return resources.getString(id);
	}

	public void initDrawerMenuFragment() {
		mNavigationDrawerFragment = (DrawerMenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	public void initDrawerContentFragment(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace removes any fragment already in the container, and the new one keeps a reference
		// in fragment_content for refresh calls.
		fragmentManager.beginTransaction()
				.replace(R.id.container, newMainFragment(position + 1))
				.commit();
	}

	public DrawerContentFragment newMainFragment(int sectionNumber) {
		fragment_content = new DrawerContentFragment();
		fragment_content.setData(list_plug_data);
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment_content.setArguments(args);
		return fragment_content;
	}

	public void toggle() {
		mNavigationDrawerFragment.toggle();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. A press 1500 ms after the hint exits, while
			// one 2500 ms after shows the hint again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(getApplication(),
						getStringXml(R.string.exit_app), Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
			} else {
				exitAPP();
			}
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * 退出app
	 */
	public void exitAPP() {
		// Bluetooth is switched off for the whole device before the process is killed with
		// System.exit(0).
		colseBuletooth();
		finish();
		System.exit(0);
	}

	// ////////////////////以下是蓝牙初始化/////////////////////////////////////////////
	/**
	 * 通知结束扫描
	 */
	public void scanBLEEnd() {

	}

	/**
	 * 通知更新扫描到的列表
	 */
	public void updateStatusListView(String address) {
		DataBLE dataStatus = WnHooAPP.searchPlug(address);
		// An address that is not in the plug list only triggers a refresh.
		if (dataStatus != null) {
			dataStatus.setOnline(true);
		}
		updateDeviceListView();
	}

	/**
	 * 实例化蓝牙
	 */
	public void initBluetooth() {
		// 首先判断手机是否支持蓝牙LE
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, this.getStringXml(R.string.no_support_ble),
					Toast.LENGTH_SHORT).show();
			Log.e(TAG, "这部手机不支持BLE");
			finish();
		} else {
			Log.i(TAG, "这部手机支持BLE");
			// 获取手机的蓝牙管理器
			final BluetoothManager bluetoothManager = (BluetoothManager) this
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			Log.e(TAG, "initBluetooth done...");
			// 如果没有打开,则打开蓝牙
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
				Log.e(TAG, "还没有打开蓝牙");
				openBuletooth();
			}
			Log.i(TAG, "已经打开蓝牙,延时一下,再搜索...");
		}
	}

	/**
	 * 打开蓝牙
	 */
	public void openBuletooth() {
		// 获取手机的蓝牙管理器
		final BluetoothManager bluetoothManager = (BluetoothManager) this
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// This local adapter hides the field, and is fetched fresh from the system service on each
		// call.
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		mBluetoothAdapter.enable();
	}

	/**
	 * 关闭蓝牙
	 */
	public void colseBuletooth() {
		// 获取手机的蓝牙管理器
		final BluetoothManager bluetoothManager = (BluetoothManager) this
				.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		mBluetoothAdapter.disable();
	}

	/**
	 * Delay in ms, counted from the scanLeDevice call, before the scheduled stop.
	 */
	private static final long SCAN_PERIOD = 3000;

	/**
	 * 扫描特定时间
	 * 
	 * @param enable
	 */
	public void scanLeDevice(final boolean enable) {
		if (enable) { // 如果开启，3000毫秒后停止扫描
			Log.w(TAG, "扫描将在SCAN_PERIOD=" + SCAN_PERIOD + "ms后停止.");
			// Both runnables are timed from this call: the scan starts after 2000 ms and stops at
			// 3000 ms, so it lasts about one second. The Handler posts to the calling thread's
			// looper, which is the main thread when called from onResume.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mScanning) {
						mScanning = false;
						Log.e(TAG, "stopLeScan...计划停止");
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						scanBLEEnd();
					}
				}
			}, SCAN_PERIOD);
			// Set at once so the stop runnable finds it true even though scanning only begins two
			// seconds later.
			mScanning = true;
			Log.d(TAG, "startLeScan...");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = true;
					mBluetoothAdapter.startLeScan(mLeScanCallback);
				}
			}, 2 * 1000);

		} else {// 如果为false执行停止扫描
			mScanning = false;
			Log.e(TAG, "stopLeScan...手动停止");
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			scanBLEEnd();
		}
	}

	// BLE蓝牙扫描回调
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		// 接受扫描结果
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			// Scan results arrive off the main thread, so the list update is moved to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 该方法获取扫描的回调数据 对应的就是设备
					Log.i(TAG, "---runOnUiThread");
					Log.i(TAG, "---rssi:" + rssi);
					// Devices that report no name are skipped, and only names with one of the two
					// prefixes count as lights.
					if (device != null&&device.getName()!=null) {
						if (device.getName().startsWith("WN_LIGHT")
								|| device.getName().startsWith("AddLight")) {
							Log.i(TAG, "Address:" + device.getAddress());
							Log.i(TAG, "---rssi:" + rssi);
							updateStatusListView(device.getAddress());
						}
					}

				}
			});
		}
	};

	private int outsideMenuWidth = 0;

	/**
	 * 检测是否有新版本
	 */
	private void checkUpdate() {
		// The network check runs on its own thread and the result is handled on the UI thread. An
		// exception in either stage is only printed.
		new Thread() {
			public void run() {
				super.run();
				try {
					final DataVersion version = LM_UpdateAPPAPI.checkUpdate();
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								// 获取当前软件版本号
								PackageManager packageManager = getPackageManager();
								PackageInfo packInfo = packageManager
										.getPackageInfo(getPackageName(), 0);
								int version_code_current = packInfo.versionCode;

								// 比较当前版本号
								if (version.getVersion_code() > version_code_current) {
									showUpdateNotification(version);
									if (version.getUpdate_level() == 1) {// 强制升级
										finish();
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

	/**
	 * 显示更新的通知
	 */
	@SuppressWarnings("deprecation")
	public void showUpdateNotification(DataVersion dataVersion) {
		String content = dataVersion.getDescription();
		String url = dataVersion.getApk_url();
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setData(Uri.parse(dataVersion.getApk_url()));
		// Tapping the notification opens the APK URL with ACTION_VIEW, and auto-cancel removes the
		// notification once it is tapped.
		PendingIntent pt = PendingIntent.getActivity(this, 0, updateIntent, 0);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Resources res = getResources();
		String ticker = res.getString(R.string.update_new_version)
				+ dataVersion.getVersion_name();
		// Adding the version code to a base resource id gives each version its own notification
		// id, so a newer version's notice does not replace an older one.
		final int NOTIF_ID = R.string.update_base_id + dataVersion.getVersion_code();
		if (Build.VERSION.SDK_INT >= 16) {
			Notification.Builder builder = new Notification.Builder(this);
			Notification notify = builder.setContentIntent(pt)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis()).setTicker(ticker)
					.setAutoCancel(true).setContentTitle(ticker)
					.setContentText(content).getNotification();
			manager.notify(NOTIF_ID, notify);
		} else {
			Notification.Builder builder = new Notification.Builder(this);
			Notification notify = builder.setContentIntent(pt)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis()).setTicker(ticker)
					.setAutoCancel(true).setContentTitle(ticker)
					.setContentText(content).getNotification();
			manager.notify(NOTIF_ID, notify);
		}
	}

	// //////////////////////手机微信分享////////////////////////////////////////////////
	// 以下内容为微信分享
	/**
	 * 显示分享界面
	 */
	public void showPopShareMenu() {

		// Registration is repeated every time the menu opens, so api is set before any share
		// button can call sendMessageWeChat.
		regToWeiXin();

		View view = View.inflate(this.getApplicationContext(),
				R.layout.pop_menu_share_button, null);
		View rl_weixin = (View) view.findViewById(R.id.rl_share_weixin);
		View rl_weibo = (View) view.findViewById(R.id.rl_share_weibo);
		View rl_duanxin = (View) view.findViewById(R.id.rl_share_duanxin);
		Button bt_cancle = (Button) view.findViewById(R.id.bt_share_cancle);
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Every click, including a button with no action, falls through to dismiss the
				// popup afterwards.
				case R.id.rl_share_weixin:
					sendMessageWeChat(SendMessageToWX.Req.WXSceneSession);
					break;
				case R.id.rl_share_weibo:
					break;
				case R.id.rl_share_duanxin:
					// This button sends to the WeChat timeline scene, while the first sends to a
					// chat session.
					sendMessageWeChat(SendMessageToWX.Req.WXSceneTimeline);
					break;
				default:
					break;
				}
				mpopupWindow.dismiss();
			}
		};
		rl_weixin.setOnClickListener(l);
		rl_weibo.setOnClickListener(l);
		rl_duanxin.setOnClickListener(l);
		bt_cancle.setOnClickListener(l);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}

		});

		view.startAnimation(AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.rotate));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_pop_share);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.push_bottom_in_2));
		// The popup is created once and reused; only its content view is replaced on each call.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable together with outside-touchable lets a touch outside the
			// content dismiss the popup.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// Anchored to header_btn_left, so initView must have run before the menu is shown.
		mpopupWindow.showAtLocation(header_btn_left,
				Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * 微信好友分享
	 * 
	 * @param scene
	 */
	public void sendMessageWeChat(int scene) {
		// Needs api to be set by regToWeiXin first, and checks that the app is installed and
		// supports the API before building a message.
		if (!api.isWXAppInstalled()) {
			new AlertDialog.Builder(this).setTitle("错误")
					.setMessage("没有安装微信").setPositiveButton("确认", null)
					.show();
		} else if (!api.isWXAppSupportAPI()) {
			new AlertDialog.Builder(this).setTitle("错误")
					.setMessage("微信版本不支持").setPositiveButton("确认", null)
					.show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.vendor.example/light.html";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "手机遥控变色的蓝牙灯";
			msg.description = "星光出品的智能灯泡，可以使用手机通过蓝牙调出上万种颜色。";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher_share);
			// The thumbnail bitmap is turned into bytes by WeChatUtil before it is attached to the
			// message.
			msg.thumbData = WeChatUtil.bmpToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = scene;
			api.sendReq(req);
		}
	}

	/**
	 * 注册微信分享key
	 */
	private void regToWeiXin() {
		api = WXAPIFactory
				.createWXAPI(
						this,
						"YOUR_WECHAT_APP_ID",
						true);
		boolean b = api.registerApp("YOUR_WECHAT_APP_ID");
		// A failed registration only shows a dialog, and later share calls still use the same api
		// object.
		if (b == false) {
			new AlertDialog.Builder(this).setTitle("注册微信key结果")
					.setMessage("失败").setPositiveButton("确认", null).show();
		}
	}

	private String buildTransaction(String type) {
		// Appending the current milliseconds makes the id distinct for each request, for example
		// "webpage" followed by the time. A null type gives the time alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
