/*
 * Rows for the host's video format, a PAL/NTSC toggle, and its volume, shown as a plain number.
 */
package com.landalia.fragment;

import com.p2p.core.P2PHandler;
import com.prilevio.R;

/** The host's video format and volume. */
public class VideoControlFrag extends NpcSettingFrag {
	@Override
	void addRows() {
		addRow(R.string.video_format, "videoFormat", names(R.string.video_format_pal, R.string.video_format_ntsc), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setVideoFormat(id, password, value);
			}
		});
		// With no names the base sends the shown value plus one. The % 10 keeps volume within 0 to
		// 9, so 9 wraps to 0.
		addRow(R.string.video_volume, "videoVolume", null, new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setVideoVolume(id, password, value % 10);
			}
		});
	}
}
