/*
 * Shows every entry of a static, process-wide message log in three text columns: recipient,
 * message and result. Other code appends entries through addToLog, and each opening of the screen
 * lists all entries added so far.
 */
package cydebex.logging;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import cydebex.main.R;

public class Logging extends Activity {

	static ArrayList<Log> messageLog = new ArrayList<Log>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log);

        TextView to = (TextView)findViewById(R.id.to_textView);
    	TextView message = (TextView)findViewById(R.id.message_textView);
    	TextView result = (TextView)findViewById(R.id.result_textView);
        
        if (messageLog.size() != 0) { // If not empty display Log
        	for (int i = 0; i < messageLog.size(); i++) {
        		// Each entry adds one line to each column, so rows stay aligned. A value that
        		// holds its own line break would push its column out of step.
        		to.setText(to.getText() + "\n" + messageLog.get(i).getPhoneNo());
        		message.setText(message.getText() + "\n" + messageLog.get(i).getMsg());
        		result.setText(result.getText() + "\n" + messageLog.get(i).getResult());
        	}
        }
	}
	
	public static void addToLog(Log log){
		messageLog.add(log);
	}
	
}
