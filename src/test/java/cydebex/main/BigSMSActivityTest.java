/*
 * Drives the main SMS screen under Robolectric. It checks first-run handling, the character and
 * part counter, input checks, the live contact picker, picking a contact, SENDTO launches, drafts
 * on Back, the options menu and hardware keyboard changes. Each test launches the activity through
 * Start.launch, which waits for the picker when one is built, then reads the screen through the
 * activity's static view fields. Preferences and the seeded address book last for the whole test,
 * so a second launch sees what the first one stored.
 */
package cydebex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsProvider;
import cydebex.logging.Logging;
import cydebex.preferences.SetPrefs;
import cydebex.util.Util;

@RunWith(RobolectricTestRunner.class)
public class BigSMSActivityTest {

	/**
	 * The intent a home-screen launcher sends; most tests start the activity with it.
	 */
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	ContactsProvider book;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// A static field outlives each test in the same JVM, so it is reset here to keep one
		// test's value from leaking into the next.
		Util.isAlive = false;
		// Each test gets a fresh, empty address book; tests that need contacts seed it with add()
		// before launching.
		book = ContactsProvider.install();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Later runs: the first-run screen has been seen. */
	void notFirstRun() {
		// commit() writes at once, so the launch that follows already reads the flag; without it a
		// launch toasts and opens SetPrefs, as the first test shows.
		prefs.edit().putBoolean("firstRunPref", true).commit();
	}

	@Test
	public void firstRunOpensPreferencesOnceAndShowsTheMainScreen() throws Exception {
		// No notFirstRun here, so this launch is the first run: the main views must exist and the
		// preferences screen must be the next activity.
		BigSMSActivity first = Start.launch(LAUNCHER);
		assertNotNull(first.findViewById(R.id.phoneNumberEditText));
		assertNotNull(first.findViewById(R.id.messageEditText));
		assertNotNull(first.findViewById(R.id.messageLabel));
		assertNotNull(first.findViewById(R.id.addImageButton));
		assertEquals("Send", BigSMSActivity.sendButton.getText().toString());
		assertTrue(ShadowToast.showedToast("First Run. Set your Preferences then press Back Button."));
		assertEquals(SetPrefs.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// Clears the recorded toasts so the check below sees only what the second launch shows.
		ShadowToast.reset();
		// The first launch stored the first-run flag, so this launch neither toasts nor starts
		// another activity.
		BigSMSActivity second = Start.launch(LAUNCHER);
		assertFalse(ShadowToast.showedToast("First Run. Set your Preferences then press Back Button."));
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void typingCountsCharactersAndParts() throws Exception {
		notFirstRun();
		Start.launch(LAUNCHER);
		// new char[161] is 161 NUL characters, turned into 161 'x'; that is one over the 160
		// characters of a single SMS, so the label counts 2 parts.
		BigSMSActivity.messageEditText.setText(new String(new char[161]).replace('\0', 'x'));
		assertEquals("Message: 161 characters, 2 SMS", BigSMSActivity.messageLabel.getText().toString());
	}

	@Test
	public void sendChecksItsInput() throws Exception {
		notFirstRun();
		Start.launch(LAUNCHER);
		// A message with an empty To field is refused before the number is checked.
		BigSMSActivity.messageEditText.setText("Hi");
		BigSMSActivity.sendButton.performClick();
		assertEquals("You must enter a phone number and a message.", ShadowToast.getTextOfLatestToast());

		// 'a' is not a phone character, so validation fails; the button must stay enabled with its
		// Send label, and the cursor sits at 3, the length of the text.
		BigSMSActivity.phoneNumberEditText.setText("12a");
		BigSMSActivity.sendButton.performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mainFailedValidation), ShadowToast.getTextOfLatestToast());
		assertTrue(BigSMSActivity.sendButton.isEnabled());
		assertEquals("Send", BigSMSActivity.sendButton.getText().toString());
		assertEquals(3, BigSMSActivity.phoneNumberEditText.getSelectionStart());
	}

	@Test
	public void livePickerOffersEveryNumberAndSendsTheChosenOne() throws Exception {
		notFirstRun();
		// Ann's number is stored twice with the same type, yet the expected list below holds it
		// once.
		book.add("Ann Smith", "0123", 2, "0123", 2);
		// Types 1, 2 and 3 are the platform's Home, Mobile and Work phone types, which is how the
		// entries below label them.
		book.add("Bob Jones", "0456", 1, "0789", 3);
		// A type the picker has no label for appears as its raw number, as in Cy Odd 12.
		book.add("Cy Odd", "0999", 12);
		// A contact with no phone rows has has_phone_number 0 and gets no entry.
		book.add("No Number");
		BigSMSActivity activity = Start.launch(LAUNCHER);
		// Copies the adapter's items in order so the whole list can be compared at once; each
		// entry is name, label, newline, space, number.
		String[] entries = new String[BigSMSActivity.adapter.getCount()];
		for (int i = 0; i < entries.length; i++)
			entries[i] = BigSMSActivity.adapter.getItem(i);
		assertArrayEquals(new String[] {"Ann Smith Mobile\n 0123", "Bob Jones Home\n 0456", "Bob Jones Work\n 0789", "Cy Odd 12\n 0999"}, entries);
		// The same adapter must be attached to the To field for typing to offer its entries.
		assertEquals(BigSMSActivity.adapter, BigSMSActivity.phoneNumberEditText.getAdapter());
		assertTrue(ShadowToast.showedToast("Building Live Contact Picker"));
		assertTrue(ShadowToast.showedToast("Finished Building Live Contact Picker"));

		// To mixes a full picker entry with plain numbers; sending replaces the entry by its
		// number, and the trailing comma adds no empty number, so the service gets two.
		BigSMSActivity.phoneNumberEditText.setText("Bob Jones Work\n 0789, 0123,");
		BigSMSActivity.messageEditText.setText("Hi");
		BigSMSActivity.sendButton.performClick();
		assertEquals("0789, 0123,", BigSMSActivity.phoneNumberEditText.getText().toString());
		// The started service's numbers extra holds the parsed list in To order.
		assertEquals(Arrays.asList("0789", "0123"), shadowOf(activity).getNextStartedService().getSerializableExtra("numbers"));
	}

	@Test
	public void withoutLivePickerNoneIsBuiltAndToTakesPhoneInput() throws Exception {
		notFirstRun();
		// Turned off before launch, so Start.launch returns without waiting and no adapter is
		// built.
		prefs.edit().putBoolean("liveContactPickerPref", false).commit();
		Start.launch(LAUNCHER);
		assertNull(BigSMSActivity.adapter);
		assertFalse(ShadowToast.showedToast("Building Live Contact Picker"));
		// Without a picker, the To field takes phone-style input.
		assertEquals(InputType.TYPE_CLASS_PHONE, BigSMSActivity.phoneNumberEditText.getInputType());
	}

	@Test
	public void pickedPhoneIsAppendedToTo() throws Exception {
		notFirstRun();
		// add() returns the new phone rows' URIs in argument order: [0] is Ann's 0123 and [1] is
		// Bob's Work 0789.
		Uri ann = book.add("Ann Smith", "0123", 2)[0];
		Uri bob = book.add("Bob Jones", "0456", 1, "0789", 3)[1];
		BigSMSActivity activity = Start.launch(LAUNCHER);
		// The add button asks the system for one phone item by its MIME type and expects a result
		// back.
		activity.findViewById(R.id.addImageButton).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("vnd.android.cursor.item/phone_v2", pick.getType());

		// Returning the picked row's URI as the result fills an empty To field with just its
		// number.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ann));
		assertEquals("0123", BigSMSActivity.phoneNumberEditText.getText().toString());
		// A second pick is appended after a comma and a space, and the toast names the contact
		// with its type label.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bob));
		assertEquals("0123, 0789", BigSMSActivity.phoneNumberEditText.getText().toString());
		assertEquals("Bob Jones Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openedBySendtoShowsItsRecipient() throws Exception {
		notFirstRun();
		// %2B is the percent-encoded '+', so the smsto: recipient arrives decoded and followed by
		// a comma, ready for another number.
		Start.launch(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:%2B4412")));
		assertEquals("+4412,", BigSMSActivity.phoneNumberEditText.getText().toString());
	}

	@Test
	public void backKeepsDraftsOnlyInDraftModeWhileIdle() throws Exception {
		notFirstRun();
		BigSMSActivity activity = Start.launch(LAUNCHER);
		// Both fields hold text and nothing is sending, so Back saves them and the next launch
		// restores them.
		BigSMSActivity.phoneNumberEditText.setText("0123");
		BigSMSActivity.messageEditText.setText("Hello");
		activity.onBackPressed();
		assertEquals("Message saved as draft", ShadowToast.getTextOfLatestToast());
		Start.launch(LAUNCHER);
		assertEquals("0123", BigSMSActivity.phoneNumberEditText.getText().toString());
		assertEquals("Hello", BigSMSActivity.messageEditText.getText().toString());

		// This launch restores the draft again; disableSendButton marks a send in progress, after
		// which Back keeps nothing and the next launch starts empty.
		activity = Start.launch(LAUNCHER);
		BigSMSActivity.disableSendButton();
		activity.onBackPressed();
		Start.launch(LAUNCHER);
		assertEquals("", BigSMSActivity.phoneNumberEditText.getText().toString());

		// With draft mode off, Back keeps nothing even while idle.
		prefs.edit().putBoolean("draftModePref", false).commit();
		activity = Start.launch(LAUNCHER);
		BigSMSActivity.messageEditText.setText("Hello");
		activity.onBackPressed();
		Start.launch(LAUNCHER);
		assertEquals("", BigSMSActivity.messageEditText.getText().toString());
	}

	@Test
	public void menuOpensPreferencesLogAndAbout() throws Exception {
		notFirstRun();
		BigSMSActivity activity = Start.launch(LAUNCHER);
		// RoboMenu stands in for the real menu, so onCreateOptionsMenu can add the items and
		// findItem can return them.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Paired by index with the items below: each menu item must start its own screen.
		Class<?>[] screens = {SetPrefs.class, Logging.class, AboutActivity.class};
		int[] items = {R.id.preferences, R.id.log, R.id.about};
		for (int i = 0; i < items.length; i++) {
			activity.onOptionsItemSelected(menu.findItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void hardwareKeyboardSwitchesToInput() throws Exception {
		notFirstRun();
		prefs.edit().putBoolean("liveContactPickerPref", false).commit();
		// Built directly rather than through Start.launch because the controller is needed for
		// configuration changes; with the picker off, there is nothing to wait for.
		ActivityController<BigSMSActivity> controller = Robolectric.buildActivity(BigSMSActivity.class, LAUNCHER).setup();
		// Copies the current configuration so that only the keyboard fields differ.
		Configuration keyboard = new Configuration(controller.get().getResources().getConfiguration());
		keyboard.keyboard = Configuration.KEYBOARD_QWERTY;
		keyboard.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
		// An open QWERTY keyboard toasts mainQWERTY and sets the To field's input type to
		// TYPE_NULL.
		controller.configurationChange(keyboard);
		assertEquals(controller.get().getString(R.string.mainQWERTY), ShadowToast.getTextOfLatestToast());
		assertEquals(InputType.TYPE_NULL, BigSMSActivity.phoneNumberEditText.getInputType());

		// A fresh copy with the keyboard hidden switches back to phone input and shows the
		// soft-key toast.
		keyboard = new Configuration(keyboard);
		keyboard.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
		controller.configurationChange(keyboard);
		assertEquals(controller.get().getString(R.string.mainSoftKey), ShadowToast.getTextOfLatestToast());
		assertEquals(InputType.TYPE_CLASS_PHONE, BigSMSActivity.phoneNumberEditText.getInputType());
	}
}
