package cydebex.main;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;

import cydebex.logging.Log;
import cydebex.logging.Logging;

/**
 * Sends one SMS per recipient. A receiver is registered for each number, and the service stops
 * itself when the last number's result arrives.
 */
public class SendSMS extends Service {
	/**
	 * These defaults apply only until onStart reads the stored preferences.
	 */
	private boolean deliveryReportPref = false, splitMessagesPref = false, stealthPref=false, nativePref = true; // Sets default values if prefs not set.
	SharedPreferences prefs;
	
	public IBinder onBind(Intent intent) {	// Stubs to allow serivce to be created
		return null;
	}
	
	public void onCreate() {}
	
	@Override
	public void onStart(Intent intent, int startid) {
		prefs= PreferenceManager.getDefaultSharedPreferences(this);
		deliveryReportPref = prefs.getBoolean("deliveryReportPref", false);	// Sets variables to Settings chosen by user in Preferences, or defaults.
		splitMessagesPref = prefs.getBoolean("splitMessagePref", false);
		stealthPref = prefs.getBoolean("stealthPref", false);
		nativePref = prefs.getBoolean("nativePref", true);
		
		boolean kill = false;
		
		// A sticky restart after the process was killed brings no intent and nothing to send.
		if (intent == null) {
			stopSelf();
			return;
		}
		// The start intent must carry "numbers" as an ArrayList<String> and a "message" extra.
		final Bundle extras = intent.getExtras();
		final ArrayList<String> numbers = (ArrayList<String>) extras.get("numbers");
		final String message = extras.get("message").toString();
		
		for(int i=0; i < numbers.size(); i++) {
			try{
				// Only the last recipient gets kill set to true, so earlier results never stop the
				// service.
				kill = (i == numbers.size()-1); // If it is the last number to be sent to, the service can be killed, where appropriate.
				sendSMS(numbers.get(i), message, kill, stealthPref);
			} catch(Exception e) {
				// A failure on one number is reported, and the loop carries on with the rest.
				Toast.makeText(getBaseContext(), "Wooah, there was an error!" + numbers.get(i), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
	
	private void sendSMS(final String phoneNumber, final String message, final boolean killService, final boolean stealth) {
		final Log log;	// To be created with relevant info and added to log file.
		// Long messages are logged in short form. A 20-character message is logged as its first 15
		// characters plus "...", 18 in all.
		if(message.length()>15) {
			log = new Log(phoneNumber, message.substring(0,15)+"...", "Not Sent");
		} else {
			log = new Log(phoneNumber, message, "Not Sent");
		}
		// The number is appended to the action, so each recipient's pending intent and receiver
		// filter are separate. A shared action would let one number's result reach every receiver.
		final String SENT = "cydebex.main.SMS_SENT"+phoneNumber;	// Sets an Intent onto message, to trigger action on hear from system.
		
		ArrayList<PendingIntent> listOfIntentsD = null;		
		final PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), PendingIntent.FLAG_UPDATE_CURRENT);		

		registerReceiver(new BroadcastReceiver(){	// Creates Broadcast Receiver, used to determine the SMS sent result.
			@Override
			public void onReceive(Context context, Intent intent) {
				// With stealth on and the activity ended, only success is handled, and no toasts
				// are shown.
				if(BigSMSActivity.mainActivityEnded && stealth) {	// If we don't know if the Activity is still running, we have to 
					switch (getResultCode()) {	// change everything, and save in preferences, just in case.
						case Activity.RESULT_OK:
							if(nativePref) addToSentBox(phoneNumber, message);
							BigSMSActivity.phoneNumberEditText.setText("");
							BigSMSActivity.messageEditText.setText("");
							log.setResult("Sent");
							break;
					}
				} else {
					switch (getResultCode()) {
						case Activity.RESULT_OK:
							Toast.makeText(getBaseContext(), "SMS Sent to " + phoneNumber,
									Toast.LENGTH_SHORT).show();
							if(nativePref) addToSentBox(phoneNumber, message);
							BigSMSActivity.phoneNumberEditText.setText("");
							BigSMSActivity.messageEditText.setText("");
							log.setResult("Sent");
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							Toast.makeText(getBaseContext(), "Generic Failure sending to " + phoneNumber,
									Toast.LENGTH_SHORT).show();
							log.setResult("Generic Failure");
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							Toast.makeText(getBaseContext(), "Radio Off - Is Flight Mode Switched On?", 
									Toast.LENGTH_SHORT).show();
							log.setResult("Radio Off");
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							Toast.makeText(getBaseContext(), "Null PDU", 
									Toast.LENGTH_SHORT).show();
							log.setResult("NULL PDU");
							break;
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							Toast.makeText(getBaseContext(), "No Network Service Available (" + phoneNumber + ")",
									Toast.LENGTH_SHORT).show();
							log.setResult("No Service");
							break;
					}
				}
				// Any non-OK result after the activity has ended stores the form contents so the
				// next launch can restore them.
				if ((getResultCode() != Activity.RESULT_OK) && BigSMSActivity.mainActivityEnded) { // If previous activity shutdown, save the forms, so that retry is easy.
					prefs.edit().putBoolean("previousFailurePref", true).commit();
					prefs.edit().putString("draftNumbers", BigSMSActivity.phoneNumberEditText.getText().toString()).commit();
					prefs.edit().putString("draftMessage", BigSMSActivity.messageEditText.getText().toString()).commit();
				}
				
				Logging.addToLog(log); // Need to log the attempt.
				// Each receiver handles one result and then removes itself.
				unregisterReceiver(this);   // Unregister to save resources.
				BigSMSActivity.enableSendButton();	// Allow the user to send again.
				// With delivery reports on, the delivery receiver stops the service instead.
				if(!deliveryReportPref && killService) stopSelf(); // If user not using delivery report, finish surivce, where appropriate.
			}
		}, new IntentFilter(SENT));
		if(deliveryReportPref){		// If Delivery report used, set another Intent on the SMS, and set up another broadcast receiver.
			String DELIVERED = "cydebex.main.SMS_DELIVERED"+phoneNumber;
			// Registered only when delivery reports are on. Otherwise listOfIntentsD stays null
			// and no delivery intent is passed.
			final PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);
			registerReceiver(new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					switch (getResultCode()) {
						case Activity.RESULT_OK:
							Toast.makeText(getBaseContext(), "SMS Delivered",
									Toast.LENGTH_SHORT).show();
							if(nativePref) setDeliveryReport(phoneNumber, message);
							break;
						case Activity.RESULT_CANCELED:
							Toast.makeText(getBaseContext(), "SMS Not Delivered",
									Toast.LENGTH_SHORT).show();
							break;
					}
					unregisterReceiver(this);
					if(killService) stopSelf();
				}
			}, new IntentFilter(DELIVERED));
			listOfIntentsD = new ArrayList<PendingIntent>();
			listOfIntentsD.add(deliveredPI);
		}
		final ArrayList<PendingIntent> listOfIntentsS = new ArrayList<PendingIntent>();
		listOfIntentsS.add(sentPI);
		final SmsManager sms = SmsManager.getDefault();
		
		// In split mode each part goes as its own SMS with the same sent and delivery intents.
		if(splitMessagesPref){	// Split messages are sent part by part; otherwise the whole message goes as one multipart SMS.
			final ArrayList<String> bits = sms.divideMessage(message);
			for(int i=0; i<bits.size(); i++) {
				sms.sendTextMessage(phoneNumber, null, bits.get(i), sentPI, listOfIntentsD == null ? null : listOfIntentsD.get(0));
			}
		} else {
			final ArrayList<String> bits = sms.divideMessage(message);
			sms.sendMultipartTextMessage(phoneNumber, null, bits, listOfIntentsS, listOfIntentsD);			
		}
	}
	
	private void addToSentBox(String phoneNumber, String message) {
		//TODO This won't work for people using different content providers.
		ContentValues values = new ContentValues();
		values.put("address", phoneNumber);
		values.put("body", message);
		// The stored status depends on whether a delivery report is expected. setDeliveryReport
		// later sets it to "0".
		if (deliveryReportPref){
			values.put("status", "32");
		} else {
			values.put("status", "-1");
		}
		// If the provider cannot be reached, the user is told. The send result is still logged.
		try{
			getContentResolver().insert(Uri.parse("content://sms/sent"), values);
		} catch(Exception e) {
			Toast.makeText(getBaseContext(), "Content provider unavailable. See Help section.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setDeliveryReport(String phoneNumber, String message) {
		//TODO This won't work for people using different content providers.
		ContentValues values = new ContentValues();
		values.put("address", phoneNumber);
		values.put("body", message);
		values.put("status", "0");
		// Every sent row matching both the address and the body is updated. The values are passed
		// as selection arguments.
		getContentResolver().update(Uri.parse("content://sms/sent"), values, "address=? and body=? and type="+String.valueOf(2), new String[] {phoneNumber, message});
	}

}
