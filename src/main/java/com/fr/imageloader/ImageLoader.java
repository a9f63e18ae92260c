package com.fr.imageloader;

import android.content.Context;

/**
 * Image loader of the library. The app only constructs it; it loads nothing yet.
 */
public class ImageLoader {

	private Context mContext;

	public ImageLoader(Context context) {
		mContext = context;
	}
}
