/*
 * Defines clip with the parsing of CropProperty, under its own name and with results tagged CLIP.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.CropProperty;

public class ClipProperty extends CropProperty {

	@Override
	public String getName() {
		return "clip";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.CLIP;
	}
}
