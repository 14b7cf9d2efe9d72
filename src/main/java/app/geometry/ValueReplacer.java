/*
 * A TextShaper wrapper that rewrites pixel values before delegating, and exposes the delegate's
 * LongMapper, if it has one, as its own mapping.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.document.api.LongMapper;
import app.arrays.TypeUtil;

public class ValueReplacer implements LongMapper, TextShaper {

	private final int match;
	private final TextShaper delegate;
	private final int replacement;
	
	public ValueReplacer(int match, int replacement, TextShaper delegate)
	{
		this.match = match;
		this.replacement = replacement;
		this.delegate = delegate;
	}
	
	@Override
	public void shape(Rect2 destination, int[] surfaceData, Point2 sourceLocation, Point2 destinationLocation) {
		for (int i = 0; i < surfaceData.length; i++)
		{
			// Zero is always replaced too; with match 5 and replacement 9, [5, 0, 3] becomes [9,
			// 9, 3] in place.
			if (surfaceData[i] == match || surfaceData[i] == 0)
				surfaceData[i] = replacement;
		}
		// The delegate receives a copy of the destination rectangle.
		delegate.shape(destination.copy(), surfaceData, sourceLocation, destinationLocation);
	}

	@Override
	public long map(long value) {
		long newVal = 0;
		LongMapper mapper = TypeUtil.findInstance(delegate, LongMapper.class);
		// Returns 0 when the delegate contains no LongMapper.
		if (mapper != null)
			newVal += mapper.map(value);
		return newVal;
	}

}
