package com.fr.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

	/**
	 * Gives every TextView under view (the view itself included) the app's typeface, keeping each
	 * one's bold or italic style.
	 */
	public static void setDefaultFont(Context context, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setDefaultFont(context, group.getChildAt(i));
			}
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			Typeface current = textView.getTypeface();
			textView.setTypeface(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle());
		}
	}
}
