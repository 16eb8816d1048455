/*
 * Each of the eight rows stands for one group. The host's defence-area answer gives a bitmask for
 * each group, with bit n set when item n is learned, and the row shows how many bits are set.
 */
package com.landalia.fragment;

import android.view.View;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;
import com.prilevio.R;

/**
 * The host's 8 defence areas and how many alarm sensors each has learned: a tap learns the next
 * item of an area, a long press clears the area.
 */
public class DefenceAreaControlFrag extends NpcSettingFrag {
	static final int ITEMS = 8;
	final TextView[] areaRows = new TextView[8];
	/**
	 * These are the last bitmasks from the host. They stay all zero until the first answer, so an
	 * early tap learns item 0.
	 */
	int[] areas = new int[8];

	@Override
	void addRows() {
		for (int i = 0; i < areaRows.length; i++) {
			final int group = i;
			areaRows[i] = addRow(Utils.getDefenceAreaByGroup(context, group), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends a learn request for the lowest clear bit. For example, mask 0b0111
					// sends item 3. With all eight bits set, nothing is sent.
					for (int item = 0; item < ITEMS; item++) {
						if ((areas[group] & (1 << item)) == 0) {
							P2PHandler.getInstance().setDefenceAreaState(contact.contactId, contact.contactPassword, group, item, 0);
							return;
						}
					}
				}
			});
			areaRows[i].setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					P2PHandler.getInstance().clearDefenceAreaState(contact.contactId, contact.contactPassword, group);
					// Returning true consumes the press, so the row's click listener does not also
					// fire.
					return true;
				}
			});
		}
	}

	/**
	 * Asks for the defence areas instead of the general settings, so the answers reach
	 * onDefenceArea.
	 */
	@Override
	void load() {
		P2PHandler.getInstance().getDefenceArea(contact.contactId, contact.contactPassword);
	}

	@Override
	void onDefenceArea(int[] data) {
		areas = data;
		for (int i = 0; i < areaRows.length; i++)
			areaRows[i].setText(getString(R.string.defence_area_learned, Utils.getDefenceAreaByGroup(context, i), Integer.bitCount(data[i])));
	}
}
