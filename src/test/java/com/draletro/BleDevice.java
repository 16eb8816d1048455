/*
 * Builds one BLE peripheral inside Robolectric's Bluetooth shadows for the light and plug screen
 * tests. The constructor names a remote device and puts one characteristic per short UUID into a
 * primary fff0 service. When the app connects, the interceptor registers that service for
 * discovery, places Recorder in front of the app's GattCallback and posts the connection to the
 * main looper. Recorder forwards every callback to the app and logs each characteristic write into
 * writes, which written filters. notify calls the app's callback directly, so it works only after
 * a connection.
 */
package com.draletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.draletro.service.BluetoothLeMyService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A BLE light or plug played through Robolectric's Bluetooth shadows: it advertises its name,
 * accepts a GATT connection, offers the characteristics 0000xxxx-0000-1000-8000-00805f9b34fb it
 * was given, keeps every frame written to it and can send notifications.
 */
class BleDevice {
	final String mac;
	final BluetoothDevice device;
	/**
	 * Every write in arrival order, as the four short-UUID characters, a colon and the value in
	 * upper-case hex, for example "ffb6:28".
	 */
	final List<String> writes = new ArrayList<String>();
	private final BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
	/**
	 * Set by the connection interceptor. Both gatt and app stay null until the app connects, and a
	 * later connection replaces them.
	 */
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;

	static UUID uuid(String shortUuid) {
		// For example, "ffb6" becomes 0000ffb6-0000-1000-8000-00805f9b34fb, which is the Bluetooth
		// base UUID carrying a 16-bit value.
		return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
	}

	static BluetoothAdapter adapter() {
		Application context = RuntimeEnvironment.getApplication();
		// The LE feature flag is turned on first, so code that checks it finds BLE present.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** Lets the screens' bindService reach a running BluetoothLeMyService. */
	static void bindLeService() {
		Application context = RuntimeEnvironment.getApplication();
		// Registers the binder of this one service instance for bindService calls to that
		// component.
		BluetoothLeMyService leService = Robolectric.setupService(BluetoothLeMyService.class);
		shadowOf(context).setComponentNameAndServiceForBindService(
				new ComponentName(context, BluetoothLeMyService.class), leService.onBind(null));
	}

	BleDevice(final String mac, String name, String... characteristics) {
		this.mac = mac;
		device = adapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		for (String c : characteristics) {
			BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c),
					BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
			// Each characteristic gets a 2902 descriptor, the client configuration descriptor that
			// an app writes to enable notifications.
			ch.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
			ch.setValue(new byte[7]); // a device answers every read
			service.addCharacteristic(ch);
		}
		// Runs when the app connects to this device.
		shadowOf(device).setGattConnectionInterceptor(newGatt -> {
			gatt = newGatt;
			final ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
			shadow.addDiscoverableService(service);
			for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
				shadow.allowCharacteristicNotification(ch);
			}
			app = shadow.getGattCallback();
			// From here on, Recorder receives the shadow's callbacks and passes each one on to the
			// app's own callback, which is kept in app.
			shadow.setGattCallback(new Recorder());
			// Posted rather than called directly, so the connection is reported after connectGatt
			// returns, once the test idles the main looper.
			new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(mac));
		});
	}

	void advertise() {
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter()).getLeScanCallbacks()) {
			// Every registered LE scan callback sees the device at RSSI -40 with an empty scan
			// record. Calling advertise twice delivers the device twice.
			callback.onLeScan(device, -40, new byte[0]);
		}
	}

	/** The frames written to one characteristic, in order, as hex. */
	List<String> written(String shortUuid) {
		List<String> frames = new ArrayList<String>();
		for (String w : writes) {
			// The prefix must be a four-character short UUID, which is why the frame starts at
			// index 5.
			if (w.startsWith(shortUuid + ":")) {
				frames.add(w.substring(5));
			}
		}
		return frames;
	}

	void notify(String shortUuid, byte... value) {
		BluetoothGattCharacteristic ch = service.getCharacteristic(uuid(shortUuid));
		ch.setValue(value);
		// Calls the app's callback on the caller's thread. app must already have been set by a
		// connection.
		app.onCharacteristicChanged(gatt, ch);
	}

	private class Recorder extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			// Characters 4 to 8 of the UUID text are the short UUID, for example "fff1" from
			// 0000fff1-0000-.... The mask b & 0xFF keeps a negative byte as two hex digits, so -1
			// gives FF.
			StringBuilder hex = new StringBuilder(ch.getUuid().toString().substring(4, 8) + ":");
			for (byte b : ch.getValue()) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			// Logged before the app's callback runs, so a write the app issues from that callback
			// appears after this one.
			writes.add(hex.toString());
			app.onCharacteristicWrite(g, ch, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			app.onCharacteristicRead(g, ch, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(g, d, status);
		}
	}
}
