/*
 * Turns the item's description into a SubtableKind through the factory registered for that class,
 * and keeps the result.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import css.keywords.SubtableKind;
import css.mediaquery.condition.MediaFeature;
import css.keywords.FactoryRegistry;

public class LookupValue extends MediaFeature {

	private SubtableKind lookupResult;
	
	public LookupValue(String name, CodedItem p) {
		super(name, p);
		try {
			// The call to p.describe() and the factory lookup are inside the try, so a failure in
			// either one also leads to the default kind.
			this.lookupResult = FactoryRegistry.getFactory( SubtableKind.class ).parse( p.describe());
		}catch(Throwable npe) {
			// any failure to resolve falls back to the default kind
			this.lookupResult = new SubtableKind();
		}
	}

}
