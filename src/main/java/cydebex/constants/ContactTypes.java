/*
 * Holds string keys for message fields and message folders, and turns an integer phone-number type
 * code into a readable label taken from the app's string resources.
 */
package cydebex.constants;

import android.content.Context;

import cydebex.main.R;

public class ContactTypes {
	
	// MESSAGE TYPES
	public static final String ADDRESS = "address";
	public static final String PERSON = "person";
	public static final String DATE = "date";
	public static final String READ = "read";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String BODY = "body";
	
	public static final String MESSAGE_TYPE_INBOX = "inbox";
	public static final String MESSAGE_TYPE_SENT = "sent";
	
	
	/**
	 * Codes 1 through 8 each map to one string resource. Any other code falls to the default case
	 * and comes back as its own decimal text, so 0 gives "0" and 12 gives "12".
	 */
	public static String type(int type, Context context)
	{
		String returnType = "";
		
		switch ( type )
		{
		case 1: {
			returnType = context.getString(R.string.commonHome);
			}
			break;
		case 2: {
			returnType = context.getString(R.string.commonMobile);
			}
			break;
		case 3: {
			returnType = context.getString(R.string.commonWork);
			}
			break;
		case 4: {
			returnType = context.getString(R.string.commonWorkFax);
			}
			break;
		case 5: {
			returnType = context.getString(R.string.commonHomeFax);
			}
			break;
		case 6: {
			returnType = context.getString(R.string.commonPager);
			}
			break;
		case 7: {
			returnType = context.getString(R.string.commonOther);
			}
			break;
		case 8: {
			returnType = context.getString(R.string.commonCallback);
			}
			break;
		default: {
			returnType = String.valueOf(type);
			}
			break;
		}
		
		return returnType;
	}

}
