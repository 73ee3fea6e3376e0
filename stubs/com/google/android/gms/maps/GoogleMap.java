/* Stand-in for the Google Maps SDK (see README): keeps what the app sets so that it can be read back; draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private LatLng cameraTarget;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), markers);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options.getCenter(), options.getRadius(), circles);
		circles.add(circle);
		return circle;
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Circle> getCircles() {
		return circles;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}
}
