/*
 * An element list that installs itself, wrapped in an XmlNodeBase, as its parent's callback.
 */
package app.crypto.rsa;

import image.png.util.ElementList;

final class BufferCallbackAdapter extends ElementList<AbstractValue.Element>  {

	private AbstractValue owner;

	BufferCallbackAdapter(AbstractValue parent) {										
		this.owner = parent;
		this.owner.callback = new XmlNodeBase(this);		
	}
	
}
