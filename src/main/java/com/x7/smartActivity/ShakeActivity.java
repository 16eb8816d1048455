/*
 * Each search makes a new UDPHelper whose replies arrive at one Handler on the main thread. A
 * background thread sends the three asks, then posts SEARCH_END tagged with the helper it used.
 * Replies are de-duplicated by contactId, recorded in FList.localDevices and shown as rows.
 * devices and rows grow together, so a row position indexes its reply Bundle. A new search stops
 * the old listener but keeps the hosts found so far.
 */
package com.x7.smartActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevia.UDPHelper;
import com.landalia.activity.BaseActivity;
import com.landalia.global.FList;
import com.p2p.shake.ShakeData;
import com.prilevio.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the hosts on the local network: asks three times, a second apart (ShakeData cmd 1 to port
 * 8899), and lists those that answer; a tap adds one (AddHostActivity).
 */
public class ShakeActivity extends BaseActivity {
	/**
	 * SEARCH_END is a Handler message code, not a count. It must differ from UDPHelper's codes,
	 * because every other code is treated as a reply.
	 */
	static final int SEARCH_PORT = 8899, SEARCH_END = 3;
	final List<Bundle> devices = new ArrayList<Bundle>();
	final List<String> rows = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	TextView tx_state;
	UDPHelper udp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		tx_state = (TextView) findViewById(R.id.tx_shake_state);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		ListView list = (ListView) findViewById(R.id.lv_shake_devices);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle device = devices.get(position);
				Intent add = new Intent(ShakeActivity.this, AddHostActivity.class);
				add.putExtra("ContactID", device.getString("contactId"));
				add.putExtra("AddType", 1);
				// A frag of "1" becomes IsPassword true; any other value becomes false.
				add.putExtra("IsPassword", device.getString("frag").equals("1"));
				add.putExtra("ipflag", device.getString("ipFlag"));
				startActivity(add);
				// Finishing ends the search too, since onDestroy stops the listener.
				finish();
			}
		});
		findViewById(R.id.shake_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tx_shake_again).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		search();
	}

	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == SEARCH_END) {
				// Only the end of the current search updates the text. When "search again" has
				// replaced udp, the older search's end carries a different helper and is ignored.
				if (msg.obj == udp)
					tx_state.setText(getString(R.string.shake_found, devices.size()));
			} else if (msg.what == UDPHelper.HANDLER_MESSAGE_BIND_ERROR) {
				// The listening port could not be bound.
				tx_state.setText(R.string.port_is_occupied);
			} else {
				// Any other message is taken as a reply carrying the host's fields in its data
				// Bundle.
				Bundle device = msg.getData();
				String id = device.getString("contactId");
				// A host already listed is skipped, so the three asks of a search, and later
				// searches, add each contactId only once.
				for (Bundle known : devices)
					if (known.getString("contactId").equals(id))
						return true;
				try {
					// Stores the host's address for FList. A failing lookup skips only this step,
					// and the host is still listed.
					FList.localDevices.put(id, InetAddress.getByName(device.getString("ip")));
					FList.updateLocalDeviceWithLocalFriends();
				} catch (Exception e) {
				}
				devices.add(device);
				// The row text depends on whether FList already knows the id as a contact.
				rows.add(getString(FList.isContact(id) == null ? R.string.shake_device : R.string.shake_device_added, id));
				adapter.notifyDataSetChanged();
			}
			return true;
		}
	});

	void search() {
		stop();
		tx_state.setText(R.string.shake_searching);
		udp = new UDPHelper(0);
		udp.setCallBack(handler);
		udp.StartListen();
		// Captured in a final local, so the thread tags its end message with this search's helper
		// even if udp is replaced meanwhile.
		final UDPHelper search = udp;
		new Thread(new Runnable() {
			public void run() {
				ShakeData ask = new ShakeData();
				ask.setCmd(1);
				try {
					InetAddress lan = InetAddress.getByName(UDPHelper.LanBroadcast);
					for (int i = 0; i < 3; i++) {
						search.SendData(lan, SEARCH_PORT, ShakeData.getBytes(ask));
						// Sleeps after each send, so the end message comes about three seconds
						// after the first ask. Any exception, including an interruption, stops the
						// sending early, but the end is still posted.
						Thread.sleep(1000);
					}
				} catch (Exception e) {
				}
				handler.obtainMessage(SEARCH_END, search).sendToTarget();
			}
		}).start();
	}

	void stop() {
		// Only the listener is stopped; the send thread of an earlier search runs on to its end.
		if (udp != null)
			udp.StopListen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stop();
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
}
