/*
 * Holds a list of Metrics that getCache returns by reference.
 */
package app.model;

import app.collections2.List2;
import app.collections2.ResizableList;
import app.image.convert.ReflectiveToString;
import app.serial.path.CodecRegistry;

public class Store {

	static {
		// Runs once when the class is initialized, so CodecRegistry.register() has run before any
		// Store instance exists.
		CodecRegistry.register();
	}

	private final List2<Metrics> cache = new ResizableList<>();

	public Store() {
	}

	public List2<Metrics> getCache() {
		return cache;
	}

	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}
}
