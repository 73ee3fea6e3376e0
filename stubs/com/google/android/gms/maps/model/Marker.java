/* Stand-in for the Google Maps SDK (see README): keeps what the app sets so that it can be read back; draws nothing. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final LatLng position;
	private final List<Marker> map;
	private BitmapDescriptor icon;

	public Marker(LatLng position, List<Marker> map) {
		this.position = position;
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
