/*
 * Subclasses fill addRows. onCreateView builds a scrolling column, adds the rows, registers for
 * the host's answers and then calls load. The receiver passes each answer for this host to
 * onSetting or onDefenceArea. The maps rows, rowValues and values use one shared key for each
 * setting. That key ties a row to its value names and to the host's last reported value, which the
 * next tap steps from.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.p2p.core.P2PHandler;
import com.prilevio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A device-settings page: one row a setting of the host in the "contact" argument; a tap sets the
 * next of its values through the P2P SDK, and the host's answers (RET_GET_NPC_SETTING) show.
 */
abstract class NpcSettingFrag extends Fragment {
	/**
	 * Set by setContext before the view is made; otherwise the hosting activity is used.
	 */
	Context context;
	Contact contact;
	LinearLayout ll_rows;
	final Map<String, TextView> rows = new HashMap<String, TextView>();
	final Map<String, String[]> rowValues = new HashMap<String, String[]>();
	final Map<String, Integer> values = new HashMap<String, Integer>();

	interface Setter {
		void set(String contactId, String password, int value);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	// adds this page's rows
	abstract void addRows();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null)
			context = getActivity();
		contact = (Contact) getArguments().getSerializable("contact");
		ScrollView sc = new ScrollView(context);
		ll_rows = new LinearLayout(context);
		ll_rows.setOrientation(LinearLayout.VERTICAL);
		sc.addView(ll_rows);
		// without a host the activity is closing
		if (contact == null)
			return sc;
		// Rows are added before the receiver is registered and load is called, because onSetting
		// drops any answer whose key has no row yet.
		addRows();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.prilevio.RET_GET_NPC_SETTING");
		filter.addAction("com.prilevio.RET_GET_DEFENCE_AREA");
		context.registerReceiver(receiver, filter);
		load();
		return sc;
	}

	void load() {
		P2PHandler.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters only when onCreateView registered, which it skips when no host was passed.
		if (contact != null)
			context.unregisterReceiver(receiver);
	}

	TextView addRow(final String label, View.OnClickListener click) {
		TextView row = new TextView(context);
		row.setText(label);
		row.setTextColor(Color.WHITE);
		row.setTextSize(16);
		row.setPadding(20, 30, 20, 30);
		row.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		row.setOnClickListener(click);
		ll_rows.addView(row);
		return row;
	}

	/** A row whose tap sets the next of names' values (0, 1, ...) by setter; without names, the value after the shown one. */
	void addRow(int labelRes, final String key, final String[] names, final Setter setter) {
		final String label = getString(labelRes);
		// A null setter gives a row that only shows a value and ignores taps.
		TextView row = addRow(label, setter == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer value = values.get(key);
				// Before any report, a tap sends 0. With names the value wraps: three names and
				// value 2 give (2 + 1) % 3 = 0. Without names it only counts up.
				int next = value == null ? 0 : names == null ? value + 1 : (value + 1) % names.length;
				setter.set(contact.contactId, contact.contactPassword, next);
			}
		});
		// The label is kept as the tag so onSetting can rebuild "label: value" on each answer.
		row.setTag(label);
		rows.put(key, row);
		rowValues.put(key, names);
	}

	void onSetting(String key, int value) {
		TextView row = rows.get(key);
		if (row == null)
			return;
		values.put(key, value);
		String[] names = rowValues.get(key);
		// A value past the names shows the last name, so value 5 with two names shows names[1].
		String shown = names == null ? String.valueOf(value) : names[Math.min(value, names.length - 1)];
		row.setText(row.getTag() + ": " + shown);
	}

	void onDefenceArea(int[] areas) {
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Answers for other hosts are dropped. Any action other than the settings answer is
			// taken as a defence-area answer.
			if (!contact.contactId.equals(intent.getStringExtra("contactId")))
				return;
			if (intent.getAction().equals("com.prilevio.RET_GET_NPC_SETTING"))
				onSetting(intent.getStringExtra("key"), intent.getIntExtra("value", 0));
			else
				onDefenceArea(intent.getIntArrayExtra("data"));
		}
	};

	String[] names(int... resIds) {
		String[] out = new String[resIds.length];
		for (int i = 0; i < resIds.length; i++)
			out[i] = getString(resIds[i]);
		return out;
	}
}
