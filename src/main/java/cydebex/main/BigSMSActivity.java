package cydebex.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import cydebex.constants.ContactTypes;
import cydebex.livecontacts.Contact;
import cydebex.livecontacts.ContactsManager;
import cydebex.logging.Logging;
import cydebex.preferences.SetPrefs;
import cydebex.util.Util;

/**
 * Views are held in static fields so the static enable and disable methods can reach them. They
 * point at the most recently created instance.
 */
public class BigSMSActivity extends Activity {
              
    /**
     * Request code for the contact picker. It must differ from 0, which the preferences screen
     * uses.
     */
    final int PICK_CONTACT = 3;
    private ImageButton addImageButton;
    CheckBox deliveryReportCheckBox;
    protected static MultiAutoCompleteTextView phoneNumberEditText;
    static TextView messageLabel;
    static EditText messageEditText;
    static Button sendButton;
    public static boolean mainActivityEnded;
    public static ArrayAdapter<String> adapter;
    SharedPreferences prefs;
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityEnded = false;
        
        // Show Window
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Find screen components
        sendButton = (Button) findViewById(R.id.sendButton);
        messageEditText = (EditText)findViewById(R.id.messageEditText);
    	messageLabel = (TextView) findViewById(R.id.messageLabel);
    	addImageButton = (ImageButton) findViewById(R.id.addImageButton);
    	phoneNumberEditText = (MultiAutoCompleteTextView)findViewById(R.id.phoneNumberEditText);
    	phoneNumberEditText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    	
    	// When message is sent to BigSMS phone number gets replaced. Replace it back.
    	if (getIntent().getDataString() != null) {
    		// For example "smsto:%2B4412" becomes "+4412". The trailing comma lets the comma
    		// tokenizer start the next recipient.
    		String initialPhoneNumber = getIntent().getDataString().replace("smsto:", "");
    		initialPhoneNumber =  initialPhoneNumber.replace("%2B", "+");     
    		phoneNumberEditText.setText(initialPhoneNumber + ",");
    		phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
    	}
    	
    	// Open Preferences if First Run
    	prefs = PreferenceManager.getDefaultSharedPreferences(BigSMSActivity.this);
        // A missing preference means first run. It is set to true straight after opening
        // preferences, so the screen opens this way only once.
        boolean firstRun = prefs.getBoolean("firstRunPref", false);
        if(firstRun==false)
        {
        	Intent myIntent = new Intent(BigSMSActivity.this, SetPrefs.class);
			startActivityForResult(myIntent, 0);
			Toast.makeText(getBaseContext(), "First Run. Set your Preferences then press Back Button.", Toast.LENGTH_LONG).show();
			prefs.edit().putBoolean("firstRunPref", true).commit(); 
        }
        
        // Check if Live Contact Picker Enabled
        Util.liveContactPicker = prefs.getBoolean("liveContactPickerPref", true);
        // Disable if Disabled
        if (!Util.liveContactPicker)
        	phoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        
        // Keep Draft
        messageEditText.setText(prefs.getString("draftMessage", ""));
		// Drafts are written by onBackPressed. Both fields default to empty. A recipient handed in
		// by another app stays in place of the numbers draft.
		if (getIntent().getDataString() == null)
			phoneNumberEditText.setText(prefs.getString("draftNumbers", ""));
		// The recovery notice is shown once, then the flag is cleared.
		if (prefs.getBoolean("previousFailurePref", false)) {
			Toast.makeText(getBaseContext(), "A previous attempt to send a message failed after you quit BigSMS. The message has been recovered.", Toast.LENGTH_LONG).show();
			prefs.edit().putBoolean("previousFailurePref", false).commit();
		}
        
        // Util.isAlive stops a second builder thread while one is running. It is cleared on the UI
        // thread only after the adapter is attached.
        if (!Util.isAlive && Util.liveContactPicker) {
        	// Let user know they can start typing while Auto Com is built
        	Toast.makeText(getBaseContext(), "Building Live Contact Picker", Toast.LENGTH_SHORT).show();
        	new Thread(new Runnable(){
        		public void run(){
        			Util.isAlive = true;  // Tell Things that your Active
        			// Cleared first so a rebuild does not stack new contacts on top of the old
        			// ones.
        			ContactsManager.clear();
        			
        			// Returns contact data
        			ContentResolver cr = getContentResolver();
        			// Look through each contact in phone
        			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        			// Are there any rows at all in the cursor?
        			if (cur.getCount() > 0) {
        				// Loop through the contacts adding them to the ArrayList
        				while (cur.moveToNext()) {
        					// Get _ID
        					String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
        					// Get name of contact
        					String nameOfContact = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        					// Check if contact has phone number. Only add to list if they have a number
        					if (Integer.parseInt(cur.getString(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
        						// Get phone number and type
        						Cursor phones = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null );
        						// Loop through phones
        						while (phones.moveToNext()) {
        							// Get number
        							String contactNumber = phones.getString( phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        							// Get Type
        							int contactNumberType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));    
			                // Make a new Contact with it
        							Contact contact = new Contact(nameOfContact, contactNumber, contactNumberType);
        							// Add it to the ArrayList
        							ContactsManager.addContact(contact);
        						}
        						// Close the phone number cursor
        						phones.close();
        					}
        				}
        			}
        			// Close the phone data
        			cur.close();

        			// Called after every addContact so the picker strings line up index by index
        			// with the contacts.
        			ContactsManager.finish(getBaseContext());
        			// Set the ArrayAdapter to the content of the ArrayList
        			runOnUiThread(new Runnable() {
        				// The adapter must be attached on the UI thread, because views cannot be
        				// touched from the builder thread.
        				public void run() {
        					// The Adapter is an array of Strings to go into the phoneNumber TextView
        					adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.list_item, ContactsManager.getArray());
        					// Set Adpater and handle
        					phoneNumberEditText.setAdapter(adapter);
        					Util.isAlive = false;
        					// Let user know the Live Contact Picker is ready
        					Toast.makeText(getBaseContext(), "Finished Building Live Contact Picker", Toast.LENGTH_SHORT).show();
        				}
        			});
        		}      				
        	}).start();
        }
        
        // Warn users to use Qwerty keyboard
    	if ((getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY) && (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) && (!Util.liveContactPicker)) {
    		// TYPE_NULL is used only when a hardware QWERTY keyboard is open and the live picker
    		// is off. onConfigurationChanged repeats this check.
    		phoneNumberEditText.setInputType(InputType.TYPE_NULL);
    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.mainQWERTY),  Toast.LENGTH_LONG).show();	
    	}
        
        
        
        // Update Label
    	messageEditText.addTextChangedListener(new TextWatcher() {
    		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

    		public void onTextChanged(CharSequence s, int start, int before,int count) {
    			// Parts are counted as length / 161 + 1. For example, 0 or 160 characters gives 1,
    			// 161 gives 2, and 322 gives 3.
    			messageLabel.setText(getResources().getText(R.string.mainMessage) + " " + String.valueOf(messageEditText.length()) + " " + getResources().getText(R.string.mainCharacters) + " " + (messageEditText.length() / 161 + 1) + " " + getResources().getText(R.string.mainSms));
    		}

    		public void afterTextChanged(Editable s) {}
    	});
        
    	// If the user wants to get a number using the phone book
    	addImageButton.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    			// This MIME type limits the picker to phone rows, so the returned URI can be
    			// queried for Phone columns.
    			pickIntent.setType("vnd.android.cursor.item/phone_v2");
    			startActivityForResult(pickIntent,PICK_CONTACT);
    		}
    	});     
    	
    	// Send Button
    	sendButton.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		String phoneNo = phoneNumberEditText.getText().toString();
        		String message = messageEditText.getText().toString();
        		// Check if something has been entered into both fields
        		if (phoneNo.length()>0 && message.length()>0) {
        			// If the user attempts to send again, disable button to avoid double send
        			disableSendButton(); 
        			// Picker labels are swapped for real numbers before validation. The result is
        			// written back so the user sees what is sent.
        			if(Util.liveContactPicker){
        				phoneNo = ContactsManager.getNumbers(phoneNo);
        				phoneNumberEditText.setText(phoneNo);
        			}
        			// Input counts as valid only when the returned value equals the length.
        			// Otherwise the value marks the offending character.
        			int cursor = Util.validate(phoneNo);
        			// Check if the ph#s have valid characters
        			if (cursor == phoneNo.length()) {
        				//Remove All Spaces
        				phoneNo = phoneNo.replace(" ", "");
        				// Remove Last comma is present
        				if (phoneNo.endsWith(",")) {
        					// Only one trailing comma is removed. "1,2,," keeps one comma.
        					phoneNo = phoneNo.substring(0, phoneNo.length()-1);
        				}
        				// Parse Numbers
        				ArrayList<String> numbers = Util.parseNumbers(phoneNo);
        				// OK to Send Messages
        				Intent i = new Intent(getBaseContext(), SendSMS.class).putExtra("numbers", numbers).putExtra("message", message);
        				// The send button stays disabled on this path, and only enableSendButton()
        				// turns it back on.
        				BigSMSActivity.this.startService(i);
        			}
        			else {
        				// On failure the button is re-enabled and the selection is moved to just
        				// past the returned position.
        				Toast.makeText(getBaseContext(), getResources().getString(R.string.mainFailedValidation), Toast.LENGTH_SHORT).show();
        				// Character is invalid, so re-enable button
        				enableSendButton();
        				// Set focus to EditText so user can select bad character
        				phoneNumberEditText.requestFocus();
        				// Highlight the bad character
        				phoneNumberEditText.setSelection(cursor + 1);
        			}
        		}
        		else {
        			Toast.makeText(getBaseContext(), "You must enter a phone number and a message.", Toast.LENGTH_SHORT).show();
        		}
        	}
        });
    	
   	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	case R.id.preferences:
        		Intent myIntent = new Intent(BigSMSActivity.this, SetPrefs.class);
        		startActivityForResult(myIntent, 0);
        		return true;
        	case R.id.log:
        		Intent logIntent = new Intent(BigSMSActivity.this, Logging.class);
        		startActivity(logIntent);
        		return super.onOptionsItemSelected(item);
        	case R.id.about:
        		Intent aboutIntent = new Intent(BigSMSActivity.this, AboutActivity.class);
        		startActivity(aboutIntent);
        		return true;
        	default:
        		return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request code 0 (preferences) fall through and are ignored.
		switch (requestCode) {
		case PICK_CONTACT:
				if (resultCode == Activity.RESULT_OK) {
					Uri contactData = data.getData();
					// The column order here fixes the indices 0, 1 and 2 read below.
					Cursor c =  getContentResolver().query(contactData, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE}, null, null, null);
					if (c != null && c.moveToFirst()) {
						String name = c.getString(0);
						String number = c.getString(1);
						int type = c.getInt(2);
						Toast.makeText(getBaseContext(), name + " " + ContactTypes.type(type, getBaseContext()), Toast.LENGTH_SHORT).show();
						// Uses the same ", " separator that the comma tokenizer expects between
						// recipients.
						if(phoneNumberEditText.length() > 0){
							phoneNumberEditText.setText(phoneNumberEditText.getText() + ", " + number);
	    				}
						else {
							phoneNumberEditText.setText(number);
						}
						phoneNumberEditText.setSelection(phoneNumberEditText.length());
					}
					if (c != null) c.close();
				}
				break;
		}
	}
    
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed so other code sees that the activity is closing.
		mainActivityEnded = true;
		// A draft is kept only when draft mode is on and no send is in progress (the button is
		// enabled). Otherwise both drafts are blanked, so the next launch starts empty.
		if (prefs.getBoolean("draftModePref", true) && sendButton.isEnabled()) {
				if (messageEditText.length() != 0)
					Toast.makeText(getBaseContext(), "Message saved as draft", Toast.LENGTH_LONG).show();
				prefs.edit().putString("draftMessage", messageEditText.getText().toString()).commit();
				prefs.edit().putString("draftNumbers", phoneNumberEditText.getText().toString()).commit();
		}
		else {
			prefs.edit().putString("draftMessage", "").commit();
			prefs.edit().putString("draftNumbers", "").commit();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  // Keyboard handling applies only while the live picker is off, the same condition used in
	  // onCreate.
	  if (!Util.liveContactPicker) {
		  super.onConfigurationChanged(newConfig);
		  if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			  Toast.makeText(getBaseContext(), getResources().getString(R.string.mainQWERTY), Toast.LENGTH_LONG).show();
			  phoneNumberEditText.setInputType(InputType.TYPE_NULL);
		  }
		  else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			  Toast.makeText(getBaseContext(), getResources().getString(R.string.mainSoftKey), Toast.LENGTH_SHORT).show();
			  // TYPE_CLASS_PHONE brings back the phone keypad.
			  phoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		  }
	  }
	  else
		  super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * These touch views, so they must be called on the UI thread. They act on the sendButton of
	 * the most recently created activity.
	 */
	public static void enableSendButton(){
		sendButton.setText("Send");
		sendButton.setEnabled(true);
	}
	
	public static void disableSendButton(){
		sendButton.setText("Sending");
		sendButton.setEnabled(false);
	}
}
