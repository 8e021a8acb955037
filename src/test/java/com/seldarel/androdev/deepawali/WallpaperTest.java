/*
 * Tests the wallpaper grid, its preview screen and ImageLoader against locally served images.
 * Before any test, startImageHost writes a blank 400x300 PNG for each online URL except the last,
 * at that URL's path under a temporary folder, and serves the folder over HTTPS; stopImageHost
 * closes the host after all tests. The tests open screens through Screens and wait for downloads
 * with waitFor. isBitmap tells a fetched or scaled bitmap from a resource drawable, and
 * assertScreenSizedWallpaper checks the bitmap that was set as wallpaper.
 */
package com.seldarel.androdev.deepawali;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.seldarel.androdev.deepawali.activity.TouchImageView;
import com.seldarel.androdev.deepawali.activity.WallpaperMainActivity;
import com.seldarel.androdev.deepawali.activity.WallpaperPreviewActivity;
import com.seldarel.androdev.deepawali.utils.ImageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import imagehost.ImageHost;

import static com.seldarel.androdev.deepawali.Screens.chooseFromContextMenu;
import static com.seldarel.androdev.deepawali.Screens.idle;
import static com.seldarel.androdev.deepawali.Screens.waitFor;
import static com.seldarel.androdev.deepawali.application.DeepawaliApplication.imageUrls;
import static com.seldarel.androdev.deepawali.application.DeepawaliApplication.wallpapers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online images come from the image host stand-in, which serves all but the last of them. The
 * JDK's TLS server that it uses can't start while Robolectric's Conscrypt provider is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WallpaperTest {

	/**
	 * The last online URL gets no file on the host and so never loads; the tests use it for the
	 * failure paths.
	 */
	private static final String MISSING = imageUrls[imageUrls.length - 1];
	private static ImageHost host;

	@BeforeClass
	public static void startImageHost() throws Exception {
		File root = Files.createTempDirectory("imagehost").toFile();
		for (String url : Arrays.asList(imageUrls).subList(0, imageUrls.length - 1)) {
			// The URL's path becomes the file's place under root, which is how the host finds it
			// by request path.
			File file = new File(root, new URL(url).getPath());
			file.getParentFile().mkdirs();
			// Only the 400 by 300 size matters; later checks expect halves or quarters of it where
			// the app scales the image down.
			ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		}
		host = new ImageHost(root);
	}

	@AfterClass
	public static void stopImageHost() {
		host.close();
	}

	@Test
	public void gridShowsOnlineThenBundledImagesAndItsMenuActs() throws Exception {
		Activity grid = Screens.openFromHome(R.string.label_wallpaper);
		assertTrue(grid instanceof WallpaperMainActivity);
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(3, gridView.getNumColumns());
		// One child per image, online images first and then bundled ones; the 1000dp-high screen
		// lets every cell be laid out, since a GridView creates children only for visible cells.
		assertEquals(imageUrls.length + wallpapers.length, gridView.getChildCount());
		ImageView online = (ImageView) gridView.getChildAt(0);
		// The grid cell holds the online image at half size, 400x300 down to 200x150.
		waitFor(() -> isBitmap(online.getDrawable(), 200, 150));
		// The first bundled image sits at index imageUrls.length and must be a square bitmap as
		// wide as the online cell.
		assertTrue(isBitmap(((ImageView) gridView.getChildAt(imageUrls.length)).getDrawable(), online.getWidth(), online.getWidth()));
		assertEquals(Arrays.asList(grid.getString(R.string.set_as_wallpaper), grid.getString(R.string.preview_image),
				grid.getString(R.string.share_picture)), Screens.tapForContextMenu(online));

		// Position 0 is an online image and imageUrls.length + 1 is the second bundled one; both
		// must give a wallpaper the size of the display.
		for (int position : new int[] {0, imageUrls.length + 1}) {
			chooseFromContextMenu(gridView.getChildAt(position), R.string.set_as_wallpaper);
			assertEquals(grid.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
			assertScreenSizedWallpaper(grid);
		}

		// imageUrls.length - 1 is MISSING, which the host answers with 404, so setting it must
		// give the error toast.
		chooseFromContextMenu(gridView.getChildAt(imageUrls.length - 1), R.string.set_as_wallpaper);
		assertEquals(grid.getString(R.string.error_wallpaper_Set), ShadowToast.getTextOfLatestToast());

		chooseFromContextMenu(gridView.getChildAt(5), R.string.preview_image);
		Intent preview = shadowOf(grid).getNextStartedActivity();
		assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview is told which grid position to show through the "position" extra.
		assertEquals(5, preview.getIntExtra("position", -1));

		chooseFromContextMenu(gridView.getChildAt(imageUrls.length + 2), R.string.share_picture);
		// Sharing starts a chooser whose EXTRA_INTENT carries the send intent. Its stream is the
		// bundled image's resource URI, and wallpapers[2] is the third bundled image, at grid
		// position imageUrls.length + 2.
		Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android.resource://com.seldarel.androdev.deepawali/" + wallpapers[2],
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void previewStepsWithWrapZoomsPansSharesAndSets() throws Exception {
		Activity grid = Screens.openFromHome(R.string.label_wallpaper);
		chooseFromContextMenu(((GridView) grid.findViewById(R.id.gridview)).getChildAt(0), R.string.preview_image);
		Activity preview = Screens.follow(grid);
		assertTrue(preview instanceof WallpaperPreviewActivity);
		TouchImageView image = (TouchImageView) preview.findViewById(R.id.imgDisplay);
		// Previewing grid position 0 shows the online image at its full 400x300 size.
		waitFor(() -> isBitmap(image.getDrawable(), 400, 300));

		// Stepping left from the first position wraps to the last bundled image.
		preview.findViewById(R.id.move_wallpaper_left_button).performClick();
		assertEquals(wallpapers[wallpapers.length - 1], shadowOf(image.getDrawable()).getCreatedFromResId());
		// Stepping right from the last wraps back to position 0, whose online image loads again.
		preview.findViewById(R.id.move_wallpaper_right_button).performClick();
		waitFor(() -> isBitmap(image.getDrawable(), 400, 300));
		// Starting at 0, imageUrls.length steps right land on index imageUrls.length, the first
		// bundled image.
		for (int i = 0; i < imageUrls.length; i++) {
			preview.findViewById(R.id.move_wallpaper_right_button).performClick();
		}
		assertEquals(wallpapers[0], shadowOf(image.getDrawable()).getCreatedFromResId());
		idle();

		// Copied before the drag, because getImageMatrix hands back the view's live matrix, which
		// the gesture changes.
		Matrix fitted = new Matrix(image.getImageMatrix());
		// A one-finger drag from (100,100) to (140,130) must shift the image by 40 right and 30
		// down.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 140, 130);
		touch(image, MotionEvent.ACTION_UP, 140, 130);
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		float[] before = new float[9];
		fitted.getValues(before);
		assertEquals(before[Matrix.MTRANS_X] + 40, values[Matrix.MTRANS_X], 0.1f);
		assertEquals(before[Matrix.MTRANS_Y] + 30, values[Matrix.MTRANS_Y], 0.1f);
		// Two fingers spreading apart must scale the image by more than half again.
		pinch(image);
		image.getImageMatrix().getValues(values);
		assertTrue(values[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.5f);

		Screens.tapText(preview, R.string.label_share);
		Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android.resource://com.seldarel.androdev.deepawali/" + wallpapers[0],
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		Screens.tapText(preview, R.string.set_as_wallpaper);
		// The preview's toast is compared with this literal text rather than with a string
		// resource.
		assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
		assertScreenSizedWallpaper(preview);
	}

	@Test
	public void loaderShowsPlaceholderThenImageAndKeepsReusedViews() throws Exception {
		// A plain activity gives ImageLoader a context with no wallpaper screen around it.
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageLoader loader = new ImageLoader(activity);
		ImageView view = new ImageView(activity);
		// With 50 as the last argument the test expects 100x75, a quarter of each side of 400x300,
		// with the placeholder shown until the image arrives.
		loader.DisplayImage(imageUrls[1], R.drawable.loader, view, 50);
		assertEquals(R.drawable.loader, shadowOf(view.getDrawable()).getCreatedFromResId());
		waitFor(() -> isBitmap(view.getDrawable(), 100, 75));

		ImageView reused = new ImageView(activity);
		// The later request, for MISSING, takes over the same view, so the finished download of
		// imageUrls[2] must not be put into it, and the failed one leaves the placeholder.
		loader.DisplayImage(imageUrls[2], R.drawable.loader, reused);
		loader.DisplayImage(MISSING, R.drawable.loader, reused);
		// The half second lets both downloads end before the view is checked.
		Thread.sleep(500);
		idle();
		assertEquals(R.drawable.loader, shadowOf(reused.getDrawable()).getCreatedFromResId());

		// getDisplayImage gives null for an image that can't be fetched, and imageUrls[3] at the
		// full 400 width.
		assertNull(loader.getDisplayImage(MISSING));
		assertEquals(400, loader.getDisplayImage(imageUrls[3]).getWidth());
	}

	private static boolean isBitmap(Drawable drawable, int width, int height) {
		// Drawables made straight from a resource ID, such as the loader placeholder, are
		// rejected; getCreatedFromResId is -1 only for drawables built some other way.
		if (!(drawable instanceof BitmapDrawable) || shadowOf(drawable).getCreatedFromResId() != -1) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getWidth() == width && bitmap.getHeight() == height;
	}

	private static void assertScreenSizedWallpaper(Activity activity) {
		// The bitmap that WallpaperManager received for the system wallpaper must match the
		// display's pixel size.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight());
	}

	private static void touch(ImageView view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, with one pointer at (x, y) and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void pinch(ImageView view) {
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		// Per step the first finger sits at (a, a) and the second at (b, b), so their gap on each
		// axis grows from 20 to 420 in steps of 80.
		float[][] steps = {{140, 160}, {100, 200}, {60, 240}, {20, 280}, {-20, 320}, {-60, 360}};
		for (int i = 0; i < steps.length; i++) {
			MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
			MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
			first.x = first.y = steps[i][0];
			second.x = second.y = steps[i][1];
			// The first step puts the second finger down, with its pointer index 1 in the action's
			// index bits; later steps move both fingers.
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			if (i == 0) {
				// Before that comes a one-finger ACTION_DOWN, as a real gesture begins with the
				// first finger alone.
				view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, ids,
						new MotionEvent.PointerCoords[] {first}, 0, 0, 1, 1, 0, 0, 0, 0));
			}
			// Event times run 10, 30, 50 ms after the down, so each move comes after the one
			// before.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i + 10, action, 2, ids,
					new MotionEvent.PointerCoords[] {first, second}, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
