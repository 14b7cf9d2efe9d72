/*
 * Defines bookmark-label with the parsing of ContentProperty, under its own name and with results
 * tagged BOOKMARK_LABEL.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.ContentProperty;

public class BookmarkLabelProperty extends ContentProperty {

	@Override
	public String getName() {
		return "bookmark-label";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOOKMARK_LABEL;
	}
}
