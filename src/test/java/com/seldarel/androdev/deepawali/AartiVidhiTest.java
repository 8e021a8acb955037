/*
 * Exercises the aarti and poojan vidhi screens under Robolectric: the text size buttons, the left
 * and right buttons that step through the aarti texts with matching pictures, and the background
 * toggle. Through SessionManager it also checks that size and background settings are stored and
 * shared between screens, that sizes stay within bounds and that stepping wraps at both ends.
 */
package com.seldarel.androdev.deepawali;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.activity.AartiMainActivity;
import com.seldarel.androdev.deepawali.activity.VidhiMainActivity;
import com.seldarel.androdev.deepawali.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AartiVidhiTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Aarti texts in resource order; each index has its own picture, such as 0 ganesh, 1 laxmi and
	 * 3 raam.
	 */
	private final String[] aartis = app.getResources().getStringArray(R.array.aarti_text);

	@Test
	public void aartiScreenResizesStepsAndTogglesPictures() throws Exception {
		Activity aarti = Screens.openFromHome(R.string.label_aarti);
		assertTrue(aarti instanceof AartiMainActivity);
		TextView text = (TextView) aarti.findViewById(R.id.arti_content);
		View scroll = aarti.findViewById(R.id.aartitextscroll);
		assertEquals(aartis[0], text.getText().toString());
		assertEquals(R.drawable.ganesh, picture(scroll));

		aarti.findViewById(R.id.size_inc_button).performClick();
		// Each click moves the size by 3 from a start of 30: one up gives 33, and two down from
		// there give 27.
		assertEquals(33f, text.getTextSize(), 0.1f);
		aarti.findViewById(R.id.size_dec_button).performClick();
		aarti.findViewById(R.id.size_dec_button).performClick();
		assertEquals(27f, text.getTextSize(), 0.1f);

		// The left button steps forward, from index 0 to 1.
		aarti.findViewById(R.id.move_left_button).performClick();
		assertEquals(aartis[1], text.getText().toString());
		assertEquals(R.drawable.laxmi, picture(scroll));
		// The right button steps back: from 1 to 0, then wraps to the last index, 3.
		aarti.findViewById(R.id.move_right_button).performClick();
		aarti.findViewById(R.id.move_right_button).performClick();
		assertEquals(aartis[3], text.getText().toString());
		assertEquals(R.drawable.raam, picture(scroll));

		// Removing the background is stored, so the reopened screen also has none and resumes at
		// text index 3.
		aarti.findViewById(R.id.remove_background_button).performClick();
		assertNull(scroll.getBackground());
		Activity again = Screens.openFromHome(R.string.label_aarti);
		assertNull(again.findViewById(R.id.aartitextscroll).getBackground());
		assertEquals(aartis[3], ((TextView) again.findViewById(R.id.arti_content)).getText().toString());
		// A second click brings back the picture of the current text, not a default one.
		again.findViewById(R.id.remove_background_button).performClick();
		assertEquals(R.drawable.raam, picture(again.findViewById(R.id.aartitextscroll)));
	}

	@Test
	public void vidhiScreenSharesSizeAndBackground() throws Exception {
		Activity vidhi = Screens.openFromHome(R.string.label_poojan);
		assertTrue(vidhi instanceof VidhiMainActivity);
		TextView text = (TextView) vidhi.findViewById(R.id.vidhi_content);
		View scroll = vidhi.findViewById(R.id.vidhitextscroll);
		assertEquals(app.getString(R.string.vidhi_text), text.getText().toString());
		assertEquals(R.drawable.background, picture(scroll));

		vidhi.findViewById(R.id.vidhi_size_inc_button).performClick();
		// One increase gives 33 here as well, since the size starts from the value left by the
		// earlier steps.
		assertEquals(33f, text.getTextSize(), 0.1f);
		vidhi.findViewById(R.id.vidhi_remove_background_button).performClick();
		assertNull(scroll.getBackground());

		// A SessionManager on the application reads the state the screens wrote: the next increase
		// from 33 gives 36, and the background reads 0 after removal.
		SessionManager session = new SessionManager(app, app.getResources());
		assertEquals(36, session.increaseAartiTextSize());
		assertEquals(0, (int) session.getBackGroundImage());
		// The screen decreases from the stored 36, not from its own 33, so it shows 33 rather than
		// 30.
		vidhi.findViewById(R.id.vidhi_size_dec_button).performClick();
		assertEquals(33f, text.getTextSize(), 0.1f);
		vidhi.findViewById(R.id.vidhi_remove_background_button).performClick();
		// Toggling again restores the vidhi background, not an aarti picture.
		assertEquals(R.drawable.background, picture(scroll));
	}

	@Test
	public void textSizeStopsAt18And60() {
		SessionManager session = new SessionManager(app, app.getResources());
		// Ten increases take 30 to 60 in steps of 3, and the eleventh stays at 60.
		for (int i = 0; i < 10; i++) {
			session.increaseAartiTextSize();
		}
		assertEquals(60, session.increaseAartiTextSize());
		// Twenty decreases would pass 18 after fourteen, so the value is held at 18 and one
		// increase gives 21.
		for (int i = 0; i < 20; i++) {
			session.decreaseAartiTextSize();
		}
		assertEquals(18, session.decreaseAartiTextSize());
		assertEquals(21, session.increaseAartiTextSize());
	}

	@Test
	public void aartisWrapAtBothEnds() {
		SessionManager session = new SessionManager(app, app.getResources());
		// From index 0 the right step wraps to index 3 and its picture, and the left step then
		// wraps back to 0.
		assertEquals(aartis[3], session.getRightAartiText());
		assertEquals(R.drawable.raam, (int) session.getBackGroundImage());
		assertEquals(aartis[0], session.getLeftAartiText());
		assertEquals(R.drawable.ganesh, (int) session.getBackGroundImage());
	}

	private static int picture(View view) {
		// The drawable resource the view's background was built from, read through the Robolectric
		// shadow.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
