/*
 * Common parent that parses the given item once, at construction, and keeps the result as its
 * component.
 */
package app.scripting.values;

import app.layout.model.ColorStop;
import app.model.node.CodedItem;
import css.mediaquery.condition.MediaFeature;

abstract class ComponentBase extends MediaFeature {

	private ColorStop component;
	
	protected ComponentBase(String n, CodedItem p) {
		super(n, p);
		this.component = app.svg.model.Length.parse( p );
	}

}
