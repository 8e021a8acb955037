/*
 * Base screen that applies the saved language, builds the action-bar menu and routes each menu
 * choice to another screen, a share picker, a store page or the home screen. onCreate reads the
 * language flag through SessionManager, switches the process default locale and the resources'
 * configuration, and then keeps a SessionManager for later toggling. Choosing the language item
 * flips the stored flag, applies the new locale and relaunches the activity with its own intent,
 * so that onCreate reads the flag again.
 */
package com.seldarel.androdev.deepawali.menu;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.constant.AppConstants;
import com.seldarel.androdev.deepawali.utils.SessionManager;

import java.util.Locale;

public class DeewaliMenuActivity extends ActionBarActivity {

	/**
	 * Protected so subclasses can use it; the menu handler calls its toggle to flip the stored
	 * language.
	 */
	protected SessionManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stored language is applied before the screen's texts and the aarti array are loaded.
		setLocale(new SessionManager(this, getResources()).checkLanguageEnglish() ? "en_GB" : "hi");
		// A second instance is built because the one above was created before the locale change,
		// so its aarti array is in the previous language; that one is used only to read the flag.
		sessionManager = new SessionManager(this, getResources());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.deepawali_main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Changes the process-wide default locale and this context's resources, and always returns
	 * true.
	 */
	private boolean setLocale(String localeCode) {
		// "en_GB" names a country after the underscore; "hi" names none.
		String[] parts = localeCode.split("_");
		Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		// Only the locale is set on a fresh Configuration, and updateConfiguration applies it to
		// the base context's resources, so later getString and getStringArray calls resolve in
		// that language.
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		return true;
	}

	/**
	 * Called when an item in the action bar is selected.
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_manual:
			// Started by an implicit action string, so some activity must declare a matching
			// intent filter or startActivity throws ActivityNotFoundException.
			Intent iManual = new Intent("com.seldarel.androdev.menu.MANUAL");
			startActivity(iManual);
			break;
		case R.id.action_language:
			// toggleLanguage returns the new flag, true meaning English: from the default English
			// it stores false and "hi" is applied.
			setLocale(sessionManager.toggleLanguage() ? "en_GB" : "hi");
			Toast.makeText(getBaseContext(), "Changes will be reflected correctly when the app will be restarted!!", Toast.LENGTH_LONG).show();
			// Finishing and restarting with the same intent rebuilds the screen, so onCreate
			// applies the stored language and reloads the texts.
			Intent currentIntent = getIntent();
			finish();
			startActivity(currentIntent);
			break;
		case R.id.action_about_us:
			Intent iAbout = new Intent("com.seldarel.androdev.menu.ABOUT");
			startActivity(iAbout);
			break;
		case R.id.action_share_app:
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			// The store URI is appended straight after the resource text; no separator is added
			// here.
			String shareText = this.getString(R.string.text_share_with_others) + AppConstants.GOOGLE_PLAY_DEEWALI_SHARE_URI;

			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			// createChooser makes the system show an app picker each time rather than using a
			// default app.
			Intent chooserIntent = Intent.createChooser(shareIntent, "Share");
			startActivity(chooserIntent);
			break;
		case R.id.action_rate_us:
			// A market: URI needs an installed app that handles it; with none, startActivity
			// throws ActivityNotFoundException, which nothing here catches.
			Uri rateURI = Uri.parse("market://details?id=com.seldarel.androdev.deepawali");
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateURI);
			startActivity(rateIntent);
			break;
		case R.id.action_other_apps:
			Uri devURI = Uri.parse(AppConstants.GOOGLE_PLAY_DEVELOPER_URI);
			Intent devUriIntent = new Intent(Intent.ACTION_VIEW, devURI);
			startActivity(devUriIntent);
			break;
		case R.id.action_exit:
			// Sends the user to the home screen, then finishes only this activity; other
			// activities of the app are not finished here.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(startMain);
			finish();
			break;

		}
		// Every handled case breaks to here, so the superclass result is returned even for items
		// handled above.
		return super.onOptionsItemSelected(item);

	}

}
