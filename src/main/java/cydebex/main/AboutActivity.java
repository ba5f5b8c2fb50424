/*
 * Shows the about screen and fills the version label with the installed package's version name. If
 * that lookup throws, the label keeps its layout text.
 */
package cydebex.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class AboutActivity extends Activity  {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		TextView versionNoLabel = (TextView) findViewById(R.id.versionNumberLabel);
		try{
			versionNoLabel.setText(getPackageManager().getPackageInfo(getPackageName(),0).versionName);
		}
		catch (Exception e) {}
	}
	
}
