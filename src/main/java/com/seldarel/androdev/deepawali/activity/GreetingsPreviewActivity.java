/*
 * Shows one greeting image, picked by the POSITION extra as an index into
 * GreetingsFragment.images, and lets the user share it or set it as wallpaper. onCreate stores the
 * index in a static field that both click handlers read later. Sharing sends an android.resource
 * URI built from the resource id. Setting the wallpaper decodes, scales and pads the image, and a
 * toast reports the outcome.
 */
package com.seldarel.androdev.deepawali.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.menu.DeewaliMenuActivity;
import com.seldarel.androdev.deepawali.messages.fragments.GreetingsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GreetingsPreviewActivity  extends DeewaliMenuActivity {

	private static int position;
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.greeting_preview);
		adView = (AdView) findViewById(R.id.ad_greeting_preview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A missing extra gives 0, the first image.
		position = getIntent().getIntExtra("POSITION", 0);
		ImageView img = (ImageView)findViewById(R.id.greetingpreview);	
		img.setImageResource(GreetingsFragment.images[position]);
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView = (AdView) findViewById(R.id.ad_greeting_preview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	public void onClickGreeting(View v) {

		// The URI is the package name followed by the numeric resource id of the image.
		Uri uri = Uri.parse("android.resource://com.seldarel.androdev.deepawali/" +  GreetingsFragment.images[position]);

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share"));

	}

	public void setWallpaper(View v) {

		Bitmap orig = null;
		// Any exception while decoding, scaling or setting the wallpaper is caught and shown as a
		// failure toast.
		try {
			orig = BitmapFactory.decodeResource(getResources(),GreetingsFragment.images[position]);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			Bitmap changed = Bitmap.createScaledBitmap(orig, width, height, true);

			WallpaperManager myWallpaperManager = (WallpaperManager) getApplicationContext()
					.getSystemService(Context.WALLPAPER_SERVICE);
			int imageWidth = myWallpaperManager.getDesiredMinimumWidth();
			Bitmap finalImage = null;
			// Worked case: a 720-pixel screen and a desired minimum width of 1440 give extraWidth
			// 720, so addBorder pads 360 on each side. When the desired width is not larger, the
			// original bitmap is used.
			int extraWidth = imageWidth - width;
			if(extraWidth > 0) {
				finalImage = addBorder(changed, extraWidth/2, 0);
			} else {
				finalImage = orig;
			}
			// The padded or original image is scaled to exactly the screen size before it is set.
			Bitmap bitmap = Bitmap.createScaledBitmap(finalImage, width, height, true);

			myWallpaperManager.setBitmap(bitmap);
			myWallpaperManager.suggestDesiredDimensions(width, height);
			Toast.makeText(getApplicationContext(), "Wallpaper Set",Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Failed!! Image Loading!! Please try again Later in few seconds!", Toast.LENGTH_SHORT).show(); 
		}
	}
	
	/**
	 * Returns a new black-filled bitmap with the same config and bmp drawn inset. For a 720x1280
	 * input with borderSize 360 and offset 0, the result is 1440x2000 with the image at (360,
	 * 360).
	 */
	private Bitmap addBorder(Bitmap bmp, int borderSize, int offset) {
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ ((borderSize - offset)* 2), bmp.getHeight() + (borderSize* 2), bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bmp, borderSize - offset, borderSize, null);
		return bmpWithBorder;
	}
}
