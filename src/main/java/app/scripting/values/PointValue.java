/*
 * Reads two float coordinates from the first ElementList found under the given item and keeps them
 * with the MediaFeature name and item.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import app.model.node.ElementList;
import app.model.node.TypedItem;
import css.mediaquery.condition.MediaFeature;
import app.arrays.TypeUtil;

public class PointValue extends MediaFeature {

	private float offsetX,  offsetY;
	
	public PointValue(String name, CodedItem p) {
		super(name, p);
		// If no ElementList is found, both coordinates keep Java's default of 0.0.
		ElementList ll = TypeUtil.findByType(p, ElementList.class);
		// items 0 and 2 hold the two coordinates
		if(ll!=null) {
			// The list needs an item at index 2, and both items must be TypedItem, or the cast
			// throws.
			this.offsetX = ((TypedItem)ll.getItem(0)).measure( (short) 1 );
			this.offsetY = ((TypedItem)ll.getItem(2)).measure( (short) 1 );
		}
		
	}

	
}
