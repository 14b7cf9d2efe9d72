/*
 * Accepts only boxes that are PayloadBox instances, for filtering arrays of Box.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.atoms.Box;
import app.atoms.PayloadBox;
import app.geometry.RawDataFilter;
import app.arrays.TypeUtil;

final class PageTypeFilter extends RawDataFilter<Box> {
	/**
	 * Initializes a new instance of the {@link PageTypeFilter} class.
	 * 
	 * @param parent The parent image
	 */
	PageTypeFilter(alphaPresent parent) {
		// The parent page is not kept, so the filter holds no state.
		super();
	}

	/**
	 * Determines whether or not the specified value is a {@link PayloadBox}.
	 * 
	 * @param value The {@link Box} value to test
	 * @return true, if the value matches, otherwise false
	 */
	@Override
	public final boolean accepts(Object value) {
		// The cast assumes every tested value is a Box; any other value throws ClassCastException.
		return TypeUtil.isInstanceOf((Box) value, PayloadBox.class);
	}
}
