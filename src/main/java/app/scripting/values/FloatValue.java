/*
 * Keeps a float scale read from the item's measure at (short) 28.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import css.mediaquery.condition.MediaFeature;
import app.css.value.NodeHandle;

public class FloatValue extends MediaFeature {

	private float scale;
	
	public FloatValue(String name, CodedItem p) {
		super(name, p);
		// The item must be a NodeHandle, or the cast throws ClassCastException.
		this.scale = ((NodeHandle)p).measure( (short) 28 );
	}
	
}
