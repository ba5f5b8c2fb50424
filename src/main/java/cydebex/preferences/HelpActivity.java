/*
 * Shows the help layout without a title bar, which must be requested before setContentView
 * inflates the content.
 */
package cydebex.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cydebex.main.R;

public class HelpActivity extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
	}
	
}
