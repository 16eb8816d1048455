/*
 * Wraps an AlertDialog built anew on each show from the texts given at construction and from the
 * style and outside-touch settings held in fields. The last dialog built is kept, so isShowing,
 * dismiss and later setCanceledOnTouchOutside calls act on it.
 */
package com.landalia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * A title, a text and ok / cancel buttons; in the loading style (2) a progress wheel and no
 * buttons.
 */
public class NormalDialog {
	public interface OnButtonOkListener {
		void onClick();
	}

	public static final int STYLE_NORMAL = 1, STYLE_LOADING = 2;
	private final Context context;
	private final String title, content, btnOk, btnCancel;
	/**
	 * Read only by showDialog, so set it before showing; showNormalDialog overrides it.
	 */
	private int style = STYLE_NORMAL;
	private boolean canceledOnTouchOutside = true;
	private OnButtonOkListener onButtonOkListener;
	private AlertDialog dialog;

	public NormalDialog(Context context, String title, String content, String btnOk, String btnCancel) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.btnOk = btnOk;
		this.btnCancel = btnCancel;
	}

	public void setOnButtonOkListener(OnButtonOkListener listener) {
		onButtonOkListener = listener;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void showNormalDialog() {
		// Resets the style, so a later showDialog also shows the buttons.
		style = STYLE_NORMAL;
		showDialog();
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
		if (style == STYLE_LOADING) {
			// This branch has no buttons, so the OK listener never runs here. The dialog closes by
			// dismiss, by back, or by a touch outside when that is allowed.
			builder.setView(new ProgressBar(context));
		} else {
			builder.setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// With no listener set, OK just closes the dialog. The cancel button has no
					// handler and only closes it.
					if (onButtonOkListener != null)
						onButtonOkListener.onClick();
				}
			}).setNegativeButton(btnCancel, null);
		}
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		// Applied to the dialog already built, and also kept for the next one built.
		if (dialog != null)
			dialog.setCanceledOnTouchOutside(cancel);
	}

	public boolean isShowing() {
		// False before the first show and after a dismiss.
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
}
