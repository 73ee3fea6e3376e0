/* Stand-in for the Google Maps SDK (see README): keeps what the app sets so that it can be read back; draws nothing. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
