package in.nic.mco.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.nic.mco.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen as Robolectric starts it. */
public class MainActivityTest extends MainScreenHarness {

	@Test
	public void startsWithTypesLockedUntilAFix() {
		start();
		Spinner types = view(R.id.level1spinner);
		assertEquals(4, types.getCount());
		assertEquals("Thunderstorm", types.getItemAtPosition(0).toString());
		assertEquals("Wind", types.getItemAtPosition(3).toString());
		assertFalse(types.isEnabled());
		assertEquals("Waiting to obtain your location ...", status());
		Button send = view(R.id.submitButton);
		assertFalse(send.isEnabled());
		assertTrue(map.getMarkers().isEmpty());
	}

	@Test
	public void networkFixPutsMarkerAndUnlocksTypes() {
		start();
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2);
		assertMarkerAt(28.6, 77.2);
		assertTrue(status(), status().endsWith(" near Rajpath, New Delhi "));
		Spinner types = view(R.id.level1spinner);
		assertTrue(types.isEnabled());
		assertEquals(1, types.getSelectedItemPosition());
	}

	@Test
	public void gpsFixWinsOverTheSeedAndLaterNetworkFixes() {
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				location(LocationManager.NETWORK_PROVIDER, 10, 20));
		start();
		assertMarkerAt(10, 20);
		fix(LocationManager.GPS_PROVIDER, 11, 21);
		assertMarkerAt(11, 21);
		fix(LocationManager.NETWORK_PROVIDER, 12, 22);
		assertMarkerAt(11, 21);
	}

	@Test
	public void failingGeocoderShowsLatLon() {
		TestGeocoder.addressLine = null;
		start();
		fix(LocationManager.NETWORK_PROVIDER, 28.5, 77.25);
		assertTrue(status(), status().endsWith(" near 28.5,77.25"));
	}

	@Test
	public void onStopRemovesListenersAndForgetsTheFix() {
		ActivityController<MainActivity> controller = start();
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2);
		assertEquals(2, shadowOf(locationManager()).getLocationUpdateListeners().size());
		controller.pause().stop();
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertEquals("Thank you. Stopping location tracking ...", status());
		// Without a fix a leaf choice no longer enables Send.
		choose(R.id.level1spinner, 0);
		choose(R.id.level1spinner, 1);
		assertFalse(view(R.id.submitButton).isEnabled());
	}

	@Test
	public void gpsDisabledPromptsOncePerProcess() {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());

		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void gpsDisabledWithoutPromptSaysNetworkIsUsed() {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_gpsOnStart", false).commit();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Your GPS is disabled; we will use your network-based location.", status());
	}

	@Test
	public void leafTypeEnablesSend() throws Exception {
		start();
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2);
		Button send = view(R.id.submitButton);
		assertTrue(send.isEnabled());
		assertTrue(status(), status().matches("Fog observed on .+ UTC near Rajpath, New Delhi "));
		assertEquals(R.drawable.fog, map.getMarkers().get(0).getIcon().getResourceId());
		// A code with no drawable keeps the icon shown.
		Field tracker = MainActivity.class.getDeclaredField("userLocation");
		tracker.setAccessible(true);
		((ObserverLocation) tracker.get(activity)).changeMarkerIcon("hail", activity);
		assertEquals(R.drawable.fog, map.getMarkers().get(0).getIcon().getResourceId());
	}

	@Test
	public void listTypeShowsSecondSpinner() {
		start();
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2);
		choose(R.id.level1spinner, 0);
		assertEquals(R.drawable.thunderstorm, map.getMarkers().get(0).getIcon().getResourceId());
		Spinner subtypes = view(R.id.level2spinner);
		assertEquals(View.VISIBLE, subtypes.getVisibility());
		assertEquals(View.GONE, view(R.id.level2seekbar).getVisibility());
		assertEquals(3, subtypes.getCount());
		choose(R.id.level2spinner, 2);
		assertTrue(view(R.id.submitButton).isEnabled());
		assertTrue(status(), status().startsWith("Thunderstorm with rain observed on "));
	}

	@Test
	public void sliderTypesMapTheSliderOntoSubtypes() {
		start();
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2);
		SeekBar slider = view(R.id.level2seekbar);
		TextView label = view(R.id.sliderLabel);

		choose(R.id.level1spinner, 2);
		assertEquals(View.VISIBLE, slider.getVisibility());
		assertEquals(View.GONE, view(R.id.level2spinner).getVisibility());
		assertEquals("Please select a rain intensity", label.getText().toString());
		assertFalse(view(R.id.submitButton).isEnabled());
		assertEquals(3, slider.getMax());
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 2, true);
		assertEquals("Heavy rain", label.getText().toString());
		assertTrue(view(R.id.submitButton).isEnabled());

		// 13 subtypes: the track is squared, and its middle is subtype 4, not 6.
		choose(R.id.level1spinner, 3);
		assertEquals("Please select a Beaufort force", label.getText().toString());
		assertEquals(144, slider.getMax());
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 72, true);
		assertEquals("Moderate breeze", label.getText().toString());
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 144, true);
		assertEquals("Hurricane", label.getText().toString());
		assertEquals(R.drawable.wind, map.getMarkers().get(0).getIcon().getResourceId());
	}

	Intent chooseOption(int itemId) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutOpensAboutActivity() {
		start();
		Intent intent = chooseOption(R.id.menu_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.aboutText)).getText().toString());
	}

	@Test
	public void settingsOpensGpsPreferenceCheckedByDefault() {
		start();
		Intent intent = chooseOption(R.id.menu_settings);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		CheckBoxPreference gps = (CheckBoxPreference) settings.findPreference("pref_gpsOnStart");
		assertTrue(gps.isChecked());
	}
}
