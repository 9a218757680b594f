/*
 * Builds toasts from a custom layout. makeText_2 inflates the toast view, sets the text and
 * duration, and returns the toast without showing it. makeText hides the Toast method of the same
 * name, so calls made through MyToast get this layout. The caller still has to call show().
 */
package com.alvatix.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.houseparty.R;

public class MyToast extends Toast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return makeText_2(context, text, duration);
	}

	public MyToast(Context context) {
		super(context);
	}

	public static MyToast makeText_2(Context context, CharSequence text, int duration) {
		MyToast result = new MyToast(context);

		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflated with no parent, since the toast, not a view group, will hold this view.
		View view = inflate.inflate(R.layout.layout_toast, null);
		TextView txt = (TextView) view.findViewById(R.id.tv_txt);
		txt.setText(text);
		
		result.setView(view);
		result.setDuration(duration);
		return result;
	}
}
