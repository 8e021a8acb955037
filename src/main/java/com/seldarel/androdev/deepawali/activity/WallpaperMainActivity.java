package com.seldarel.androdev.deepawali.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.application.DeepawaliApplication;
import com.seldarel.androdev.deepawali.constant.AppConstants;
import com.seldarel.androdev.deepawali.menu.DeewaliMenuActivity;
import com.seldarel.androdev.deepawali.utils.ImageLoader;
import com.seldarel.androdev.deepawali.utils.Utils;

/**
 * Wallpaper Main Activity displays list of Wallpapers in Grid View format Each
 * grid element provides three options "Set Wallpaper", "Preview" and "Share"
 */
public class WallpaperMainActivity extends DeewaliMenuActivity {
	private Context _context;
	private Utils utils;
	private GridView gridView;
	private int columnWidth;
	private static ImageLoader imageLoader;
	private static String[] imageUrls;
	private static int[] wallpapers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_gridlayout);
		// Grid positions cover online images first, then bundled ones: a position below
		// imageUrls.length indexes imageUrls, and any later position maps to wallpapers[position -
		// imageUrls.length].
		imageUrls = DeepawaliApplication.imageUrls;
		wallpapers = DeepawaliApplication.wallpapers;		
		_context = this;
		// The loader is static so the static adapter class can reach it, and each onCreate
		// replaces it.
		imageLoader = new ImageLoader(_context);
		utils = new Utils(this);
		gridView = (GridView) findViewById(R.id.gridview);
		// Must run before the adapter is built, because it sets columnWidth, which the adapter
		// uses as the thumbnail size.
		initializeGridLayout();
		WallpaperAdapter adapter = new WallpaperAdapter(this, columnWidth);
		gridView.setAdapter(adapter);
		// Lets item clicks that call showContextMenu, and long presses, open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(gridView);
		
	}
	/*
	 * Initializing Grid View
	 */
	private void initializeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				AppConstants.GRID_PADDING, r.getDisplayMetrics());

		// Three columns share the width left after four 10dp gaps. For example, a 1080 px screen
		// at density 3 gives padding 30, so (1080 - 120) / 3 = 320.
		columnWidth = (int) ((utils.getScreenWidth() - ((AppConstants.NUM_OF_COLUMNS + 1) * padding)) / AppConstants.NUM_OF_COLUMNS);
		gridView.setNumColumns(AppConstants.NUM_OF_COLUMNS);
		gridView.setColumnWidth(columnWidth);
		// NO_STRETCH keeps each column at the computed width, so the square thumbnails fill it
		// exactly.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}
	/**
	 * Builds the context menu with the actions available for a wallpaper
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_the_action));
		// All three items get the same id, the grid's view id, so onContextItemSelected can tell
		// them apart only by title.
		menu.add(Menu.NONE, v.getId(), Menu.NONE,
				getResources().getString(R.string.set_as_wallpaper));
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.preview_image));
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.share_picture));
		
	}
	/*
	 * When any of the button is clicked it does the action to selected image
	 * based on the button clicked
	 */
	@Override
	@SuppressLint("ServiceCast")
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// This is the combined grid position, so the same online-then-bundled split applies.
		int _position = info.position;
		if (item.getTitle().equals(
				(getResources().getString(R.string.set_as_wallpaper)))) {
			try {
				// get the actual bitmap
				Bitmap bitmap;
				// Online images come from the loader, and bundled ones are decoded from resources
				// at full size.
				if(_position < imageUrls.length) bitmap =  imageLoader.getDisplayImage(imageUrls[_position]);
				else bitmap = BitmapFactory.decodeResource(getResources(), wallpapers[_position-imageUrls.length]);

				// get the screen dimensions
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int height = metrics.heightPixels;
				int width = metrics.widthPixels;

				// Scales to the exact screen size whatever the source's aspect ratio.
				Bitmap wallpaper = Bitmap.createScaledBitmap(bitmap, width,
						height, true);

				// the bitmap needs to be scaled based on the wallpaper manager
				// desired dimensions
				WallpaperManager myWallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
				// if the manager expects a bitmap wider than the screen, a
				// black border is added on the left and right hand sides
				// before the image is scaled back to the screen size
				int desiredWidth = myWallpaperManager
						.getDesiredMinimumWidth();
				// addBorder pads top and bottom as well as the sides. For example, a 1080x1920
				// screen with a desired width of 2160 gives a 540 px border, a 2160x3000 bitmap,
				// and a scale back to 1080x1920.
				int widthDiff = desiredWidth - width;
				if (widthDiff > 0) {
					wallpaper = addBorder(wallpaper, widthDiff / 2, 0);
				}

				wallpaper = Bitmap.createScaledBitmap(wallpaper, width, height,
						true);
				myWallpaperManager.setBitmap(wallpaper);
				// Called after setBitmap to ask for screen-sized wallpaper dimensions.
				myWallpaperManager.suggestDesiredDimensions(width, height);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wallpaper_set),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any failure while loading, scaling or setting the image ends here with the same
				// error toast.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_wallpaper_Set),
						Toast.LENGTH_SHORT).show();
			}
		} else if (item.getTitle().equals(
				(getResources().getString(R.string.preview_image)))) {
			// The preview receives the combined position and uses the same index split.
			Intent i = new Intent(_context, WallpaperPreviewActivity.class);
			// passing array index
			i.putExtra("position", _position);
			_context.startActivity(i);
		}else if (item.getTitle().equals((getResources().getString(R.string.share_picture)))) {
			try {
				Uri uri;
				// Get the bitmap object and covert to Uri to share
				if(_position < imageUrls.length){
					Bitmap bitmap = imageLoader.getDisplayImage(imageUrls[_position]);
					// The bitmap is written into the media store with the URL as its title, and
					// the returned string is parsed as the shared URI.
					String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, imageUrls[_position], null);
					 uri = Uri.parse(pathofBmp);
				}
				else {
					// Bundled wallpapers are shared by resource id through an android.resource
					// URI, without a copy.
					uri = Uri.parse("android.resource://com.seldarel.androdev.deepawali/" + wallpapers[_position-imageUrls.length]);
				}
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, "Share"));
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_low_memory),
						Toast.LENGTH_SHORT).show();
			}
		}else {
			// Returning false leaves other menu items to other handlers.
			return false;
		}
		return true;
	}

	/*
	 * Adds a black border around the image.
	 */
	private Bitmap addBorder(Bitmap bmp, int borderSize, int offset) {
		// Width grows by 2 * (borderSize - offset) and height by 2 * borderSize. For example,
		// borderSize 10 and offset 4 turn 100x50 into 112x70, with the image drawn at (6, 10).
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ (borderSize - offset) * 2, bmp.getHeight() + borderSize * 2,
				bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bmp, borderSize - offset, borderSize, null);
		return bmpWithBorder;
	}
	/*
	 * This is an Wallpaper Adapter for displaying thumbnails of the wallpapers
	 * array and of the online images. 
	 * The thumbnails are displayed "centrecrop" and scaled to the column width.
	 */
	public static class WallpaperAdapter extends BaseAdapter {		
		private final Context mContext;
		private final Bitmap[] wallpaperImages;
		private final int imageWidth;
		public WallpaperAdapter(Activity context, int imageWidth) {
			// Every bundled wallpaper is decoded once at full resolution and held for the
			// adapter's lifetime.
			wallpaperImages = new Bitmap[wallpapers.length];
			mContext = context;
			this.imageWidth = imageWidth;
			for (int i = 0; i < wallpapers.length; i++) {
				wallpaperImages[i] = BitmapFactory.decodeResource(
						context.getResources(), wallpapers[i]);
			}
		}

		static class ViewHolder {
			public ImageView image;
		}
		@Override
		public int getCount() {
			// Covers both sources, and getView handles them in the same online-then-bundled order.
			return wallpapers.length+imageUrls.length;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Online images come first, as in getView, then the bundled wallpapers.
			return (position < imageUrls.length) ? imageUrls[position] : wallpaperImages[position-imageUrls.length];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, 
				ViewGroup parent) {
			View itemRowView = convertView;
			// Image view which contains image bitmap
			ImageView imageView;
			if (itemRowView == null) {
				imageView = new ImageView(mContext);
			}
			else {
				imageView = (ImageView) convertView;
			}
			// Scale type and size are set on every call because recycled views are reused. Online
			// positions load through the loader, and bundled ones get a fresh square copy scaled
			// to imageWidth.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new GridView.LayoutParams(imageWidth,
					imageWidth));
			// Set the Bitmap into imageView, load image as thumbnail based on
			// position
			 if(position<imageUrls.length)imageLoader.DisplayImage(imageUrls[position], R.drawable.loader, imageView, imageWidth);
			 else{ Bitmap bitmap = Bitmap.createScaledBitmap(
					wallpaperImages[position-imageUrls.length], imageWidth,
					imageWidth, false);
			imageView.setImageBitmap(bitmap);
			}
			// attaching listener to images
			imageView.setOnClickListener(new OnImageClickListener(position));
			itemRowView = imageView;

			return itemRowView;
		}

		public void onListItemClick(ListView l, View v, int position, long id) {
			v.showContextMenu();

		}

		/**
		 * When Image is clicked the context menu with the wallpaper options
		 * is displayed
		 */
		class OnImageClickListener implements View.OnClickListener {

			int position;

			// constructor
			public OnImageClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				// The grid supplies AdapterContextMenuInfo for its child, so onContextItemSelected
				// reads this item's position.
				v.showContextMenu();
			}

		}
	}

}
