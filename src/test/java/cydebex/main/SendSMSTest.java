/*
 * Tests the path from pressing Send to the SendSMS service and back: parsing To into numbers,
 * sending through SmsManager, reacting to each number's sent and delivery results, storing sent
 * messages, logging, and recovering a failed send after Back. send() fills the main screen, clicks
 * Send and starts the service with the intent the activity asked for. radio() then fires the
 * PendingIntent that the service registered for one number, as the radio would. Robolectric
 * records SmsManager calls, toasts, and content resolver inserts and updates, which the tests read
 * back.
 */
package cydebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import contacts.ContactsProvider;
import cydebex.logging.Logging;
import cydebex.util.Util;

@RunWith(RobolectricTestRunner.class)
public class SendSMSTest {

	/**
	 * These are the app's default preferences, so what a test commits is what the activity and
	 * service read.
	 */
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	/**
	 * Set by send(): the launched screen and the service intent it started.
	 */
	BigSMSActivity activity;
	Intent started;

	@Before
	public void setUp() {
		Util.isAlive = false;
		ContactsProvider.install();
		// The SIM's part: without a subscription, SmsManager refuses to divide a message.
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		// Marks the first run as done, so launches show the main screen without opening
		// preferences.
		prefs.edit().putBoolean("firstRunPref", true).commit();
	}

	/** Types To and the message into the main screen, presses Send and starts SendSMS as the system would. */
	ServiceController<SendSMS> send(String to, String message) throws Exception {
		activity = Start.launch(new Intent(Intent.ACTION_MAIN));
		BigSMSActivity.phoneNumberEditText.setText(to);
		BigSMSActivity.messageEditText.setText(message);
		BigSMSActivity.sendButton.performClick();
		started = shadowOf(activity).getNextStartedService();
		// Builds the service from the exact intent the activity started, with flags 0 and start id
		// 1, as for a first delivery.
		return Robolectric.buildService(SendSMS.class, started).create().startCommand(0, 1);
	}

	/** Plays the radio: hands the sent (SMS_SENT) or delivered (SMS_DELIVERED) intent of a number its result. */
	void radio(String action, String number, int result) throws Exception {
		// Each number has its own action, such as cydebex.main.SMS_SENT0123; FLAG_NO_CREATE
		// returns only an existing PendingIntent, so this fails if the service never registered
		// one for that number.
		PendingIntent.getBroadcast(context, 0, new Intent("cydebex.main." + action + number), PendingIntent.FLAG_NO_CREATE).send(context, result, null);
		// Runs the main looper so the broadcast reaches the service's receiver before the test
		// checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ContentValues lastInsert() {
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(context.getContentResolver()).getInsertStatements();
		// The latest insert must go into the sent-messages table.
		assertEquals("content://sms/sent", inserts.get(inserts.size() - 1).getUri().toString());
		return inserts.get(inserts.size() - 1).getContentValues();
	}

	@Test
	public void sendsOneMultipartSmsToEachNumber() throws Exception {
		// Spaces, a repeated 0123 and a trailing comma reduce to two numbers in first-seen order.
		send("0123, 0456,0123,", "Hello");
		assertEquals("Sending", BigSMSActivity.sendButton.getText().toString());
		assertFalse(BigSMSActivity.sendButton.isEnabled());
		assertEquals(Arrays.asList("0123", "0456"), started.getSerializableExtra("numbers"));
		assertEquals("Hello", started.getStringExtra("message"));
		// One multipart call is made per number: the last went to 0456, the short message is a
		// single part, and no delivery intents are passed because delivery reports are off by
		// default.
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("0456", sent.getDestinationAddress());
		assertEquals(Arrays.asList("Hello"), sent.getParts());
		assertNull(sent.getDeliveryIntents());
		// A receiver is registered for each number's own sent action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("cydebex.main.SMS_SENT0123")));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("cydebex.main.SMS_SENT0456")));
	}

	@Test
	public void splitMessagesSendEachPartAloneAndReportDelivery() throws Exception {
		prefs.edit().putBoolean("splitMessagePref", true).putBoolean("deliveryReportPref", true).commit();
		// 200 'x' characters is more than one SMS, so divideMessage returns at least two parts.
		String message = new String(new char[200]).replace('\0', 'x');
		ServiceController<SendSMS> service = send("0123", message);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// No multipart call is made; each part goes out through its own single-text send, and the
		// last one carries part 1.
		assertNull(sms.getLastSentMultipartTextMessageParams());
		assertEquals("0123", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(SmsManager.getDefault().divideMessage(message).get(1), sms.getLastSentTextMessageParams().getText());
		radio("SMS_SENT", "0123", Activity.RESULT_OK);
		// The delivery intent comes from the last recorded send rather than from radio(), then the
		// looper runs so its receiver can toast.
		sms.getLastSentTextMessageParams().getDeliveryIntent().send(context, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS Delivered", ShadowToast.getTextOfLatestToast());
		// With its only number sent and delivered, the service stops itself.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aRestartWithNoIntentStops() {
		SendSMS service = Robolectric.buildService(SendSMS.class).create().get();
		// A start with a null intent, as when the system restarts the service, makes it stop at
		// once.
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void eachResultIsToastedAndSuccessIsStored() throws Exception {
		// Five numbers: the first succeeds and the other four each get one failure code.
		ServiceController<SendSMS> service = send("0123,0456,0789,0999,0555", "Hello");
		radio("SMS_SENT", "0123", Activity.RESULT_OK);
		assertEquals("SMS Sent to 0123", ShadowToast.getTextOfLatestToast());
		// A success clears both fields, enables Send again and stores the message with status -1,
		// since no delivery report was asked for.
		assertEquals("", BigSMSActivity.phoneNumberEditText.getText().toString());
		assertEquals("", BigSMSActivity.messageEditText.getText().toString());
		assertTrue(BigSMSActivity.sendButton.isEnabled());
		assertEquals("0123", lastInsert().getAsString("address"));
		assertEquals("Hello", lastInsert().getAsString("body"));
		assertEquals("-1", lastInsert().getAsString("status"));

		int[] failures = {SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF, SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_NO_SERVICE};
		String[] numbers = {"0456", "0789", "0999", "0555"};
		String[] toasts = {"Generic Failure sending to 0456", "Radio Off - Is Flight Mode Switched On?", "Null PDU", "No Network Service Available (0555)"};
		// The arrays are paired by index; the service must still be running before each result and
		// stops only after the fifth.
		for (int i = 0; i < failures.length; i++) {
			assertFalse(shadowOf(service.get()).isStoppedBySelf());
			radio("SMS_SENT", numbers[i], failures[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Failures are toasted but never stored: only the one success was inserted.
		assertEquals(1, shadowOf(context.getContentResolver()).getInsertStatements().size());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void deliveryReportsAreToastedAndMarkTheSentRow() throws Exception {
		// With delivery reports on, a sent message is stored with status 32, and the service keeps
		// waiting for delivery results.
		prefs.edit().putBoolean("deliveryReportPref", true).commit();
		ServiceController<SendSMS> service = send("0123,0456", "Hello");
		radio("SMS_SENT", "0123", Activity.RESULT_OK);
		radio("SMS_SENT", "0456", Activity.RESULT_OK);
		assertEquals("32", lastInsert().getAsString("status"));
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		// A successful delivery updates the sent row to status 0, chosen by address and body.
		radio("SMS_DELIVERED", "0123", Activity.RESULT_OK);
		assertEquals("SMS Delivered", ShadowToast.getTextOfLatestToast());
		ShadowContentResolver.UpdateStatement update = shadowOf(context.getContentResolver()).getUpdateStatements().get(0);
		assertEquals("content://sms/sent", update.getUri().toString());
		assertEquals("0", update.getContentValues().getAsString("status"));
		assertEquals(Arrays.asList("0123", "Hello"), Arrays.asList(update.getSelectionArgs()));
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		// A failed delivery only toasts and updates no row; with both reports in, the service
		// stops.
		radio("SMS_DELIVERED", "0456", Activity.RESULT_CANCELED);
		assertEquals("SMS Not Delivered", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(context.getContentResolver()).getUpdateStatements().size());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void afterBackStealthIsSilentAndAFailureIsRecovered() throws Exception {
		// In stealth mode, results that arrive after Back show no toasts.
		prefs.edit().putBoolean("stealthPref", true).commit();
		send("0456,0123", "Hello");
		activity.onBackPressed();
		int toasts = ShadowToast.shownToastCount();
		radio("SMS_SENT", "0456", SmsManager.RESULT_ERROR_NO_SERVICE);
		radio("SMS_SENT", "0123", Activity.RESULT_OK);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("", BigSMSActivity.messageEditText.getText().toString());
		// A failure after Back is kept in previousFailurePref, while the message field has already
		// been cleared.
		assertTrue(prefs.getBoolean("previousFailurePref", false));

		// The next launch restores the whole To text, including the number that succeeded,
		// together with the message, and toasts once; the launch after that does not toast again.
		Start.launch(new Intent(Intent.ACTION_MAIN));
		assertEquals("0456,0123", BigSMSActivity.phoneNumberEditText.getText().toString());
		assertEquals("Hello", BigSMSActivity.messageEditText.getText().toString());
		String recovered = "A previous attempt to send a message failed after you quit BigSMS. The message has been recovered.";
		assertTrue(ShadowToast.showedToast(recovered));
		ShadowToast.reset();
		Start.launch(new Intent(Intent.ACTION_MAIN));
		assertFalse(ShadowToast.showedToast(recovered));
	}

	@Test
	public void logShowsOneAlignedRowPerAttempt() throws Exception {
		// The message is longer than 15 characters, so the log shows its first 15, A message
		// longe, followed by three dots.
		send("0123,0456", "A message longer than fifteen");
		radio("SMS_SENT", "0123", Activity.RESULT_OK);
		radio("SMS_SENT", "0456", SmsManager.RESULT_ERROR_RADIO_OFF);
		Logging log = Robolectric.setupActivity(Logging.class);
		// Each column is a TextView of newline-joined rows; endsWith checks only the last two
		// rows, one per attempt in sending order.
		assertTrue(((TextView) log.findViewById(R.id.to_textView)).getText().toString().endsWith("\n0123\n0456"));
		assertTrue(((TextView) log.findViewById(R.id.message_textView)).getText().toString().endsWith("\nA message longe...\nA message longe..."));
		assertTrue(((TextView) log.findViewById(R.id.result_textView)).getText().toString().endsWith("\nSent\nRadio Off"));
	}
}
