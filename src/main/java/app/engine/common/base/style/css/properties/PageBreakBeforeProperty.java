/*
 * Defines page-break-before with the parsing of PageBreakAfterProperty, under its own name and with
 * results tagged PAGE_BREAK_BEFORE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.PageBreakAfterProperty;

public class PageBreakBeforeProperty extends PageBreakAfterProperty {

	@Override
	public String getName() {
		return "page-break-before";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.PAGE_BREAK_BEFORE;
	}
}
