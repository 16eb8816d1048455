/*
 * Owns one BluetoothGatt at a time and a queue that lets only one GATT request be in flight.
 * enqueue adds a request and starts it if the link is idle, each completion callback calls done,
 * and next starts the following entry. Connection changes reach screens as broadcasts. Incoming
 * values go first to the registered listener, then to an ACTION_DATA_AVAILABLE broadcast that
 * carries no extras. Callers run initialize, then connect, then wait for the services broadcast
 * before using characteristics.
 */
package com.draletro.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The GATT link to one light or plug. Screens bind it, connect by MAC address and hear of the
 * link through broadcasts; reads and notifications reach the screen's OnDataAvailableListener.
 * GATT allows one operation at a time, so writes, reads and descriptor writes wait in a queue,
 * each write with the bytes the characteristic held when it was asked for.
 */
public class BluetoothLeMyService extends Service {
	private final static String TAG = "BluetoothLeMyService";
	public final static String ACTION_GATT_CONNECTED = "com.draletro.service.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.draletro.service.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.draletro.service.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.draletro.service.le.ACTION_DATA_AVAILABLE";
	/**
	 * The standard Client Characteristic Configuration descriptor (0x2902), which a device reads
	 * to turn notifications on or off.
	 */
	private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	private OnDataAvailableListener mOnDataAvailableListener;
	/**
	 * Each entry is {target, value}. A descriptor with bytes is a descriptor write, a
	 * characteristic with bytes is a write, and a characteristic with null is a read. The queue is
	 * guarded by the service's monitor.
	 */
	private final LinkedList<Object[]> operations = new LinkedList<Object[]>();
	/**
	 * True while a started request waits for its callback; next starts nothing until done, close
	 * or a disconnect clears it.
	 */
	private boolean busy = false;

	public class LocalBinder extends Binder {
		public BluetoothLeMyService getService() {
			return BluetoothLeMyService.this;
		}
	}

	public interface OnDataAvailableListener {
		void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		mOnDataAvailableListener = l;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Releases the GATT link and its queue when clients unbind.
		close();
		return super.onUnbind(intent);
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// connect returns false until this has found an adapter.
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// For the same address the existing link is reused. The result only says whether the
		// attempt started, not that it connected.
		if (mBluetoothGatt != null && address.equals(mBluetoothDeviceAddress)) {
			return mBluetoothGatt.connect();
		}
		// A different device first drops the old link and its queue.
		close();
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			// Keeps the GATT object, so a later connect to the same address reuses it; the
			// disconnect callback clears the queue.
			mBluetoothGatt.disconnect();
		}
	}

	public synchronized void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mBluetoothDeviceAddress = null;
		operations.clear();
		busy = false;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		// The bytes are taken now. Setting {1}, writing, setting {2} and writing again sends 1
		// then 2, even though both calls share one characteristic object.
		enqueue(new Object[] { characteristic, characteristic.getValue() });
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		enqueue(new Object[] { characteristic, null });
	}

	/** Turns notifications on or off here and, through the CCCD descriptor, on the device. */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothGatt == null) {
			return;
		}
		// The local switch acts at once, while the descriptor write waits its turn. Without a
		// CCCD, only the local switch changes.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			enqueue(new Object[] { descriptor, enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE });
		}
	}

	private synchronized void enqueue(Object[] operation) {
		operations.add(operation);
		next();
	}

	private synchronized void done() {
		busy = false;
		next();
	}

	private synchronized void next() {
		// Entries stay queued while there is no link, and the loop stops at the first request that
		// starts.
		while (!busy && mBluetoothGatt != null && !operations.isEmpty()) {
			Object[] op = operations.poll();
			busy = true;
			boolean started;
			if (op[0] instanceof BluetoothGattDescriptor) {
				BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) op[0];
				descriptor.setValue((byte[]) op[1]);
				started = mBluetoothGatt.writeDescriptor(descriptor);
			} else if (op[1] != null) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) op[0];
				characteristic.setValue((byte[]) op[1]);
				started = mBluetoothGatt.writeCharacteristic(characteristic);
			} else {
				started = mBluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) op[0]);
			}
			// A refused request gets no callback, so busy is cleared and the loop tries the next
			// entry instead of stalling.
			if (!started) {
				Log.w(TAG, "GATT operation refused");
				busy = false;
			}
		}
	}

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	private void dataAvailable(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (mOnDataAvailableListener != null) {
			mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
		}
		broadcastUpdate(ACTION_DATA_AVAILABLE);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery starts right after connecting, and its success broadcast marks when
				// characteristics can be used.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Pending requests get no callbacks after a disconnect, so the queue is dropped
				// and busy is reset for the next connection.
				synchronized (BluetoothLeMyService.this) {
					operations.clear();
					busy = false;
				}
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// A failed read reports nothing but still frees the queue.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				dataAvailable(gatt, characteristic, status);
			}
			done();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Notifications are not queued requests, so they do not call done.
			dataAvailable(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// The status is not checked, so a failed write frees the queue just as a successful
			// one does.
			done();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			done();
		}
	};
}
