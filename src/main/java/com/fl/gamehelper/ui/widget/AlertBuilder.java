/*
 * Builds a simple dialog in code. The constructor lays out the message above a row holding the OK
 * and cancel buttons. The setters change the texts and click handlers, and show and dismiss open
 * and close the dialog. Neither button closes the dialog by itself, so a listener has to call
 * dismiss.
 */
package com.fl.gamehelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a message, an OK and a cancel button. An empty button text keeps the default
 * label.
 */
public class AlertBuilder {
	private Dialog mDialog;
	private TextView mMessage;
	private Button mOk;
	private Button mCancel;

	public AlertBuilder(Context context) {
		mDialog = new Dialog(context);
		mMessage = new TextView(context);
		mOk = new Button(context);
		mOk.setText("确定");
		mCancel = new Button(context);
		mCancel.setText("取消");
		LinearLayout buttons = new LinearLayout(context);
		// The row keeps LinearLayout's default horizontal orientation, so OK sits to the left of
		// cancel.
		buttons.addView(mOk);
		buttons.addView(mCancel);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The padding is in pixels, so it does not scale with screen density.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(mMessage);
		layout.addView(buttons);
		mDialog.setContentView(layout);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setOkButtonText(String text) {
		if (text.length() > 0) {
			mOk.setText(text);
		}
	}

	public void setCancelButtonText(String text) {
		if (text.length() > 0) {
			mCancel.setText(text);
		}
	}

	/**
	 * Replaces any earlier listener. Without one, a click does nothing.
	 */
	public void setOkButtonListener(View.OnClickListener listener) {
		mOk.setOnClickListener(listener);
	}

	public void setCancelButtonListener(View.OnClickListener listener) {
		mCancel.setOnClickListener(listener);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
