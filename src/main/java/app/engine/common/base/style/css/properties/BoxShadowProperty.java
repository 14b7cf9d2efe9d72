/*
 * Defines box-shadow with the parsing of TextShadowProperty, under its own name and with results
 * tagged BOX_SHADOW.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.TextShadowProperty;

public class BoxShadowProperty extends TextShadowProperty {

	@Override
	public String getName() {
		return "box-shadow";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOX_SHADOW;
	}
}
