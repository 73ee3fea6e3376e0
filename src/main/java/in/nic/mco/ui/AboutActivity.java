package in.nic.mco.ui;

import android.app.Activity;
import android.os.Bundle;

import in.nic.mco.R;

/**
 * Says what the app is. Opened from the main screen's options menu.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
