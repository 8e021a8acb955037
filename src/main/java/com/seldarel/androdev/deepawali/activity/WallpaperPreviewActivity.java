package com.seldarel.androdev.deepawali.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.application.DeepawaliApplication;
import com.seldarel.androdev.deepawali.menu.DeewaliMenuActivity;
import com.seldarel.androdev.deepawali.utils.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

/*
 * Full screen Wallpaper Preview Activity
 */
public class WallpaperPreviewActivity extends DeewaliMenuActivity {
	private ImageView imageView;
	private static int[] wallpapers;
	private ImageLoader imageLoader;
	/**
	 * Static, so the value is shared by all instances; when the intent carries no extras, the
	 * previous position stays.
	 */
	private static int position;
	private static String[] imageUrls;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_fullscreen);
		adView = (AdView) findViewById(R.id.ad_wallpaper_preview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		imageUrls = DeepawaliApplication.imageUrls;
		wallpapers = DeepawaliApplication.wallpapers;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		imageLoader = new ImageLoader(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Uses the combined index from the grid: online images first, then bundled wallpapers.
			position = extras.getInt("position");
		}

		// The layout's imgDisplay view must be a TouchImageView for this cast.
		imageView = (TouchImageView) findViewById(R.id.imgDisplay);
		setWallpaperView();
		
		Button leftWallpaperButton = (Button) findViewById(R.id.move_wallpaper_left_button);
		Button rightWallpaperButton = (Button) findViewById(R.id.move_wallpaper_right_button);
		leftWallpaperButton.setOnClickListener(leftWallpaperButtonListener);
		rightWallpaperButton.setOnClickListener(rightWallpaperButtonListener);
		
	}
	@Override
	protected void onPause() {
		// Ads are paused before the activity itself pauses.
		if(adView != null) adView.pause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh ad request is loaded on every resume, including the first one after onCreate.
		adView = (AdView) findViewById(R.id.ad_wallpaper_preview);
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
	
	View.OnClickListener leftWallpaperButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			position = position - 1;
			// Stepping left from 0 wraps to the last item. For example, with 5 URLs and 3
			// wallpapers, 0 becomes 7.
			position = (position < 0) ? imageUrls.length+wallpapers.length-1 : position;
			setWallpaperView();
		}
	};
	
	View.OnClickListener rightWallpaperButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			position = position + 1;
			// Stepping right past the last index, total - 1, wraps back to 0.
			position = (position >imageUrls.length+wallpapers.length - 1) ? 0 : position;
			setWallpaperView();
		}
	};

	/*
	 * Adds a black border around the image.
	 */
	private Bitmap addBorder(Bitmap bmp, int borderSize, int offset) {
		// Same padding rule as in the grid activity: the sides grow by borderSize - offset each,
		// the top and bottom by borderSize each.
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ (borderSize - offset) * 2, bmp.getHeight() + borderSize * 2,
				bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bmp, borderSize - offset, borderSize, null);
		return bmpWithBorder;
	}
	
	/**
	 * Setting the Preview of Wallpaper in Full sceen mode
	 */
	private void setWallpaperView() {
		// Displays the image in the image view
		if (position < imageUrls.length)
			imageLoader.DisplayImage(imageUrls[position], R.drawable.loader,
					imageView);
		else
			imageView.setImageResource(wallpapers[position
					- imageUrls.length]);

		
	}
	/**
	 * Button Click event for full view wallpaper
	 * Gets the current image from the array of images
	 * and covert the bitmap to uri to share
	 */
	public void shareWallpaper(View view) {
		Uri uri;
		// Online images are copied into the media store to get a shareable URI, while bundled ones
		// use an android.resource URI from their id.
		if (position < imageUrls.length) {
			Bitmap bitmap = imageLoader.getDisplayImage(imageUrls[position]);
			String pathofBmp = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, imageUrls[position], null);
			uri = Uri.parse(pathofBmp);
		} else {
			uri = Uri.parse("android.resource://com.seldarel.androdev.deepawali/"
					+ wallpapers[position - imageUrls.length]);
		}
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Share"));
	}

	/**
	 * Button Click event for full view wallpaper
	 * Gets the current image from the array of images
	 * and sets it as android wallpaper
	 */
	@SuppressLint("ServiceCast")
	public void setWallpaper(View view) {
		Bitmap bitmap;
		if (position < imageUrls.length)
			bitmap = imageLoader.getDisplayImage(imageUrls[position]);
		else
			bitmap = BitmapFactory.decodeResource(getResources(),
					wallpapers[position - imageUrls.length]);

		// get the screen dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		// Same steps as in the grid's "set as wallpaper" action: scale to the screen, pad if the
		// desired width is larger, then scale back.
		Bitmap wallpaper = Bitmap.createScaledBitmap(bitmap, width, height,
				true);

		// the bitmap needs to be scaled based on the wallpaper manager
		// desired dimensions
		WallpaperManager myWallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
		// if the manager expects a bitmap wider than the screen, a black
		// border is added on the left and right hand sides before the
		// image is scaled back to the screen size
		int desiredWidth = myWallpaperManager.getDesiredMinimumWidth();
		int widthDiff = desiredWidth - width;
		if (widthDiff > 0) {
			wallpaper = addBorder(wallpaper, widthDiff / 2, 0);
		}

		wallpaper = Bitmap.createScaledBitmap(wallpaper, width, height, true);
		// Only the IOException from setBitmap is caught here; exceptions thrown while loading or
		// scaling above are not.
		try {
			myWallpaperManager.setBitmap(wallpaper);
			myWallpaperManager.suggestDesiredDimensions(width, height);
			Toast.makeText(getApplicationContext(),
					"Wallpaper Set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),
					"Failed ! Please try again Later", Toast.LENGTH_SHORT).show();
		}
	}
}
