/*
 * Accepts Box elements for a RawDataFilter when TypeUtil.isInstanceOf reports them as MetricEntry;
 * the alphaPresent constructor argument is never stored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.atoms.Box;
import app.geometry.RawDataFilter;

/**
 * A filter that accepts boxes of type {@link app.atoms.MetricEntry}.
 */
final class NodeMatcher extends RawDataFilter<Box>
{
	/**
	 * Constructor.
	 *
	 * @param alpha ignored.
	 */
	NodeMatcher(alphaPresent alpha)
	{
	}


	/**
	 * Indicates whether certain <i>element</i> is accepted by the filter or not.
	 *
	 * @param element the element to match.
	 * @return true if this filter accepts the element, false otherwise.
	 */
	@Override
	public final boolean accepts(Object element)
	{
		// The cast runs first, so an element that is not a Box throws ClassCastException rather
		// than returning false.
		return app.arrays.TypeUtil.isInstanceOf((Box) element,
				app.atoms.MetricEntry.class);
	}
}
