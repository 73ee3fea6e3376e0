/*
 * Shows the settings screen built from R.xml.preferences through the older PreferenceActivity API,
 * whose deprecation warning is suppressed.
 */
package in.nic.mco.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import in.nic.mco.R;

@SuppressWarnings("deprecation")

public class SettingsActivity extends PreferenceActivity {

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
