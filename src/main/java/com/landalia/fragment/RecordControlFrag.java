/*
 * Three cycling rows on the shared settings page. Each tap sends the value after the host's last
 * reported one, wrapping to 0 past the last name.
 */
package com.landalia.fragment;

import com.p2p.core.P2PHandler;
import com.prilevio.R;

/** How the host records: type, length of an alarm record, and the manual record switch. */
public class RecordControlFrag extends NpcSettingFrag {
	@Override
	void addRows() {
		// With three names the values cycle 0, 1, 2, 0, so a reported 2 sends (2 + 1) % 3 = 0.
		addRow(R.string.record_type, "recordType", names(R.string.record_type_manual, R.string.record_type_alarm, R.string.record_type_timer), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setRecordType(id, password, value);
			}
		});
		addRow(R.string.record_time, "recordTime", names(R.string.record_time_1, R.string.record_time_2, R.string.record_time_3), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setRecordTime(id, password, value);
			}
		});
		// Two names make this row a toggle.
		addRow(R.string.remote_record, "remoteRecord", names(R.string.state_off, R.string.state_on), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setRemoteRecord(id, password, value);
			}
		});
	}
}
