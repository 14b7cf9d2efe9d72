/*
 * Marker-tagged holder that ties a BitReader source, an ObjectEntry store and an Operand component
 * together. All three start null and are set independently, and the getters return the stored
 * references unchanged, so callers must check for null.
 */
package app.model;

import app.io.BitReader;
import app.image.convert.ReflectiveToString;
import app.model3.ObjectEntry;
import app.model3.Operand;

public class Context2 implements Marker {

	private BitReader source;

	public Context2() {
	}

	public final void setStore(ObjectEntry value) {
		this.store = value;
	}

	public final void setSource(BitReader value) {
		this.source = value;
	}

	private ObjectEntry store;

	public final ObjectEntry getStore() {
		return this.store;
	}

	private Operand component;

	public final void setComponent(Operand value) {
		this.component = value;
	}

	public final BitReader getSource() {
		return this.source;
	}

	public final Operand getComponent() {
		return this.component;
	}

	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}
}
