/*
 * Reads the display width in pixels from the given context's resources on every call.
 */
package com.seldarel.androdev.deepawali.utils;

import android.content.Context;

public class Utils {

	private final Context _context;

	public Utils(Context context) {
		this._context = context;
	}

	/**
	 * Width of the display in pixels.
	 */
	public int getScreenWidth() {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
}
