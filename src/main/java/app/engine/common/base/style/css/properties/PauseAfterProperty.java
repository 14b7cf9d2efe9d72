/*
 * Defines pause-after with the parsing of PauseBeforeProperty, under its own name and with results
 * tagged PAUSE_AFTER.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.PauseBeforeProperty;

public class PauseAfterProperty extends PauseBeforeProperty {

	@Override
	public String getName() {
		return "pause-after";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.PAUSE_AFTER;
	}
}
