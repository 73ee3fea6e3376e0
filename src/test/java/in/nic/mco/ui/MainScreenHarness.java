package in.nic.mco.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import in.nic.mco.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Robolectric runs it, with a geocoder the test sets, and reads its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenHarness.TestGeocoder.class)
public abstract class MainScreenHarness {

	/** Answers every Geocoder with the address set here, or fails when it is null. */
	@Implements(Geocoder.class)
	public static class TestGeocoder {
		static String addressLine;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) throws IOException {
			if (addressLine == null) {
				throw new IOException("no geocoder");
			}
			Address address = new Address(Locale.US);
			address.setAddressLine(0, addressLine);
			return Collections.singletonList(address);
		}
	}

	MainActivity activity;
	GoogleMap map;

	/** MainActivity's statics outlive a test in Robolectric's sandbox: each test starts fresh. */
	static void setStatic(String name, Object value) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Before
	public void resetProcess() throws Exception {
		setStatic("lastSentMillis", 0L);
		setStatic("alreadyWarned", false);
		TestGeocoder.addressLine = "Rajpath, New Delhi";
	}

	ActivityController<MainActivity> start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
		return controller;
	}

	LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static Location location(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	void fix(String provider, double lat, double lon) {
		shadowOf(locationManager()).simulateLocation(location(provider, lat, lon));
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	String status() {
		return ((TextView) view(R.id.statusLabel)).getText().toString();
	}

	void choose(int spinnerId, int position) {
		((Spinner) view(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertMarkerAt(double lat, double lon) {
		assertEquals(1, map.getMarkers().size());
		assertEquals(1, map.getCircles().size());
		for (LatLng ll : new LatLng[] { map.getMarkers().get(0).getPosition(),
				map.getCircles().get(0).getCenter(), map.getCameraTarget() }) {
			assertEquals(lat, ll.latitude, 1e-9);
			assertEquals(lon, ll.longitude, 1e-9);
		}
	}
}
