/*
 * Keeps a float speed read from the item's measure at (short) 28.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import app.model.node.TypedItem;
import css.mediaquery.condition.MediaFeature;

public class SpeedValue extends MediaFeature {

	private float speed;
	
	public SpeedValue(String name, CodedItem p) {
		super(name, p);
		// The item must be a TypedItem, or the cast throws ClassCastException.
		this.speed = ((TypedItem)p).measure( (short) 28 );
	}

}
