package cydebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsProvider;
import cydebex.preferences.SetPrefs;
import cydebex.util.Util;

@RunWith(RobolectricTestRunner.class)
public class BigSMSActivityTest {

	ContactsProvider book;

	@Before
	public void setUp() {
		Util.isAlive = false;
		book = ContactsProvider.install();
	}

	@Test
	public void firstRunOpensPreferencesOnceAndShowsTheMainScreen() throws Exception {
		BigSMSActivity first = Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertNotNull(first.findViewById(R.id.phoneNumberEditText));
		assertNotNull(first.findViewById(R.id.messageEditText));
		assertNotNull(first.findViewById(R.id.messageLabel));
		assertNotNull(first.findViewById(R.id.addImageButton));
		assertEquals("Send", BigSMSActivity.sendButton.getText().toString());
		assertTrue(ShadowToast.showedToast("First Run. Set your Preferences then press Back Button."));
		assertEquals(SetPrefs.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		ShadowToast.reset();
		BigSMSActivity second = Start.launch(new Intent(Intent.ACTION_MAIN));
		assertFalse(ShadowToast.showedToast("First Run. Set your Preferences then press Back Button."));
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}
}
