/*
 * Offers one list of bells: the system bells first, then the memory card's. A position below
 * systemBells.size() is a system bell with that index; a position at or above it is card bell
 * (position - size). The saved choice is a type (0 system, 1 card) plus an index, kept per group
 * and item in SharedPreferencesManager. A tap saves the choice, broadcasts ACTION_SAVEDRING and
 * closes. This screen extends Activity, not BaseActivity, so it is not in activity_stack.
 */
package com.landalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.data.SystemDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chooses the bell of one defence area item (extras type 1, group, item): the app's own bells,
 * then those of the memory card, the one chosen now checked. A tap keeps the bell and goes back.
 */
public class SettingBellRingActivity extends Activity {
	int group, item;
	List<HashMap<String, String>> systemBells, sdBells;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras default to group 0 and item 0.
		group = getIntent().getIntExtra("group", 0);
		item = getIntent().getIntExtra("item", 0);
		systemBells = SystemDataManager.getInstance().getSystemBells(this);
		sdBells = SystemDataManager.getInstance().getSdBells(this);
		List<String> names = new ArrayList<String>();
		for (HashMap<String, String> bell : systemBells)
			names.add(bell.get("bellName"));
		for (HashMap<String, String> bell : sdBells)
			names.add(bell.get("bellName"));

		ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
		// With 5 system bells and a saved card index of 2, row 7 is checked. With type 0, the
		// system index is the row itself.
		list.setItemChecked(prefs.getABellType(this, group, item) == 0 ? prefs.getASFancesID_SYS(this, group, item)
				: systemBells.size() + prefs.getASFancesID_SD(this, group, item), true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping position 6 with 5 system bells gives type 1 and card index 1.
				boolean system = position < systemBells.size();
				SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
				prefs.putABellType(SettingBellRingActivity.this, group, item, system ? 0 : 1);
				if (system)
					prefs.putASFancesID_SYS(SettingBellRingActivity.this, group, item, position);
				else
					prefs.putASFancesID_SD(SettingBellRingActivity.this, group, item, position - systemBells.size());
				// The broadcast tells listeners that a bell was saved; they read it back from the
				// preferences.
				sendBroadcast(new Intent(DefenceAreaMusicActivity.ACTION_SAVEDRING));
				finish();
			}
		});
		setContentView(list);
	}
}
