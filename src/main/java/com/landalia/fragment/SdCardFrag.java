package com.landalia.fragment;

import android.view.View;

import com.p2p.core.P2PHandler;
import com.prilevio.R;

/** The host's SD card: its size and free space (MB), and formatting it. */
public class SdCardFrag extends NpcSettingFrag {
	@Override
	void addRows() {
		addRow(R.string.sd_total, "sdTotal", null, null);
		addRow(R.string.sd_free, "sdFree", null, null);
		addRow(getString(R.string.sd_format), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				P2PHandler.getInstance().formatSdCard(contact.contactId, contact.contactPassword);
			}
		});
	}
}
