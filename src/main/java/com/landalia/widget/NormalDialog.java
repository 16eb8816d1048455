package com.landalia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * A dialog with a title, a message, an OK and a cancel button; in the loading style (2) a title
 * and a spinner alone.
 */
public class NormalDialog {
	public static final int DIALOG_STYLE_LOADING = 2;

	Context context;
	String title, content, btnOk, btnCancel;
	int style;
	boolean canceledOnTouchOutside = true;
	OnButtonOkListener onButtonOkListener;
	AlertDialog dialog;

	public interface OnButtonOkListener {
		void onClick();
	}

	public NormalDialog(Context context, String title, String content, String btnOk, String btnCancel) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.btnOk = btnOk;
		this.btnCancel = btnCancel;
	}

	public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
		this.onButtonOkListener = onButtonOkListener;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
		if (style == DIALOG_STYLE_LOADING) {
			builder.setView(new ProgressBar(context)).setCancelable(false);
		} else {
			builder.setMessage(content).setNegativeButton(btnCancel, null)
					.setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							if (onButtonOkListener != null)
								onButtonOkListener.onClick();
						}
					});
		}
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public void showNormalDialog() {
		showDialog();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		if (dialog != null)
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}
}
