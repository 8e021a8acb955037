/*
 * Drives the app's screens in Robolectric tests the way a user would, and every action ends with
 * idle so its effects show before the next assertion. openHome, openFromHome and follow chain
 * screens: each reads the intent the last activity started and builds that activity. tapText and
 * shows find views by the text they display. The context menu helpers read the latest AlertDialog,
 * so the tapped view must be the one that just opened it.
 */
package com.seldarel.androdev.deepawali;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.activity.DeepawaliMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does in the tests: opens screens, taps, picks from context menus, waits. */
final class Screens {

	/**
	 * Runs the tasks now due on the main looper; taps and activity starts post work there that
	 * runs only when the looper is idled.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread run until done holds, for work that ends off it. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks done first, then sleeps and idles for at most 200 rounds of 25 ms (about five
		// seconds), after which the assertion fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The home screen, with the licence agreement accepted in its dialog where it shows. */
	static DeepawaliMainActivity openHome() {
		DeepawaliMainActivity home = Robolectric.setupActivity(DeepawaliMainActivity.class);
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog still showing is answered, and accepting it is followed by idle so the
		// dismissal takes effect before the home screen is used.
		if (eula.isShowing()) {
			eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		return home;
	}

	/** Opens a screen by its button on the home screen. */
	static Activity openFromHome(int label) throws ClassNotFoundException {
		DeepawaliMainActivity home = openHome();
		tapText(home, label);
		return follow(home);
	}

	/** Opens the screen that the activity started, resolving its intent as Android would. */
	static Activity follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started intent
		// is followed once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Resolving through the package manager lets an implicit intent work too, as long as a
		// declared activity matches it.
		ComponentName component = intent.resolveActivity(from.getPackageManager());
		// asSubclass throws if the resolved class is not an Activity; setup runs it through
		// create, start and resume.
		Activity next = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		idle();
		return next;
	}

	/** The titles of the context menu that a tap on the view opens. */
	static List<String> tapForContextMenu(View view) {
		// A row without a click listener of its own passes the tap to its list, as a touch would.
		if (!view.performClick()) {
			// The parent is cast to AdapterView, so the view must be a direct child of a list or
			// grid.
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		idle();
		// Each adapter item is cast to MenuItem, so the latest dialog must be the context menu
		// this tap opened, not another dialog.
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
		}
		return titles;
	}

	/** Taps the view, then the context menu item with the given title. */
	static void chooseFromContextMenu(View view, int title) {
		List<String> titles = tapForContextMenu(view);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The title is resolved in the view's own context so that it matches the strings the menu
		// shows.
		shadowOf(menu).clickOnItem(titles.indexOf(view.getContext().getString(title)));
		idle();
	}

	/**
	 * True when any TextView in the window shows exactly this text.
	 */
	static boolean shows(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text) != null;
	}

	/** Taps the view on the screen that shows the given text. */
	static void tapText(Activity activity, int text) {
		// find gives null when no view shows the text, so a missing label fails here with a
		// NullPointerException.
		View view = find(activity.getWindow().getDecorView(), activity.getString(text));
		view.performClick();
		idle();
	}

	/**
	 * Depth-first in child order, checking a view before its children, so with duplicate texts the
	 * first in layout order wins; contentEquals compares characters only, so styled text matches
	 * its plain string.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
