/* Stand-in for the Google Maps SDK (see README): keeps what the app sets so that it can be read back; draws nothing. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
	private final LatLng center;
	private final double radius;
	private final List<Circle> map;

	public Circle(LatLng center, double radius, List<Circle> map) {
		this.center = center;
		this.radius = radius;
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
