/*
 * Contract for markers that expose a list of listener markers.
 */
package app.model;

import app.collections2.List2;

public interface Observed extends Marker {

	List2<Marker> getListeners();
}
