package cydebex.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import contacts.ContactsProvider;

/**
 * The start: launches the app as a phone's launcher would, with Robolectric as the phone and a
 * seeded address book, and prints what the main screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ContactsProvider book = ContactsProvider.install();
		book.add("Ann Smith", "0123 456", 2);
		book.add("Bob Jones", "0456 789", 1, "0789 123", 3);
		BigSMSActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

		System.out.println("To: '" + BigSMSActivity.phoneNumberEditText.getText() + "' (hint: " + BigSMSActivity.phoneNumberEditText.getHint() + ")");
		for (int i = 0; i < BigSMSActivity.adapter.getCount(); i++)
			System.out.println("  picker: " + BigSMSActivity.adapter.getItem(i).replace("\n", " /"));
		System.out.println("Label: " + BigSMSActivity.messageLabel.getText());
		System.out.println("Message: '" + BigSMSActivity.messageEditText.getText() + "'");
		System.out.println("Button: " + BigSMSActivity.sendButton.getText() + (BigSMSActivity.sendButton.isEnabled() ? " (enabled)" : " (disabled)"));
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Opens next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}

	/** Starts BigSMSActivity and waits until its live contact picker is attached, when it builds one. */
	static BigSMSActivity launch(Intent intent) throws InterruptedException {
		BigSMSActivity.adapter = null;
		BigSMSActivity activity = Robolectric.buildActivity(BigSMSActivity.class, intent).setup().get();
		for (int i = 0; i < 500 && cydebex.util.Util.liveContactPicker && BigSMSActivity.adapter == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}
}
