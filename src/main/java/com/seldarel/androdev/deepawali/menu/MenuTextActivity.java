/*
 * Builds a single padded text screen whose title and body depend on the intent action: the MANUAL
 * action picks the manual strings, and any other action picks the about strings.
 */
package com.seldarel.androdev.deepawali.menu;

import android.os.Bundle;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.R;

/**
 * The Manual and About us screens of the options menu: the MANUAL action shows the manual text,
 * the ABOUT action the about text.
 */
public class MenuTextActivity extends DeewaliMenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The constant is the receiver, so a null action compares false and leads to the about
		// texts.
		boolean manual = "com.seldarel.androdev.menu.MANUAL".equals(getIntent().getAction());
		setTitle(manual ? R.string.action_manual : R.string.action_about_us);
		TextView textView = new TextView(this);
		// These are raw pixels, not dp.
		textView.setPadding(32, 32, 32, 32);
		textView.setText(manual ? R.string.manual_text : R.string.about_text);
		setContentView(textView);
	}
}
