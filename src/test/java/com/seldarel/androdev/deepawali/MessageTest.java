/*
 * Exercises the messages screen under Robolectric: the SMS and greetings tabs and which container
 * each shows, the context-menu actions on list rows and grid cells and the intents they start, the
 * two preview screens, the ad view on every screen and the messages database helper. openGreetings
 * selects the second tab and lets the main looper run, so the grid is present before it is read.
 */
package com.seldarel.androdev.deepawali;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.seldarel.androdev.deepawali.activity.GreetingsPreviewActivity;
import com.seldarel.androdev.deepawali.activity.MessageMainActivity;
import com.seldarel.androdev.deepawali.activity.TextMessagePreviewActivity;
import com.seldarel.androdev.deepawali.application.DeepawaliApplication;
import com.seldarel.androdev.deepawali.messages.fragments.GreetingsFragment;
import com.seldarel.androdev.deepawali.utils.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.seldarel.androdev.deepawali.Screens.chooseFromContextMenu;
import static com.seldarel.androdev.deepawali.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * Message texts in resource order; list row positions match these indices.
	 */
	private final String[] messages = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.text_messages);

	@Test
	public void smsTabListsMessagesAndPreviewsOrSharesThem() throws Exception {
		MessageMainActivity screen = (MessageMainActivity) Screens.openFromHome(R.string.label_message);
		ActionBar bar = screen.getSupportActionBar();
		// Two tabs, SMS first and greetings second; at start only the SMS container is visible.
		assertEquals(2, bar.getTabCount());
		assertEquals(screen.getString(R.string.title_SMS), bar.getTabAt(0).getText());
		assertEquals(screen.getString(R.string.title_greetings), bar.getTabAt(1).getText());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_container).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.fragment_greetings).getVisibility());

		ListView list = (ListView) screen.findViewById(R.id.list_message);
		assertEquals(messages.length, list.getCount());
		// The second row must carry index 1 of both the message array and the category array.
		View row = list.getChildAt(1);
		assertEquals(messages[1], ((TextView) row.findViewById(R.id.message_text)).getText().toString());
		assertEquals(screen.getResources().getStringArray(R.array.category_array)[1],
				((TextView) row.findViewById(R.id.message_category)).getText().toString());

		// Preview starts TextMessagePreviewActivity with the text as the MESSAGE extra; share
		// sends ACTION_SEND with the same text.
		chooseFromContextMenu(row, R.string.preview_message);
		Intent preview = shadowOf(screen).getNextStartedActivity();
		assertEquals(TextMessagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(messages[1], preview.getStringExtra("MESSAGE"));
		chooseFromContextMenu(row, R.string.share_message);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(messages[1], share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void greetingsTabSetsPreviewsAndSharesPictures() throws Exception {
		Activity screen = openGreetings();
		// Selecting the greetings tab hides the SMS container and shows the greetings one.
		assertEquals(View.GONE, screen.findViewById(R.id.fragment_container).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_greetings).getVisibility());

		GridView grid = (GridView) screen.findViewById(R.id.grid_greetings);
		// All pictures are laid out as children, so the child count equals the array length.
		assertEquals(GreetingsFragment.images.length, grid.getChildCount());
		View greeting = grid.getChildAt(2);
		// Setting the third picture as wallpaper shows a toast and stores a bitmap as wide as the
		// display.
		chooseFromContextMenu(greeting, R.string.set_as_wallpaper);
		assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels,
				shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		chooseFromContextMenu(greeting, R.string.preview_image);
		Intent preview = shadowOf(screen).getNextStartedActivity();
		assertEquals(GreetingsPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The POSITION extra carries the tapped grid position, 2.
		assertEquals(2, preview.getIntExtra("POSITION", -1));

		chooseFromContextMenu(greeting, R.string.share_picture);
		// Share goes through a chooser whose inner intent streams the picture as an
		// android.resource address ending in its resource id.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android.resource://com.seldarel.androdev.deepawali/" + GreetingsFragment.images[2],
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void rotationKeepsOneCopyOfEachTabAndSharesTheTappedMessage() {
		Activity home = Screens.openHome();
		Screens.tapText(home, R.string.label_message);
		// recreate destroys and rebuilds the activity, as a rotation does; after the looper runs
		// there must be exactly two fragments, one per tab, not a second copy of each.
		MessageMainActivity screen = Robolectric.buildActivity(MessageMainActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().recreate().get();
		Screens.idle();
		assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
		// After the rebuild the share action must still take the text of the tapped row.
		chooseFromContextMenu(((ListView) screen.findViewById(R.id.list_message)).getChildAt(1), R.string.share_message);
		assertEquals(messages[1], shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void textPreviewShowsAndSharesItsMessage() throws Exception {
		Activity screen = Screens.openFromHome(R.string.label_message);
		chooseFromContextMenu(((ListView) screen.findViewById(R.id.list_message)).getChildAt(2), R.string.preview_message);
		Activity preview = follow(screen);
		assertEquals(messages[2], ((TextView) preview.findViewById(R.id.message_preview_text)).getText().toString());
		// The preview's own share button sends the same text as plain text.
		Screens.tapText(preview, R.string.share_message);
		Intent share = shadowOf(preview).getNextStartedActivity();
		assertEquals("text/plain", share.getType());
		assertEquals(messages[2], share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void greetingPreviewShowsSharesAndSetsWallpaper() throws Exception {
		Activity screen = openGreetings();
		chooseFromContextMenu(((GridView) screen.findViewById(R.id.grid_greetings)).getChildAt(1), R.string.preview_image);
		Activity preview = follow(screen);
		// The preview shows the drawable at the tapped position, index 1.
		assertEquals(GreetingsFragment.images[1],
				shadowOf(((ImageView) preview.findViewById(R.id.greetingpreview)).getDrawable()).getCreatedFromResId());
		Screens.tapText(preview, R.string.share_picture);
		Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android.resource://com.seldarel.androdev.deepawali/" + GreetingsFragment.images[1],
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// Wallpaper set from the preview gives a bitmap as high as the display, while the grid
		// action above is checked by width.
		Screens.tapText(preview, R.string.set_as_wallpaper);
		assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
		assertEquals(preview.getResources().getDisplayMetrics().heightPixels,
				shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void everyScreenHoldsAndLoadsItsAdView() throws Exception {
		assertAd(Screens.openHome(), R.id.ad);
		assertAd(Screens.openFromHome(R.string.label_aarti), R.id.ad_aarti);
		assertAd(Screens.openFromHome(R.string.label_poojan), R.id.ad_vidhi);
		Activity messages = Screens.openFromHome(R.string.label_message);
		assertAd(messages, R.id.ad_message);
		chooseFromContextMenu(((ListView) messages.findViewById(R.id.list_message)).getChildAt(0), R.string.preview_message);
		assertAd(follow(messages), R.id.ad_message_preview);
		Activity greetings = openGreetings();
		chooseFromContextMenu(((GridView) greetings.findViewById(R.id.grid_greetings)).getChildAt(0), R.string.preview_image);
		assertAd(follow(greetings), R.id.ad_greeting_preview);
		Activity wallpapers = Screens.openFromHome(R.string.label_wallpaper);
		// Taps the cell whose index equals the number of online image addresses, so the grid must
		// hold more cells than that.
		chooseFromContextMenu(((GridView) wallpapers.findViewById(R.id.gridview)).getChildAt(DeepawaliApplication.imageUrls.length),
				R.string.preview_image);
		assertAd(follow(wallpapers), R.id.ad_wallpaper_preview);
	}

	@Test
	public void messagesDatabaseIsCreatedAndRecreatedOnUpgrade() {
		MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		// Inserts one row with two values.
		db.execSQL("insert into " + MySQLiteHelper.TABLE_MESSAGES + " values (?, ?)", new Object[] {"1", "Happy Diwali"});
		assertEquals(1, count(db));
		// An upgrade from 1 to 2 must leave the table empty.
		helper.onUpgrade(db, 1, 2);
		assertEquals(0, count(db));
		helper.close();
	}

	private static Activity openGreetings() throws ClassNotFoundException {
		MessageMainActivity screen = (MessageMainActivity) Screens.openFromHome(R.string.label_message);
		// The tab switch is applied only after the looper runs, which the idle call does.
		screen.getSupportActionBar().selectTab(screen.getSupportActionBar().getTabAt(1));
		Screens.idle();
		return screen;
	}

	private static void assertAd(Activity screen, int ad) {
		assertTrue(screen.findViewById(ad) instanceof AdView);
	}

	private static int count(SQLiteDatabase db) {
		// try-with-resources closes the cursor even if reading the count fails.
		try (Cursor cursor = db.rawQuery("select count(*) from " + MySQLiteHelper.TABLE_MESSAGES, null)) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}
}
