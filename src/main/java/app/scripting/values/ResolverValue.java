/*
 * Turns the item's description into a SubtableKindAlt through the factory registered for that
 * class, and keeps the result.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import css.keywords.SubtableKindAlt;
import css.mediaquery.condition.MediaFeature;
import css.keywords.FactoryRegistry;

public class ResolverValue extends MediaFeature {

	/**
	 * This initializer runs before the constructor body, and both paths through the try then
	 * overwrite it.
	 */
	private SubtableKindAlt resolvedValue = new SubtableKindAlt();
	
	public ResolverValue(String name, CodedItem p) {
		super(name, p);
		try {
			// Only RuntimeException is caught, so an Error thrown during description, lookup or
			// creation leaves the constructor.
			this.resolvedValue = FactoryRegistry.getFactory( SubtableKindAlt.class ).parse( p.describe());
		}catch(RuntimeException npe) {
			// runtime failures fall back to the default value
			this.resolvedValue = new SubtableKindAlt();
		}
	}

}
