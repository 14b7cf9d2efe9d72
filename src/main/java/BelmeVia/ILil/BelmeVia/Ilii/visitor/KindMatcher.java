/*
 * Accepts Box elements whose integer type code equals ChunkId.NAVM's int value; the constructor
 * keeps nothing from its argument.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.atoms.Box;
import app.geometry.RawDataFilter;

/**
 * A filter that accepts boxes by their type code.
 */
final class KindMatcher extends RawDataFilter<Box>
{
	/**
	 * Constructor.
	 *
	 * @param node ignored.
	 */
	KindMatcher(MultiPageDocument node)
	{

	}


	/**
	 * Indicates whether certain <i>element</i> is accepted by the filter or not.
	 *
	 * @param element the element to match.
	 * @return true if {@code element} {@linkplain Box#getTypeCode() type code}
	 * equals to {@linkplain chunk.ids.ChunkId#NAVM}; otherwise false.
	 */
	@Override
	public final boolean accepts(Object element)
	{
		// An exact int comparison; an element that is not a Box fails the cast with
		// ClassCastException instead of being rejected.
		return ((Box) element).getTypeCode() == chunk.ids.ChunkId.NAVM.intValue();
	}
}
