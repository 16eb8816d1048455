/*
 * Two toggle rows on the shared settings page, keyed "buzzer" and "motion". Each tap sends the
 * opposite of the host's last reported value (off 0, on 1). Before any report arrives, a tap sends
 * 0.
 */
package com.landalia.fragment;

import com.p2p.core.P2PHandler;
import com.prilevio.R;

/** What the host does on an alarm: its buzzer, and motion detection. */
public class AlarmControlFrag extends NpcSettingFrag {
	@Override
	void addRows() {
		addRow(R.string.buzzer, "buzzer", names(R.string.state_off, R.string.state_on), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setBuzzer(id, password, value);
			}
		});
		addRow(R.string.motion_detection, "motion", names(R.string.state_off, R.string.state_on), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setMotion(id, password, value);
			}
		});
	}
}
