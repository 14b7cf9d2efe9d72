/*
 * Adapts a given list of Metrics into a Store-derived marker whose getCache returns that same list
 * instance.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Metrics;
import app.model.Store;

public class ValueHolder extends Store implements Marker {

	private final List2<Metrics> value;

	public ValueHolder(List2<Metrics> value) {
		this.value = value;
	}

	@Override
	public List2<Metrics> getCache() {
		return value;
	}

}
