/*
 * Factory that MapEntry registers with TypeUtil to produce empty entries.
 */
package app.collections2;

import app.canvas.Factory;

final class EntryFactory implements Factory<MapEntry> {
	
	@Override
	public final MapEntry create() {
		MapEntry entry = new MapEntry();
		return entry;
	}
	
}
