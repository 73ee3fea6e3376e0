/*
 * Tracks the device position from the network and GPS providers and mirrors it on a Google map as
 * one marker with a small circle around it. startTracking seeds a last known fix and registers one
 * listener per provider. Each fix goes through setLocation, which keeps GPS fixes ahead of network
 * ones, recentres the camera, redraws the marker and notifies the LocationChangeListener.
 * changeMarkerIcon swaps the marker image by drawable name. stopTracking unregisters both
 * listeners and forgets the fix, so hasLocation stays false until startTracking runs again and a
 * fix arrives.
 */
package in.nic.mco.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.nic.mco.R;
import in.nic.mco.listener.LocationChangeListener;

import java.util.List;
import java.util.Locale;

public class ObserverLocation {

    private Context context;
    // GoogleMap data:
 	private final int DEFAULT_ZOOM = 14;
	private Circle mCircle;
	private Marker mMarker;
	private GoogleMap mMap;
	private int myPushpin;
    
    // Location data:
    private Location location;

    /**
     * Set once a GPS fix is stored; while it is true, network fixes are ignored.
     */
    private boolean locationAccurate = false;
    private LocationListener networkLocationListener;
    private LocationListener gpsLocationListener;
    private LocationManager locationManager; 
    private LocationChangeListener locationHandler;
    
    public ObserverLocation(Context context, GoogleMap map ,LocationChangeListener lch) {
    	this.myPushpin = R.drawable.pushpin;
    	this.mMap=map;
    	this.context=context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.networkLocationListener = new ObserverLocationListener(false);
        this.gpsLocationListener = new ObserverLocationListener(true);
        this.locationHandler=lch;
    }
    
    /**
     * Takes newLocation when it is accurate or when no accurate fix is held: after a GPS fix,
     * network fixes are dropped until the next GPS fix or until stopTracking.
     */
    private void setLocation(Location newLocation, boolean accurate) {
        if (accurate || !locationAccurate) {
            location = newLocation;
            locationAccurate = accurate;
    		// Initialise the Map.
    		try {
    			// A failure to initialise is only logged; the map calls below still run.
    			MapsInitializer.initialize(this.context);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	
    		
            final LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll,
    				DEFAULT_ZOOM);
            setMarker(ll);
            mMap.moveCamera(update);
    		setMapMarkerIcon();
    		locationHandler.handleLocationChange(ll);
        }
    }
    
    /**
     * Keeps a single marker and circle: any earlier pair is removed before the new pair is added
     * at loc, and the current pushpin icon is applied.
     */
    private void setMarker(LatLng loc){
		// Place or Move the Marker on the Map as per the current location
		MarkerOptions options = new MarkerOptions()
				.title("Meteorological Observation")
				.position(loc);

		if (mMarker != null) 
		{
			removeEverything();	
		}	
		mMarker = mMap.addMarker(options);
		mCircle = drawCircle(loc);
		
		setMapMarkerIcon();
	}
   
    private Circle drawCircle(LatLng loc)
    {
    	CircleOptions options = new CircleOptions()
    	.center(loc)
   		 .radius(5) // In meters
   		 .fillColor(0x330000FF);  // Color of the circle
   		 options.strokeColor(Color.BLUE); //blue outline
   		 options.strokeWidth(1); 
   		 

		// Get back the mutable Circle
   		 
		return mMap.addCircle(options);
    	
    }
    
	/**
	 * Assumes mMarker and mCircle are both set; setMarker checks only mMarker and relies on the
	 * two always being created and cleared together.
	 */
	private void removeEverything() {
		mMarker.remove();
		mMarker = null;
		mCircle.remove();
		mCircle = null;
	}
	
	private void setMapMarkerIcon(){
    			mMarker.setIcon(BitmapDescriptorFactory.fromResource(myPushpin));
    			
    	 
    }
	
	/**
	 * Does nothing until a fix exists, so an icon chosen before then is not remembered.
	 */
	public void changeMarkerIcon(String drawableName, Context context){
		// Look up the drawable whose name matches the phenomenon code.
		if(!(location==null)){
			Resources resources = context.getResources();
		    // The phenomenon code is used directly as a drawable resource name. getIdentifier
		    // returns 0 when no such drawable exists; the icon shown then stays.
		    final int resourceId = resources.getIdentifier(drawableName, "drawable",
		            context.getPackageName());
	
		    if (resourceId == 0) {
		        Log.e("changeMarkerIcon", "No drawable resource " + drawableName + " in " + context.getPackageName());
		        return;
		    }
		    // Storing the id makes later markers drawn by setMarker reuse this icon.
		    this.myPushpin=resourceId;
		    setMapMarkerIcon();
		}
		
    	
    }
    /**
     * Latitude and longitude both read 0 when no fix is held.
     */
    public double getLat() {
    	return (location == null) ? 0 : location.getLatitude();
    }
    
    public double getLon() {
    	return (location == null) ? 0 : location.getLongitude();
    }
	
    /**
     * One instance per provider; the accurate flag decides whether its fixes count as GPS fixes in
     * setLocation.
     */
    private class ObserverLocationListener implements LocationListener {
        private boolean accurate;

        public ObserverLocationListener(boolean accurate) {
            super();
            this.accurate = accurate;
        }
        
        public void onLocationChanged(Location location) {
            setLocation(location, accurate);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
    
    /**
     * Reverse-geocodes to the first matching address and joins its lines, each followed by one
     * space; returns an empty string when no address is found, and "lat,lon" when the lookup or
     * reading its result throws.
     */
    public String getStreetAddress(LatLng latLng){
		String addr="";
		List<Address> addresses = null;
		Geocoder geoCoder;
		int maxResults = 1;
			
		    geoCoder = new Geocoder(this.context, Locale.getDefault()); 
		   try {
			addresses = geoCoder.getFromLocation(
			    		latLng.latitude, 
			    		latLng.longitude, 
			    		maxResults);
			
			if (addresses.size() > 0) {
				  for(int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
				   addr += addresses.get(0).getAddressLine(i) + " ";
				}

			   
		} catch (Exception e1) {
			addr=latLng.latitude+","+latLng.longitude;
			
		}
		return addr;
	}
    
	public boolean hasLocation() {
		return !(location == null);
	}
	public boolean isGpsEnabled()
	{
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Seeds from the last known GPS fix, else the network one, marked inaccurate so any live GPS
	 * fix can replace it.
	 */
	public void startTracking() {
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } 
        if (location != null) {
            setLocation(location, false);
        }
        // Network updates as often as available; GPS updates at most every
        // 10 seconds or 100 meters.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 100, gpsLocationListener);
    }

    /**
     * Clearing the fix and the accuracy flag makes hasLocation false and lets the next fix of
     * either kind be accepted.
     */
    public void stopTracking() {
        locationManager.removeUpdates(networkLocationListener);
        locationManager.removeUpdates(gpsLocationListener);
        location = null;
        locationAccurate = false;
    }
}
