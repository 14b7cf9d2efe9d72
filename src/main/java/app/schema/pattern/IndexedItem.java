package app.schema.pattern;

import app.layout.XmlAttributeInfo;

/** An item that can be held by an {@link ItemContainer}.
*/
public interface IndexedItem extends NodeMatcher 
{	
	/** Retrieves the index for the item. 
	*/
	int getIndex();
	
	/** Retrieves the object associated with this item. */
	XmlAttributeInfo getObject();
	
}
