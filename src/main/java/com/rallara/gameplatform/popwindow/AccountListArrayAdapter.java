package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The login window's list of the device's accounts. Each row is a TextView, since the list's
 * click listener reads the chosen name from it.
 */
public class AccountListArrayAdapter extends ArrayAdapter<String> {
	private float textSize;

	public AccountListArrayAdapter(Context context, float textSize, ArrayList<String> accounts) {
		super(context, 0, accounts);
		this.textSize = textSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView == null ? new TextView(getContext()) : (TextView) convertView;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundColor(Color.WHITE);
		textView.setPadding((int) (textSize / 2), (int) (textSize / 3), 0, (int) (textSize / 3));
		textView.setText(getItem(position));
		return textView;
	}
}
