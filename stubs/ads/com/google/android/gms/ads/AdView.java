package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads library's banner view: a plain, empty view that layouts can hold. It has
 * only the members the app calls; no ad is fetched, no network or account is used.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Empty here, whereas in the ads library pause halts the banner's work and destroy releases
	 * the view.
	 */
	public void pause() {
	}

	public void destroy() {
	}
}
