/*
 * Decides in the constructor whether this version's agreement has been accepted. If it has not, it
 * shows a dialog that neither back nor an outside tap can dismiss. Accepting stores true under
 * EULA_PREFIX plus the version code, so a new version code asks again. Declining finishes the
 * activity and stores nothing, so the dialog comes back on the next start.
 */
package com.seldarel.androdev.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.constant.AppConstants;

/**
 * Shows the licence agreement once for each version of the app. Accept records it in the default
 * preferences under EULA_PREFIX plus the version code; Decline closes the activity.
 */
public class EndUserLicenseAgreement {

	public EndUserLicenseAgreement(final Activity activity) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		final String eulaKey;
		try {
			eulaKey = AppConstants.EULA_PREFIX
					+ activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing entry for the app's own package is treated as an error rather than a
			// reason to skip the dialog.
			throw new IllegalStateException(e);
		}
		// When already accepted, the constructor returns and no dialog is built.
		if (prefs.getBoolean(eulaKey, false)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.eula_title)
				.setMessage(R.string.eula_text)
				.setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is stored before the dialog
						// closes.
						prefs.edit().putBoolean(eulaKey, true).commit();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.eula_decline, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
