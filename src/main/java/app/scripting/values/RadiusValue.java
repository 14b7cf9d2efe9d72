/*
 * Keeps a float radius read from the item's measure at (short) 28.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import css.mediaquery.condition.MediaFeature;
import app.css.value.NodeHandle;

public class RadiusValue extends MediaFeature {

	private float radius;

	public RadiusValue(String name, CodedItem p) {
		super(name, p);
		// The item must be a NodeHandle, or the cast throws ClassCastException.
		this.radius = ((NodeHandle)p).measure( (short) 28 );
	}
	
}
