/*
 * Paints a stroke colour into an ARGB mask for either the inside (0) or outside (2) position. A
 * StrokeKernel computes per-pixel coverage, whose low byte is read as alpha. The constructor
 * rejects every other position. When the fill type is 0 the colour comes from the fill, otherwise
 * the palette stays a default Color2.
 */
package app.effect.shadow;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import imaging.sdk.psd.core.fill.ColorLayer;
import imaging.sdk.psd.core.fill.ObservableElement;
import blendmode.BlendMode;
import blendmode.NormalMode;
import app.arrays.TypeUtil;

public class StrokeEffect implements TextShaper
{
	private Color2 palette = new Color2();
	
	private final short position;
	
	private final StrokeKernel stroke;
	
	public StrokeEffect(ObservableElement str, short position, double radius)
	{
		this.position = position;
		stroke = new StrokeKernel(radius, position);
		// The kernel is built before this check, so an invalid position still constructs one
		// before throwing.
		if (position != 0 && position != 2)
			throw new CacheStateException("Use combination of Inside and Outside stroke instead of Center Stroke");
		if (str.isEmpty() == 0)
			((ColorLayer) str).getColor().copyTo(palette);
	}
	
	@Override
	public final void shape(Rect2 area, int[] tmpMask, Point2 textoffset, Point2 size)
	{
		// Passes copy() results rather than the caller's objects. The kernel must run first,
		// because the loops below read its pixels.
		stroke.shape(area.copy(), tmpMask, textoffset.copy(), size.copy());
		switch (position)
		{
			case 0:
			{
				BlendMode blender = new NormalMode();
				int rgb = palette.getArgb();
				// Pixels with zero mask alpha are left untouched. The stroke alpha is coverage ×
				// mask alpha / 255; with coverage 128 and mask alpha 255 it is 128.
				for (int i = 0; i < tmpMask.length; i++)
					if ((tmpMask[i] >>> 24) != 0)
						if ((tmpMask[i] >>> 24) > (stroke.getPixels()[i] & 255))
						{
							byte da = TypeUtil.toByte((double) ((stroke.getPixels()[i] & 255) * (tmpMask[i] >>> 24)) / 255D);
							tmpMask[i] = blender.blendPixel(tmpMask[i], rgb, da);
						} else
						{
							tmpMask[i] = Color2.withAlpha(
									TypeUtil.toByte(
											(double) ((stroke.getPixels()[i] & 255) * (tmpMask[i] >>> 24)) / 255D
									) & 255, palette.copy()
							).getArgb();
						}
				break;
			}
			case 1:
			{
				throw new CacheStateException("Use combination of Inside and Outside stroke instead of Center Stroke");
			}
			case 2:
			{
				// Every pixel is replaced outright with the palette colour at the coverage alpha,
				// whatever the mask held.
				for (int i = 0; i < tmpMask.length; i++)
					tmpMask[i] = Color2.withAlpha(stroke.getPixels()[i] & 255, palette.copy()).getArgb();
				
				break;
			}
		}
	}
}
