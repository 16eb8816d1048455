/*
 * Adds a label to itself when constructed. Once an EditText is attached, it rewrites the label
 * after each edit by mapping the password's status number onto a string in LEVELS.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.utils.Utils;
import com.prilevio.R;

/**
 * Shows how strong the password typed in a field is (Utils.getPassWordStatus).
 */
public class MyPassLinearLayout extends LinearLayout {
	/**
	 * Indexed by Utils.getPassWordStatus, which returns 0 to 3, matching the four entries. For
	 * example, "ab1" gives 1 (under six characters) and "abc123" gives 2 (digits and letters).
	 */
	static final int[] LEVELS = { R.string.password_strength_none, R.string.password_strength_weak,
			R.string.password_strength_middle, R.string.password_strength_strong };
	TextView strength;

	public MyPassLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		strength = new TextView(context);
		strength.setText(LEVELS[0]);
		addView(strength);
	}

	/**
	 * Each call adds another watcher, so the label follows the last edit in whichever attached
	 * field changed.
	 */
	public void setEditextListener(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				strength.setText(LEVELS[Utils.getPassWordStatus(s.toString())]);
			}
		});
	}
}
