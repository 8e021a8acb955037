/*
 * Hosts two tabs, text messages and greeting images, each in its own container, plus an ad banner,
 * and handles the context-menu actions from the fragments' lists. The tabs never swap fragments:
 * both fragments are added once, and the tab listeners only show or hide the containers.
 * onContextItemSelected tells actions apart by comparing the item title with string resources.
 * Image actions index GreetingsFragment.images with the row position from the menu info. Text
 * actions read messageFg's adapter at messageFg.mPosition.
 */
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.menu.DeewaliMenuActivity;
import com.seldarel.androdev.deepawali.messages.fragments.GreetingsFragment;
import com.seldarel.androdev.deepawali.messages.fragments.MessageFragment;
import com.seldarel.androdev.deepawali.models.Message;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MessageMainActivity extends DeewaliMenuActivity {

	AdView adView;
	GreetingsFragment greetingsFg;
	MessageFragment messageFg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		adView = (AdView) findViewById(R.id.ad_message);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// A recreated activity gets both fragments back from the fragment manager, under their tags.
		messageFg = (savedInstanceState == null) ? new MessageFragment()
				: (MessageFragment) getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName());
		greetingsFg = (savedInstanceState == null) ? new GreetingsFragment()
				: (GreetingsFragment) getSupportFragmentManager().findFragmentByTag(GreetingsFragment.class.getName());
		String smsText = getResources().getString(R.string.title_SMS);
		// The order of the addTab calls sets the tab order: messages first, greetings second.
		bar.addTab(bar.newTab().setText(smsText)
				.setTabListener(new MessageTabListener()));
		String greetingsText = getResources().getString(R.string.title_greetings);
		bar.addTab(bar.newTab().setText(greetingsText)
				.setTabListener(new GreetingsTabListener()));
		// Fragments are added only on a fresh start; after recreation the fragment manager
		// restores them itself, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Each fragment is added under its class name, the tag onCreate uses to find it after
			// recreation.
			ft.add(R.id.fragment_container, messageFg,	MessageFragment.class.getName());
			ft.add(R.id.fragment_greetings, greetingsFg,GreetingsFragment.class.getName());
			ft.commit();
		}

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
		adView = (AdView) findViewById(R.id.ad_message);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		finish();
		super.onDestroy();
	}

	/**
	 * Shows the message container while its tab is selected and sets it to GONE otherwise, so the
	 * hidden container takes no layout space.
	 */
	private class MessageTabListener implements ActionBar.TabListener {

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			MessageMainActivity.this.findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

		}
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			MessageMainActivity.this.findViewById(R.id.fragment_container).setVisibility(View.GONE);
		}
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}
	}

	/**
	 * Switches the greetings container the same way; reselecting a tab does nothing.
	 */
	private class GreetingsTabListener implements ActionBar.TabListener {
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			MessageMainActivity.this.findViewById(R.id.fragment_greetings).setVisibility(View.VISIBLE);

		}
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			MessageMainActivity.this.findViewById(R.id.fragment_greetings).setVisibility(View.GONE);
		}
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}
	}

	@Override
	@SuppressLint("ServiceCast")
	public boolean onContextItemSelected(MenuItem item) {

		Log.e("devtag", "MessageMainActivity onContextItemSelected");

		// The cast assumes the menu was opened from an AdapterView row, whose menu info carries
		// that row's position.
		AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		int _position = info.position;
		// Titles are compared as text; an item matching none of these resources reaches the last
		// branch and returns false, so the framework goes on handling it.
		if (item.getTitle().equals(getResources().getString(R.string.set_as_wallpaper))) {
			Bitmap orig = null;
			try {
				orig = BitmapFactory.decodeResource(getResources(),GreetingsFragment.images[_position]);
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int height = metrics.heightPixels;
				int width = metrics.widthPixels;
				Bitmap changed = Bitmap.createScaledBitmap(orig, width, height, true);

				WallpaperManager myWallpaperManager = (WallpaperManager) getApplicationContext()
						.getSystemService(Context.WALLPAPER_SERVICE);
				int imageWidth = myWallpaperManager.getDesiredMinimumWidth();
				Bitmap finalImage = null;
				// Padding is added only when the wallpaper manager wants more width than the
				// screen has, with half the surplus on each side: 1080 wanted on a 540 screen
				// gives 270 per side.
				int extraWidth = imageWidth - width;
				if(extraWidth > 0) {
					finalImage = addBorder(changed, extraWidth/2, 0);
				} else {
					finalImage = orig;
				}
				Bitmap bitmap = Bitmap.createScaledBitmap(finalImage, width, height, true);

				myWallpaperManager.setBitmap(bitmap);
				myWallpaperManager.suggestDesiredDimensions(width, height);
				Toast.makeText(getApplicationContext(), "Wallpaper Set",Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),"Failed!! Image Loading!! Please try again Later in few seconds!", Toast.LENGTH_SHORT).show(); 
			}
		} else if (item.getTitle().equals(getResources().getString(R.string.preview_image))) {
			// The preview receives the image index as the POSITION extra and looks it up in the
			// same images array.
			Intent msgIntent = new Intent(getApplicationContext(),
					GreetingsPreviewActivity.class);
			msgIntent.putExtra("POSITION", _position);
			startActivity(msgIntent);
		} else if (item.getTitle().equals(getResources().getString(R.string.share_picture))) {


			// Builds the same package-plus-resource-id URI as the preview's share handler and
			// offers it through a chooser.
			Uri uri = Uri.parse("android.resource://com.seldarel.androdev.deepawali/" +  GreetingsFragment.images[_position]);

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, "Share"));



		} else if (item.getTitle().equals(getResources().getString(R.string.share_message))) {

			// Text items use the position recorded by MessageFragment in mPosition, not
			// info.position.
			Message msg = messageFg.msgAdapter.getItem(messageFg.mPosition);
			// Unlike the picture share, this send intent is started directly, without a chooser.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,msg.getMessage());
			startActivity(intent); 
		} else if (item.getTitle().equals(getResources().getString(R.string.preview_message))) {

			Message msg = messageFg.msgAdapter.getItem(messageFg.mPosition);
			// The message text itself is passed on, not its position, so the preview does not
			// depend on the fragment's state.
			Intent msgIntent = new Intent(getApplicationContext(), TextMessagePreviewActivity.class);
			msgIntent.putExtra("MESSAGE", msg.getMessage());
			startActivity(msgIntent);
		}else{
			return false; 
		}
		return true;
	}
	/**
	 * Same as the helper in GreetingsPreviewActivity: a black canvas that is 2*(borderSize-offset)
	 * wider and 2*borderSize taller, with bmp drawn at (borderSize-offset, borderSize).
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
