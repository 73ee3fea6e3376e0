/*
 * Callback that receives each accepted device position as a map coordinate.
 */
package in.nic.mco.listener;

import com.google.android.gms.maps.model.LatLng;

public interface LocationChangeListener {

	public abstract void handleLocationChange(LatLng ll);

}
