package in.nic.mco.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import in.nic.mco.R;
import in.nic.mco.listener.LocationChangeListener;
import in.nic.mco.listener.ReportBack;
import in.nic.mco.model.MeteorologicalPhenomena;
import in.nic.mco.model.MeteorologicalPhenomena.Phenomenon;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MainActivity extends ActionBarActivity implements
		LocationChangeListener, ReportBack {
	/**
	 * Slider mapping switches from linear to square-root once a type has more than this many
	 * subtypes.
	 */
	private static final int SQUARE_ROOT_THRESHOLD = 10;
	/**
	 * Static, so it outlives activity recreation: the GPS prompt appears at most once per process.
	 */
	private static boolean alreadyWarned = false;
	/**
	 * Static, so the report throttle also survives rotation. Zero lets the first report go through
	 * at once.
	 */
	private static long lastSentMillis = 0;
	private Spinner level1spinner;
	private SeekBar level2seekbar;

	private Spinner level2spinner;
	private GoogleMap mMap;
	private MapView mMapView;
	private MeteorologicalPhenomena phenomena;

	private Report report;

	private Phenomenon selected;

	private TextView sliderLabel;
	private StatusLabel statusLabel;
	private Button submitButton;
	private ObserverLocation userLocation;

	private final int MINUTES_BETWEEN_REPORTS = 1;
	private Timer submitButtonTimer = new Timer();

	public void onCreate(Bundle savedInstanceState) {
		// Done before anything else so every Date formatted later, including the "utc" report
		// parameter, is rendered in UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		mMapView = (MapView) findViewById(R.id.mapView);
		// MapView needs each activity lifecycle call forwarded to it. The overrides below do that.
		mMapView.onCreate(savedInstanceState);
		mMap = mMapView.getMap(); // may be null
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		try {
			// Load the phenomenon hierarchy from the bundled XML resource.
			InputStream is = getResources().openRawResource(
					R.raw.meteorological_phenomena);

			Serializer serializer = new Persister();
			phenomena = serializer.read(MeteorologicalPhenomena.class, is);
			is.close();

			statusLabel = new StatusLabel(
					(TextView) findViewById(R.id.statusLabel));
			sliderLabel = (TextView) findViewById(R.id.sliderLabel);

			submitButton = (Button) findViewById(R.id.submitButton);
			// Stays disabled until a leaf phenomenon is chosen and a location is known.
			disableSubmitButton();
			submitButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The Report was built when the button was enabled, so it carries the position
					// and time from that moment, not from the click.
					report.postData(MainActivity.this);
				}
			});

			level1spinner = (Spinner) findViewById(R.id.level1spinner);
			setItems(level1spinner, phenomena.getTypes());
			level1spinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, final int position, long id) {
							selected = phenomena.getTypes().get(position);
							userLocation.changeMarkerIcon(selected.getCode(),
									getApplicationContext());
							// Leaf types can be sent straight away. Types with subtypes wait for a
							// second-level choice.
							if (selected.getSubtypes() == null) {
								disableLevel2();
								enableSubmitButton();
							} else {
								disableSubmitButton();
								enableLevel2(selected);
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {
							// Do nothing.
						}
					});

			level2spinner = (Spinner) findViewById(R.id.level2spinner);
			level2spinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, final int position, long id) {
							setLevel2(position);
						}

						public void onNothingSelected(AdapterView<?> parent) {
							// Do nothing.
						}
					});

			level2seekbar = (SeekBar) findViewById(R.id.level2seekbar);
			level2seekbar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							if (fromUser) {
								// Above SQUARE_ROOT_THRESHOLD the slider range is
								// squared; map it back non-linearly onto the
								// subtype index.
								if (level2seekbar.getMax() > SQUARE_ROOT_THRESHOLD) {
									// Example with 20 subtypes: the max is 19² = 361. Progress 0
									// gives index 0, 180 gives (int)(19.5 − 13.45) = 6, and 361
									// gives 19. Early subtypes therefore get wider slider travel.
									progress = (int) (0.5 + Math.sqrt(level2seekbar
											.getMax())
											- Math.sqrt(level2seekbar.getMax()
													- progress));
								}

								// setLevel2 clamps the index, so rounding here cannot run past the
								// list.
								setLevel2(progress);
							}
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
							// Do nothing.
						}

						public void onStopTrackingTouch(SeekBar seekBar) {
							// Do nothing.
						}
					});
			disableLevel2();

			// Read in the user's location.
			userLocation = new ObserverLocation(this, mMap, this);
			// The first spinner stays locked until handleLocationChange receives a fix.
			level1spinner.setEnabled(false);
			statusLabel.setError("Waiting for location.");

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	private void startAboutActivity() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	

	// Options Menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem option) {
		boolean result;
		switch (option.getItemId()) {
		case R.id.menu_about:
			// About option selected.
			startAboutActivity();
			result = true;
			break;

		case R.id.menu_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			result = true;
			break;

		default:
			// Some unknown option was selected; call the parent implementation
			// and let it handle this menu option.
			result = super.onOptionsItemSelected(option);
			break;
		}
		return result;
	}

	protected void onStart() {
		super.onStart();

		statusLabel.setError("Waiting to obtain your location ...");
		// Checked after the status is set, so the GPS notice is not overwritten.
		if (!userLocation.isGpsEnabled()) {
			alertGpsDisabled();
		}

		// Tracking runs only between onStart and onStop.
		userLocation.startTracking();

	}

	protected void onStop() {
		// Stopping tracking also clears the stored location (see ObserverLocation.stopTracking).
		userLocation.stopTracking();
		statusLabel.setMessage("Thank you. Stopping location tracking ...");
		super.onStop();
	}

	/* Map specific methods */
	
	protected void onDestroy() {
		super.onDestroy();
		submitButtonTimer.cancel();
		mMapView.onDestroy();
	}

	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}



	/**
	 * Alert the user that GPS is disabled and give them the chance to go to
	 * the device's Settings page to enable it.
	 * 
	 * The dialog is shown only if the "pref_gpsOnStart" preference allows it,
	 * and only once, since 'alreadyWarned' is static and survives device
	 * rotation/lifecycle events.
	 */

	private void alertGpsDisabled() {

		// Look up the preference for whether to prompt the user to enable GPS.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference defaults to true when it has never been set.
		if (sharedPref.getBoolean("pref_gpsOnStart", true) && !alreadyWarned) {
			alreadyWarned = true;

			// Build a dialog to ask the user what to do.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage("For accuracy reasons, this app requires GPS.");
			builder.setCancelable(false);

			builder.setPositiveButton(
					"Go to Settings Page To Enable GPS",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					}

			);

			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		} else {
			// Fall back to the network-based location.
			statusLabel.setError("Your GPS is disabled; we will use your network-based location.");
		}
	}

	private void disableLevel2() {
		level2spinner.setVisibility(View.GONE);
		level2seekbar.setVisibility(View.GONE);
		sliderLabel.setVisibility(View.GONE);
	}

	private void disableSubmitButton() {
		submitButton.setEnabled(false);
		submitButton.getBackground().clearColorFilter();
		submitButton.getBackground().setColorFilter(
				Color.parseColor("#FFCCCCCC"), Mode.MULTIPLY);
	}

	private void enableLevel2(Phenomenon p) {
		// Any uiType other than "list" gets the slider.
		if (p.getUiType().equals("list")) {
			level2spinner.setVisibility(View.VISIBLE);
			setItems(level2spinner, p.getSubtypes());
			level2seekbar.setVisibility(View.GONE);
			sliderLabel.setVisibility(View.GONE);
		} else {
			level2spinner.setVisibility(View.GONE);
			level2seekbar.setVisibility(View.VISIBLE);
			sliderLabel.setVisibility(View.VISIBLE);
			sliderLabel.setText("Please select a " + p.getUiLabel());
			level2seekbar.setProgress(0);
			// The slider's positions count from 0, so the max is the last subtype index.
			int maxProgress = p.getSubtypes().size() - 1;
			// Above SQUARE_ROOT_THRESHOLD subtypes, square the slider range
			// so it can be mapped back non-linearly.
			if (maxProgress > SQUARE_ROOT_THRESHOLD) {
				maxProgress *= maxProgress;
			}

			level2seekbar.setMax(maxProgress);
		}
		statusLabel.setMessage("Waiting for type/severity");
	}

	private void enableSubmitButton() {
		// Only a leaf phenomenon can be sent, also when a pending re-check runs after the choice changed.
		if (userLocation.hasLocation() && selected.getSubtypes() == null) {

			// Check when this user last sent a report.
			Date now = new Date();
			// Example: with a 1-minute gap and the last report 45,000 ms ago, this is 60,000 −
			// 45,000 = 15,000 ms, shown as "15 seconds".
			long timeUntilNext = (MINUTES_BETWEEN_REPORTS * 60 * 1000)
					- (now.getTime() - lastSentMillis);
			if (timeUntilNext > 0) {
				statusLabel.setMessage("Please wait "
						+ (timeUntilNext / 1000)
						+ " seconds before sending another report");
				submitButton.setEnabled(false);
				// Re-checks once per second on the UI thread until the wait has elapsed, then
				// falls through to the enable branch.
				submitButtonTimer.schedule(new TimerTask() {

					
					public void run() {
						runOnUiThread(new Runnable() {

							
							public void run() {
								enableSubmitButton();

							}
						});
					}
				}, 1000); // Check every second.
			} else {
				// The report is rebuilt on every enable, so it always reflects the current
				// selection and location.
				report = new Report(this, selected.getDescription(), selected.getCode(),
						userLocation.getLat(), userLocation.getLon(), now);
				statusLabel.setSelection(selected.getDescription());
				submitButton.setEnabled(true);
				submitButton.getBackground().clearColorFilter();
				submitButton.getBackground().setColorFilter(
						Color.parseColor("#FF00FF00"), Mode.MULTIPLY);
			}
		}
	}

	private void setItems(Spinner spinner, List<Phenomenon> phenomenons) {
		spinner.setAdapter(new ArrayAdapter<Phenomenon>(this,
				R.layout.textview, phenomenons.toArray(new Phenomenon[0])));
	}

	private void setLevel2(int progress) {
		// Only phenomena with subtypes have a second level.
		Phenomenon p = (Phenomenon) level1spinner.getSelectedItem();

		if (p.getSubtypes() != null) {
			// Keeps the index in 0 … size−1 whatever the slider or spinner reports.
			progress = Math.max(0, Math.min(progress,
					p.getSubtypes().size() - 1));
			selected = p.getSubtypes().get(progress);
			sliderLabel.setText(selected.getDescription());
			enableSubmitButton();
		}
	}

	public void handleLocationChange(LatLng ll) {
		statusLabel.removeError();
		statusLabel.setLocation(userLocation.getStreetAddress(ll));

		// Only the first fix enables the spinner and picks an initial item. Later fixes just
		// update the address shown.
		if (!level1spinner.isEnabled()) {

			level1spinner.setEnabled(true);
			// Let the user start off with something -- as soon as
			// they're ready, they can reset this. At least there's a
			// default, then.
			level1spinner.setSelection(1);
		}
	}

	
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void updateDisplay(String data) {
		Toast.makeText(this, "Response: " + data, Toast.LENGTH_LONG).show();
		statusLabel.setMessage("Thanks for sending a report.");	
	}

	
	public void reportCallBack(String data) {
		statusLabel.setMessage("Thanks for sending meteorological report.");
		 // The throttle is measured from when the user presses Ok in the report dialog.
		 lastSentMillis = System.currentTimeMillis();
		 // Send is enabled again only by a new choice, which applies the wait.
		 disableSubmitButton();
		
	}
}
