/*
 * Covers the home flow under Robolectric: the full-screen splash that opens home and finishes, the
 * licence dialog shown once per version until accepted, the four home buttons, the options menu
 * items, the language toggle and Up navigation. The static helpers of Screens start the screens
 * and follow the intents they send.
 */
package com.seldarel.androdev.deepawali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.activity.AartiMainActivity;
import com.seldarel.androdev.deepawali.activity.DeepawaliMainActivity;
import com.seldarel.androdev.deepawali.activity.MessageMainActivity;
import com.seldarel.androdev.deepawali.activity.SplashActivity;
import com.seldarel.androdev.deepawali.activity.VidhiMainActivity;
import com.seldarel.androdev.deepawali.activity.WallpaperMainActivity;
import com.seldarel.androdev.deepawali.constant.AppConstants;
import com.seldarel.androdev.deepawali.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldarel.androdev.deepawali.Screens.follow;
import static com.seldarel.androdev.deepawali.Screens.idle;
import static com.seldarel.androdev.deepawali.Screens.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void splashShowsFullScreenThenOpensHomeAndFinishes() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The splash window must carry the full-screen flag.
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Nothing is started at once; home only opens after the splash waits.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// Polls until the splash has started its next activity.
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The splash must have finished itself once home is started.
		assertTrue(splash.isFinishing());
		assertTrue(follow(splash) instanceof DeepawaliMainActivity);
	}

	@Test
	public void agreementShowsOncePerVersionUntilAccepted() {
		DeepawaliMainActivity home = Robolectric.setupActivity(DeepawaliMainActivity.class);
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());
		// Not cancelable, so back cannot skip the agreement.
		assertFalse(shadowOf(eula).isCancelable());
		assertEquals(home.getString(R.string.eula_title), shadowOf(eula).getTitle().toString());

		// The click's queued work runs before the dialog and the stored flag are checked.
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(eula.isShowing());
		// Stored under the prefix plus 1, the version code this build runs with.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean(AppConstants.EULA_PREFIX + 1, false));
		Robolectric.setupActivity(DeepawaliMainActivity.class);
		// The latest dialog is still the first one, so the second home start showed no new
		// agreement.
		assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void declineClosesHome() {
		DeepawaliMainActivity home = Robolectric.setupActivity(DeepawaliMainActivity.class);
		// Declining stores no flag, so the next start below shows the dialog again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		Robolectric.setupActivity(DeepawaliMainActivity.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		DeepawaliMainActivity home = openHome();
		// The first child of the content view holds the home buttons in order.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		// Expected screen for each button position, in order.
		Class<?>[] screens = {VidhiMainActivity.class, AartiMainActivity.class, WallpaperMainActivity.class, MessageMainActivity.class};
		for (int i = 0; i < screens.length; i++) {
			buttons.getChildAt(i).performClick();
			assertEquals(screens[i], follow(home).getClass());
		}
	}

	@Test
	public void menuItemsDoWhatTheySay() throws Exception {
		DeepawaliMainActivity home = openHome();
		shadowOf(home).clickMenuItem(R.id.action_manual);
		// Manual and About both open the text screen, each with its own body.
		assertText(home.getString(R.string.manual_text), follow(home));
		shadowOf(home).clickMenuItem(R.id.action_about_us);
		assertText(home.getString(R.string.about_text), follow(home));

		shadowOf(home).clickMenuItem(R.id.action_share_app);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the share string followed directly by the store address constant.
		assertEquals(home.getString(R.string.text_share_with_others) + AppConstants.GOOGLE_PLAY_DEEWALI_SHARE_URI,
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(home).clickMenuItem(R.id.action_rate_us);
		// Rate us and other apps each start a view intent on a market address.
		assertEquals("market://details?id=com.seldarel.androdev.deepawali", shadowOf(home).getNextStartedActivity().getDataString());
		shadowOf(home).clickMenuItem(R.id.action_other_apps);
		assertEquals("market://search?q=pub:seldarel", shadowOf(home).getNextStartedActivity().getDataString());

		shadowOf(home).clickMenuItem(R.id.action_exit);
		// Exit starts the launcher's home screen and finishes this activity.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());
	}

	@Test
	public void languageSwitchesToHindiAndBack() throws Exception {
		DeepawaliMainActivity home = openHome();
		shadowOf(home).clickMenuItem(R.id.action_language);
		// The toggle shows a toast, finishes and restarts home, which then shows its labels in the
		// other language.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Changes will be reflected"));
		assertTrue(home.isFinishing());
		Activity hindi = follow(home);
		assertText("पूजन विधि", hindi);

		shadowOf(hindi).clickMenuItem(R.id.action_language);
		// A second toggle returns the labels to English.
		assertText("Poojan Vidhi", follow(hindi));
	}

	@Test
	public void storedHindiHoldsAtAFreshStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The language stored before any screen starts must apply on a fresh start, shown by the
		// first aarti text matching the switched resources.
		new SessionManager(app, app.getResources()).toggleLanguage();
		Activity aarti = Screens.openFromHome(R.string.label_aarti);
		assertEquals(aarti.getResources().getStringArray(R.array.aarti_text)[0],
				((TextView) aarti.findViewById(R.id.arti_content)).getText().toString());
		assertTrue(((TextView) aarti.findViewById(R.id.arti_content)).getText().toString().startsWith("श्री गणेश"));
	}

	@Test
	public void upReturnsHome() throws Exception {
		AartiMainActivity aarti = (AartiMainActivity) Screens.openFromHome(R.string.label_aarti);
		// The Up item must be handled, with home as the parent activity.
		assertTrue(shadowOf(aarti).clickMenuItem(android.R.id.home));
		assertEquals(DeepawaliMainActivity.class.getName(), aarti.getSupportParentActivityIntent().getComponent().getClassName());
	}

	private static void assertText(String text, Activity screen) {
		// The failure message names both the expected text and the screen.
		assertTrue(text + " on " + screen, Screens.shows(screen, text));
	}
}
