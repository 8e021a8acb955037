package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's request: built with new AdRequest.Builder().build() and handed
 * to the stand-in AdView, which loads nothing.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
