/*
 * Builds its whole view in code: a "Clear" label above a scrolling column of rows. showList()
 * rebuilds the rows from DataManager for the account in NpcCommon.mThreeNum, checking each row's
 * read state with its own query. Tapping a row stores state 1 and unbolds only that row, without
 * rebuilding the list. Clear deletes the account's records and rebuilds, which leaves the empty
 * placeholder.
 */
package com.landalia.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.global.NpcCommon;
import com.landalia.utils.Utils;
import com.prilevio.R;

/**
 * The account's alarm messages, newest first; unread ones in bold until tapped. "Clear" deletes
 * them all.
 */
public class MessageActivity extends BaseActivity {
	LinearLayout ll_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll_main = new LinearLayout(this);
		ll_main.setOrientation(LinearLayout.VERTICAL);
		ll_main.setBackgroundResource(R.drawable.background);
		TextView tx_clear = new TextView(this);
		tx_clear.setText(R.string.clear);
		tx_clear.setTextColor(Color.WHITE);
		tx_clear.setPadding(20, 20, 20, 20);
		tx_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The records are deleted first and the list rebuilt after, so it shows the
				// no_alarm_message text.
				DataManager.clearAlarmRecord(MessageActivity.this, NpcCommon.mThreeNum);
				showList();
			}
		});
		ll_main.addView(tx_clear);
		ScrollView sc = new ScrollView(this);
		ll_list = new LinearLayout(this);
		ll_list.setOrientation(LinearLayout.VERTICAL);
		sc.addView(ll_list);
		ll_main.addView(sc);
		setContentView(ll_main);
		showList();
	}

	void showList() {
		// Old rows are removed first, so repeated calls after Clear do not stack duplicates.
		ll_list.removeAllViews();
		for (final AlarmRecord r : DataManager.findAlarmRecordByActiveUser(this, NpcCommon.mThreeNum)) {
			final TextView row = new TextView(this);
			// A row reads "deviceId  alarmTime" on one line, then the alarm text that
			// Utils.getAlarmType makes from the type, group and item.
			row.setText(r.deviceId + "  " + r.alarmTime + "\n" + Utils.getAlarmType(r.alarmType, true, r.group, r.item));
			row.setTextColor(Color.WHITE);
			row.setPadding(20, 20, 20, 20);
			// This is one extra database query per row. An id with no row reads as unread, so it
			// is shown bold.
			row.setTypeface(DataManager.isAlarmRecordRead(this, r.id) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this row changes, to plain type. Its record is written as read, and the
					// rest of the list stays as it was.
					DataManager.updateAlarmRecordState(MessageActivity.this, r.id, 1);
					row.setTypeface(Typeface.DEFAULT);
				}
			});
			ll_list.addView(row);
		}
		// The count is zero only when the query returned no records, so the placeholder is added
		// just then.
		if (ll_list.getChildCount() == 0) {
			TextView empty = new TextView(this);
			empty.setText(R.string.no_alarm_message);
			empty.setTextColor(Color.WHITE);
			ll_list.addView(empty);
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
}
