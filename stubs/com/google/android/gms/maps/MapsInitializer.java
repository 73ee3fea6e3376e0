/* Stand-in for the Google Maps SDK (see README): keeps what the app sets so that it can be read back; draws nothing. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	public static int initialize(Context context) {
		return 0;
	}
}
