/*
 * Base for values that carry a type code taken from bits 13 and up of the item's measure at
 * (short) 1.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import css.mediaquery.condition.MediaFeature;
import app.css.value.NodeHandle;
import app.arrays.TypeUtil;

abstract class TypedValue extends MediaFeature  {

	private int typeCode;
	
	protected TypedValue(String name, CodedItem value ) {
		super(name,value);
		// Every item passed in must be a NodeHandle, including ColorConstants.DEFAULT from the
		// name-only subclass constructors.
		this.typeCode = TypeUtil.extractBits( ((NodeHandle)value).measure((short) 1), 13 );
	}

}
