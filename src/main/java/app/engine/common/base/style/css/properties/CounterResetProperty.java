/*
 * Defines counter-reset with the parsing of CounterIncrementProperty, under its own name and with
 * results tagged COUNTER_RESET.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.CounterIncrementProperty;

public class CounterResetProperty extends CounterIncrementProperty {

	@Override
	public String getName() {
		return "counter-reset";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.COUNTER_RESET;
	}
}
