/*
 * Checks three secondary screens under Robolectric: the preference screen's stored defaults and
 * click actions, the help text, and the version shown by the about screen. Robolectric builds and
 * sets up each activity fresh, and preference clicks call the registered listeners directly.
 */
package cydebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cydebex.preferences.HelpActivity;
import cydebex.preferences.SetPrefs;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void preferencesHoldTheCodesDefaultsAndAct() {
		SetPrefs screen = Robolectric.setupActivity(SetPrefs.class);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		String[] keys = {"nativePref", "liveContactPickerPref", "deliveryReportPref", "splitMessagePref", "stealthPref", "draftModePref"};
		boolean[] defaults = {true, true, false, false, false, true};
		// Reads each key with the opposite of its expected default, so the check passes only if
		// the key is stored with exactly that default.
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], defaults[i], prefs.getBoolean(keys[i], !defaults[i]));

		// Clicking the SMS provider preference warns about a custom provider, and clicking the
		// picker preference asks for a restart.
		click(screen, "nativePref");
		assertEquals("Your device is using a custom SMS Content Provider. This probably won't work.", ShadowToast.getTextOfLatestToast());
		click(screen, "liveContactPickerPref");
		assertEquals("Restart BigSMS to make changes.", ShadowToast.getTextOfLatestToast());
		click(screen, "helpPref");
		assertEquals(HelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Calls the preference's click listener itself, as a tap would; a preference with no listener
	 * fails here with a NullPointerException.
	 */
	void click(SetPrefs screen, String key) {
		Preference preference = screen.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void helpExplainsTheSmsContentProvider() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		// Walks the help layout: the content root's first child is a ScrollView, and its first
		// child is the TextView with the text, so a layout change must update this path.
		ScrollView scroller = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) scroller.getChildAt(0)).getText().toString();
		assertTrue(text.contains("How to use"));
		assertTrue(text.contains("SMS content provider"));
	}

	@Test
	public void aboutShowsTheVersionName() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.versionNumberLabel)).getText().toString());
	}
}
