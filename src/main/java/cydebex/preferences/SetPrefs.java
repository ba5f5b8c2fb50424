/*
 * Shows the settings screen built from the preferences XML and attaches click handlers to three
 * entries: one warns when no "sms" content provider is installed, one asks the user to restart,
 * and one opens the help screen.
 */
package cydebex.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import cydebex.main.R;

public class SetPrefs extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		// findPreference returns null for a key missing from R.xml.preferences, so each of these
		// keys must exist there or the listener calls below throw.
		final Preference help = findPreference("helpPref");
		final Preference nativePref = findPreference("nativePref");
		final Preference liveContactPickerPref = findPreference("liveContactPickerPref");
		
		nativePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() { // Checks if Native provider available, at the time the user clicks the option.
			public boolean onPreferenceClick(Preference preference) {
				if(getPackageManager().resolveContentProvider("sms", 0) == null) {
					Toast.makeText(getBaseContext(), "Your device is using a custom SMS Content Provider. This probably won't work.", Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the click unhandled, so the framework's normal handling
				// still runs after the toast.
				return false;
			}
		});
		
		liveContactPickerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() { // Tells user to restart App to effect change.
			public boolean onPreferenceClick(Preference preference) {
				Toast.makeText(getBaseContext(), "Restart BigSMS to make changes.", Toast.LENGTH_LONG).show();
				return false;
			}
		});
		
		help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() { // Opens the help screen.
			public boolean onPreferenceClick(Preference preference) {
				final Intent helpIntent = new Intent(getBaseContext(),HelpActivity.class);
				startActivity(helpIntent);
				return false;
			}
		});
	}
}
