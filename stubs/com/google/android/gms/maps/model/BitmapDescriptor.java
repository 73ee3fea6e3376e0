/* Stand-in for the Google Maps SDK (see README): keeps what the app sets so that it can be read back; draws nothing. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
