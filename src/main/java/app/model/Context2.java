/*
 * Marker-tagged holder that ties a Node2 source, an ObjectEntry store and an Operand component
 * together. All three start null and are set independently, and the getters return the stored
 * references unchanged, so callers must check for null.
 */
package app.model;

import imaging.psd.core.engine.nodes.Node2;
import app.image.convert.ReflectiveToString;
import app.model3.ObjectEntry;
import app.model3.Operand;

public class Context2 implements Marker {

	private Node2 source;

	public Context2() {
	}

	public final void setStore(ObjectEntry value) {
		this.store = value;
	}

	public final void setSource(Node2 value) {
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

	public final Node2 getSource() {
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
