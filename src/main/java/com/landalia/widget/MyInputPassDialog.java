/*
 * Builds its own view in onCreate: a password field above an OK button, stacked vertically. The
 * button passes the typed text and the host id to the listener, then closes the dialog, and no
 * other path calls the listener.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prilevio.R;

/**
 * Asks for the password of the host id; OK hands both to the listener.
 */
public class MyInputPassDialog extends Dialog {
	public interface OnCustomDialogListener {
		void check(String password, String id);
	}

	private final String id;
	private final OnCustomDialogListener listener;

	public MyInputPassDialog(Context context, String title, String id, OnCustomDialogListener listener) {
		super(context);
		setTitle(title);
		this.id = id;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText password = new EditText(getContext());
		// The text class with the password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setHint(R.string.input_monitor_pwd);
		Button ok = new Button(getContext());
		ok.setText(R.string.okay);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is required, since a null one throws here when OK is pressed.
				listener.check(password.getText().toString(), id);
				// Dismissed only after the call, so the listener runs while the dialog is still
				// showing.
				dismiss();
			}
		});
		layout.addView(password);
		layout.addView(ok);
		setContentView(layout);
	}
}
