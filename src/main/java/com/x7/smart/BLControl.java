/*
 * Builds a Bluetooth control panel inside a host RelativeLayout: a centered list of bonded and
 * LE-scanned devices, plus a color panel and a music button. Worker threads and the scan callback
 * do not touch views; they post Messages to mHandler, whose callback adds device rows, clears the
 * panel or marks a row as connected. showControlChildern drives each showing: it enables the
 * default adapter on a worker thread, builds the list view tagged "ll_musiclist", then starts a
 * ten-second LE scan. Tapping a row starts a GATT connection and asks for the A2DP proxy, whose
 * listener connects that device for audio through reflection. The headset and A2DP proxies arrive
 * asynchronously, so the fields they fill may still be null when read.
 */
package com.x7.smart;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BLControl extends smartProducts {

	public static int ORDER_SEND_SUCESS = 21331;

	RelativeLayout rl_Childern;

	public Integer[] data;

	BluetoothAdapter bl;

	ArrayList<String> Names;
	ArrayList<BluetoothDevice> Alldevs;
	ArrayList<String> Buttons;
	BluetoothA2dp a2dp;

	Thread T_GetTem;
	Boolean isGetTem = false;
	Boolean isGetWat = false;
	Boolean mScanning = false;

	/**
	 * Codes for msg.what on mHandler; the LE scan callback posts the literal 0, which is
	 * ADDDEVLIST.
	 */
	final int ADDDEVLIST = 0;
	final int REMOVEALLVIEW = 1;
	final int ADDCOLORPAN = 2;
	final int UPDCONNECT = 3;
	final int EXIT = 4;

	/**
	 * Created in initHandler with the Handler(Callback) constructor, so it is bound to the Looper
	 * of the thread running the constructor, and all view changes in its callback run there.
	 */
	public Handler mHandler;
	BluetoothSocket socket;
	LinearLayout ll_musiclist;
	/**
	 * Device of the most recent row tap; the A2DP listener connects this device once the proxy
	 * arrives.
	 */
	BluetoothDevice currentBluetoothDevice;

	private BluetoothHeadset mBluetoothHeadset;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	private int mConnectionState = STATE_DISCONNECTED;
	private BluetoothManager mBluetoothManager;
	/**
	 * Set by CheckConnectdev to the last device the headset proxy reports as connected;
	 * sendDataToBlue opens its socket to this device.
	 */
	BluetoothDevice currentConnectDevice;
	/**
	 * Becomes true on the first UPDCONNECT message; from then on, every row tap also opens the
	 * music player.
	 */
	Boolean isConnect = false;

	/**
	 * Listener for the A2DP proxy that contectBuleDevices requests after a row tap.
	 */
	private BluetoothProfile.ServiceListener mProfileServiceListener = new BluetoothProfile.ServiceListener() {

		@Override
		public void onServiceDisconnected(int profile) {

		}

		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.HEADSET) {

			} else if (profile == BluetoothProfile.A2DP) {
				try {
					a2dp = (BluetoothA2dp) proxy;
					// Connects only when the tapped device is not already connected on A2DP;
					// connect is reached by reflection, and any failure there is caught and
					// printed.
					if (a2dp.getConnectionState(currentBluetoothDevice) != BluetoothProfile.STATE_CONNECTED) {
						Method method = a2dp.getClass().getMethod("connect",
								BluetoothDevice.class);
						method.invoke(a2dp, currentBluetoothDevice);
						Toast.makeText(context, "请播放音乐", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mcallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

			Message msg = new Message();
			msg.obj = device;
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Every callback is empty, so connection and service results are not observed, and
	 * mConnectionState keeps whatever value connect gave it.
	 */
	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

		}

	};

	public BLControl(String argID, Context argcontext, Contact argcontack) {
		this.ID = argID;
		this.contact = argcontack;
		this.context = argcontext;

		rl_Childern = new RelativeLayout(context);
		ll_Main = new RelativeLayout(context);

		// Status lists get one entry per switch, with SwitchNum 8: eight "0" entries in Statuses
		// and eight "00" entries in Sites_Status.
		if (argID != "") {
			Type = ProductInfo.getTypeByID(argID);
			SwitchNum = 8;

			Statuses = new ArrayList<String>();
			Sites_Status = new ArrayList<String>();
			for (int i = 0; i < SwitchNum; i++) {

				Statuses.add("0");
				Sites_Status.add("00");
			}
		}

		Name = ProductInfo.getTypeByID(argID);
		initialize();
	}

	/**
	 * The handler has to exist before any scan callback or worker thread posts to it.
	 */
	public void initialize() {

		initHandler();
		initBluetooth();

	}

	private void initHandler() {

		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case ADDDEVLIST:
					BluetoothDevice obj = (BluetoothDevice) msg.obj;
					LinearLayout parent = (LinearLayout) rl_Childern
							.findViewWithTag("ll_musiclist");
					// BluetoothDevice equality compares addresses, so a device that is both bonded
					// and seen by the scan gets only one row.
					if (!Alldevs.contains(obj)) {
						Alldevs.add(obj);
						addADev(obj, parent);
					}
					break;

				case REMOVEALLVIEW:
					rl_Childern.removeAllViews();
					break;
				// Nothing in this class posts this code or REMOVEALLVIEW; only ADDDEVLIST and
				// UPDCONNECT are sent.
				case ADDCOLORPAN:
					addColorpan();
					addMusicBtn();
					break;
				case UPDCONNECT:
					BluetoothDevice argobj = (BluetoothDevice) msg.obj;
					updConnectState(argobj, true);
					break;
				case EXIT:

					break;
				default:

					break;
				}
				// Returning false also lets Handler run its own handleMessage, which does nothing
				// by default.
				return false;
			}
		});
	}

	private void initializeAndopenBlueTooth() {

		openBluetooth();

	}

	/**
	 * Asks only for the headset proxy, which CheckConnectdev reads later; if the manager or
	 * adapter is missing, it logs and returns, leaving mBluetoothAdapter null, so connect then
	 * returns false.
	 */
	private void initBluetooth() {

		BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				if (profile == BluetoothProfile.HEADSET) {
					mBluetoothHeadset = (BluetoothHeadset) proxy;
				}
			}

			public void onServiceDisconnected(int profile) {
				if (profile == BluetoothProfile.HEADSET) {
					mBluetoothHeadset = null;
				}
			}
		};

		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e("ygygygygygygygygygyg",
						"Unable to initialize BluetoothManager.");
				return;
			}

		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e("ygygygygygygygygygyg",
					"Unable to obtain a BluetoothAdapter.");
			return;
		}
		mBluetoothAdapter.getProfileProxy(context, mProfileListener,
				BluetoothProfile.HEADSET);
	}

	private void openBluetooth() {

		// set before the thread starts: scanLeDevice uses bl at once
		bl = BluetoothAdapter.getDefaultAdapter();
		if (bl == null)
			return;
		Thread Th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (bl.isEnabled() == false) {
					bl.enable();
				}
				// Polls once a second until the adapter reports it is enabled, since enable only
				// starts the switch-on.
				while (!(bl.isEnabled())) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				Set<BluetoothDevice> pairedDevices = bl.getBondedDevices();
				// Each run replaces the list with a fresh one, and then each bonded device is
				// posted so the handler adds its row.
				Alldevs = new ArrayList<BluetoothDevice>();
				for (BluetoothDevice bd : pairedDevices) {
					Message msg = new Message();
					msg.what = ADDDEVLIST;
					msg.obj = bd;
					mHandler.sendMessage(msg);
				}

			}
		});
		Th.start();
	}

	@Override
	public void showControlChildern(RelativeLayout argparent) {

		// The enabling thread starts first, unless the device has no Bluetooth adapter. Its rows
		// reach the list later by the "ll_musiclist" tag, and that view is created below by
		// showDevList.
		initializeAndopenBlueTooth();

		argparent.removeAllViews();
		// When this product's ID is LastID, the panel stays empty and LastID is cleared, so the
		// next call builds the panel again.
		if (ID == LastID)
			LastID = "";
		else {
			RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rl_Childern = new RelativeLayout(context);
			rl_Childern.setLayoutParams(ll_par);
			rl_Childern.setTag("ChildernControl_" + ID);
			showDevList();
			argparent.addView(rl_Childern);
			// The scan starts after rl_Childern holds the list, because scan results and the
			// delayed headset check look up rows inside it.
			scanLeDevice(true);
		}

	};

	/**
	 * The panel is half the screen width and centered; for example, it is 540 pixels wide on a
	 * 1080-pixel-wide screen.
	 */
	private void addColorpan() {
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				PafEntity.ViewCon.getScreenWidth(context) / 2,
				LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams pa_ite = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout ll_color = new LinearLayout(context);

		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll_color.setOrientation(LinearLayout.VERTICAL);
		ll_color.setLayoutParams(pa);

		ImageView imgClor = new ImageView(context);
		imgClor.setLayoutParams(pa_ite);

		SeekBar sbar = new SeekBar(context);
		sbar = (SeekBar) LayoutInflater.from(context).inflate(
				R.layout.ygwid_seekbar, null);
		// Returning false leaves the event unconsumed. Every touch event starts a worker thread
		// running sendDataToBlue, which opens a new socket each time, closed again when done.
		imgClor.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendDataToBlue();
					}
				}).start();
				return false;
			}
		});
		ll_color.addView(imgClor);
		ll_color.addView(sbar);
		rl_Childern.addView(ll_color);

	}

	private void addMusicBtn() {
		RelativeLayout.LayoutParams pa_music = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageView imb_music = new ImageView(context);
		pa_music.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_music.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		imb_music.setLayoutParams(pa_music);
		imb_music.setImageResource(R.drawable.light_type_streamer_selected);

		imb_music.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
				context.startActivity(intent);
			}
		});

		rl_Childern.addView(imb_music);
	}

	/**
	 * Returns the packed ARGB int of one bitmap pixel; x and y are bitmap coordinates, not view
	 * coordinates. Bitmap.getPixel throws if they fall outside the bitmap, and the cast needs the
	 * view's drawable to be a BitmapDrawable.
	 */
	private int getPointRGB(ImageView v, int x, int y) {

		BitmapDrawable bw = (BitmapDrawable) v.getDrawable();
		Bitmap bitmap = bw.getBitmap();

		int pixel = bitmap.getPixel(x, y);
		return pixel;

	}

	/**
	 * Each call connects a new RFCOMM socket and closes it again. A null currentConnectDevice or a
	 * failed connect throws, and the exception is caught and printed.
	 */
	private void sendDataToBlue() {

		try {
			BluetoothSocket s = currentConnectDevice
					.createRfcommSocketToServiceRecord(UUID
							.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			s.connect();
			OutputStream os = s.getOutputStream();

			int color = -15588557;
			String symbolA = Integer.toHexString(color).toUpperCase();
			s.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Sizes come from screen fractions. On a 1080x1920 screen, the box is 432x864 and centered,
	 * the title is 96 high at the top, and the scroll area is 768 high with a top margin of 96, so
	 * it sits just below the title.
	 */
	private void showDevList() {

		LinearLayout ll_Blue = new LinearLayout(context);

		ll_musiclist = new LinearLayout(context);

		TextView tx_title = new TextView(context);

		ScrollView sc = new ScrollView(context);

		RelativeLayout.LayoutParams pa_mblue = new RelativeLayout.LayoutParams(
				(int) (PafEntity.ViewCon.getScreenWidth(context) * 0.4),
				(int) (PafEntity.ViewCon.getScreenHeight(context) * 0.45));

		LinearLayout.LayoutParams pa_mlist = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		RelativeLayout.LayoutParams pa_title = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (PafEntity.ViewCon.getScreenHeight(context) * 0.05));

		RelativeLayout.LayoutParams pa_scr = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (PafEntity.ViewCon.getScreenHeight(context) * 0.40));

		pa_mblue.alignWithParent = true;
		pa_mblue.addRule(RelativeLayout.CENTER_IN_PARENT);
		pa_scr.alignWithParent = true;
		pa_title.alignWithParent = true;
		pa_scr.topMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.05);
		pa_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ll_Blue.setLayoutParams(pa_mblue);
		tx_title.setLayoutParams(pa_title);
		sc.setLayoutParams(pa_scr);
		ll_musiclist.setLayoutParams(pa_mlist);

		ll_Blue.setOrientation(LinearLayout.VERTICAL);
		ll_Blue.setTag("ll_Blue");
		ll_Blue.setBackgroundColor(Color.argb(132, 0, 0, 0));

		tx_title.setText(R.string.smartBLControl_list);
		tx_title.setBackgroundColor(Color.WHITE);
		tx_title.setTextColor(Color.BLACK);
		tx_title.setTextSize(11);
		tx_title.setGravity(Gravity.CENTER);

		ll_musiclist.setOrientation(LinearLayout.VERTICAL);
		// The handler finds this list by this tag when later devices arrive; updConnectState
		// reaches it through the field instead.
		ll_musiclist.setTag("ll_musiclist");

		ll_musiclist.removeAllViews();

		// Alldevs may still be null here if the enabling thread has not reached its assignment
		// yet, or never started for want of an adapter.
		if (Alldevs == null) {
			Alldevs = new ArrayList<BluetoothDevice>();
		}

		for (BluetoothDevice bd : Alldevs) {
			addADev(bd, ll_musiclist);
		}

		sc.setFillViewport(true);
		ll_Blue.addView(tx_title);
		sc.addView(ll_musiclist);
		ll_Blue.addView(sc);
		rl_Childern.addView(ll_Blue);
	}

	/**
	 * Runs one second after a scan starts. It does nothing until the headset proxy has been
	 * delivered. For several connected devices, each one is posted, and the last one stays in
	 * currentConnectDevice.
	 */
	private void CheckConnectdev() {
		if (mBluetoothHeadset != null) {
			List<BluetoothDevice> devices = mBluetoothHeadset
					.getConnectedDevices();
			for (BluetoothDevice dev : devices) {
				Message msg = new Message();
				msg.obj = dev;
				currentConnectDevice = dev;
				msg.what = UPDCONNECT;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Adds one tappable row, 7.5% of screen height (144 pixels on a 1920-pixel-high screen). The
	 * row is tagged with the device address so updConnectState can find it.
	 */
	private void addADev(BluetoothDevice dev, LinearLayout parent) {
		TextView tx_item = new TextView(context);

		final BluetoothDevice mdev = dev;

		LinearLayout.LayoutParams pa_ll_ite = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (PafEntity.ViewCon.getScreenHeight(context) * 0.075));

		tx_item.setLayoutParams(pa_ll_ite);
		tx_item.setText(dev.getName());
		tx_item.setTag(dev.getAddress());
		tx_item.setBackgroundResource(R.drawable.smarttextbg);

		tx_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentBluetoothDevice = mdev;

				// Devices are compared by reference here, so the log appears only when both fields
				// hold the same object.
				if (currentBluetoothDevice == currentConnectDevice) {
					Log.e("ygygygygygygygygygyg", "The Same Device of curr and conn");
				}

				if (isConnect) {
					Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
					context.startActivity(intent);
				}

				// Runs off the UI thread. The A2DP request is made even when connect returns
				// false, and an exception in either call is printed and ends the thread.
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							connect(mdev);
							contectBuleDevices();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				th.start();

			}
		});
		parent.addView(tx_item);
	}

	/**
	 * The proxy comes back through mProfileServiceListener, which acts on currentBluetoothDevice,
	 * so the device of the latest tap is the one connected.
	 */
	private void contectBuleDevices() {
		mBluetoothAdapter.getProfileProxy(context, mProfileServiceListener,
				BluetoothProfile.A2DP);

	}

	/**
	 * isConnect is set before argstate is checked. The label changes only if ll_musiclist holds a
	 * row tagged with this address, and each message appends the suffix to the current text.
	 */
	private void updConnectState(BluetoothDevice dev, Boolean argstate) {
		isConnect = true;
		if (argstate) {
			TextView v = (TextView) ll_musiclist.findViewWithTag(dev
					.getAddress());
			if (v != null) {
				v.setText(v.getText() + context.getString(R.string.smartBLControl_connect));
			}
		}

	}

	/**
	 * Calls BluetoothDevice.createBond by reflection; the Boolean result is discarded and any
	 * exception is swallowed.
	 */
	public void createBond(BluetoothDevice device) {
		try {
			Method m = device.getClass().getDeclaredMethod("createBond");
			m.setAccessible(true);
			Boolean originalResult = (Boolean) m.invoke(device);
			originalResult.booleanValue();

		} catch (Exception e) {

		}
	}

	/**
	 * Returns false only when the adapter is missing, when the device has no address, or when
	 * reconnecting the existing GATT fails; otherwise it reports a started attempt, not a finished
	 * connection.
	 */
	public boolean connect(BluetoothDevice dev) {
		if (mBluetoothAdapter == null || dev.getAddress() == null) {
			Log
					.w(
							"ygygygygygygygyg",
							"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Previously connected device. Try to reconnect.
		if (mBluetoothGatt != null && dev.getAddress().equals(mBluetoothGatt.getDevice().getAddress())) {
			Log
					.d(
							"ygygygygygygyg",
							"Trying to use an existing mBluetoothGatt for connection.");
			// BluetoothGatt.connect only starts a reconnection; its true result sets the state to
			// CONNECTING.
			if (mBluetoothGatt.connect()) {
				mConnectionState = STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		final android.bluetooth.BluetoothDevice device = dev;
		// autoConnect false asks for a direct connection attempt rather than waiting for the
		// device to become available; the new BluetoothGatt replaces the stored one.
		mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
		Log.d("ygygygygygyg", "Trying to create a new connection.");
		mConnectionState = STATE_CONNECTING;
		return true;
	}

	/**
	 * Opens an RFCOMM socket to the device on a new thread; only an IOException from connect is
	 * caught there.
	 */
	public void doPair(final BluetoothDevice dev) {
		Thread mOthHandler = new Thread(new Runnable() {

			@Override
			public void run() {

				initSocket(dev);

				try {
					socket.connect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		mOthHandler.start();
	}

	/**
	 * Reaches createRfcommSocket by reflection and asks for channel 1; any reflection failure is
	 * printed and leaves socket null.
	 */
	private void initSocket(BluetoothDevice dev) {
		BluetoothSocket temp = null;
		try {
			Method m = dev.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
			temp = (BluetoothSocket) m.invoke(dev, 1);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		socket = temp;

	}

	/**
	 * With enable true, schedules a headset check after one second and a stop after ten seconds,
	 * then starts scanning; with false, it stops at once. Every call with true adds another pair
	 * of delayed tasks.
	 */
	private void scanLeDevice(final boolean enable) {
		if (bl == null)
			return;
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CheckConnectdev();
				}
			}, 1000);

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					bl.stopLeScan(mcallback);
				}
			}, 10000);
			mScanning = true;
			bl.startLeScan(mcallback);
		} else {
			mScanning = false;
			bl.stopLeScan(mcallback);
		}
	}
}
