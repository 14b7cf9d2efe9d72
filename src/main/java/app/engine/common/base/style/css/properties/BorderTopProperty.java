/*
 * Defines the border-top shorthand: its terms are sorted into border-top-color, border-top-style
 * and border-top-width by SideShorthand.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;

public class BorderTopProperty extends SideShorthand {

	public BorderTopProperty() {
		super(PropertyId.BORDER_TOP_COLOR, PropertyId.BORDER_TOP_STYLE, PropertyId.BORDER_TOP_WIDTH, "border-top-color", "border-top-style", "border-top-width");
	}

	@Override
	public String getName() {
		return "border-top";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_TOP;
	}
}
