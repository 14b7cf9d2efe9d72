/*
 * Base for palette quantizers: a subclass builds a palette through quantize, and adjustPalette
 * then maps each distinct pixel color to its nearest palette entry and rewrites the pixel array.
 * colorMap keys each distinct original ARGB value to a MappedColor holding its replacement, and
 * mapColor returns replacements only after adjustPalette has filled them.
 */
package css.values.quantize;

import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentException;
import psd.error.NotImplementedException;

public abstract class ColorQuantizer
{
	private int adjustmentLevel;

	private HashDictionary<Integer, MappedColor> colorMap = new HashDictionary<>();

	public static boolean isPowerOfTwo(TextLayout2 palette)
	{
		int size = palette.getCount();
		// Only counts from 2 to 256 that are powers of two pass: 16 & 15 is 0, so true; 12 & 11 is
		// 8, so false.
		if (size < 2 || size > 256)
		{
			return false;
		}
		return (size & (size - 1)) == 0;
	}

	public static ColorQuantizer create(int palette)
	{
		switch (palette)
		{
			case 0:
				return null;

			case 1:
				return new WuQuantizer();

			default:
		}
		throw new ArgumentException("Not supported");
	}

	/**
	 * Without force the map is filled only when it is empty, and existing keys are never
	 * overwritten.
	 */
	private void populateMap(int[] colors, boolean force)
	{
		if (colorMap.size() == 0 || force)
		{
			for (int i = 0; i < colors.length; i++)
			{
				if (!colorMap.containsKey(colors[i]))
				{
					colorMap.add(colors[i], new MappedColor(colors[i]));
				}
			}
		}
	}

	public void addColors(int[] colors)
	{
		populateMap(colors, true);
	}

	public int nearestColor(int color, TextLayout2 palette)
	{
		int level = adjustmentLevel;

		int result = Integer.MAX_VALUE;
		int nearest = color;

		int[] intRay = palette.getBreaks();
		int count = intRay.length;

		for (int index = 0; index < count; ++index)
		{
			int c = intRay[index];
			// only the unadjusted distance is supported
			if (level != 0)
			{
				throw new NotImplementedException();
			}

			int colorPart = color >> 24 & 255;
			int entryPart = c >> 24 & 255;

			int dA = colorPart - entryPart;

			colorPart = (byte) (color >> 16) & 255;
			entryPart = (byte) (c >> 16) & 255;

			int dR = colorPart - entryPart;

			colorPart = (byte) (color >> 8) & 255;
			entryPart = (byte) (c >> 8) & 255;

			int dG = colorPart - entryPart;

			colorPart = (byte) color & 255;
			entryPart = (byte) c & 255;

			int dB = colorPart - entryPart;

			// squared distance over all four ARGB channels
			int distance = dA * dA + (dR * dR + (dG * dG + dB * dB));

			// Example: 0xFF102030 against 0xFF102034 gives dB -4 and distance 16; the maximum, 4 ×
			// 255², cannot overflow an int.
			if (distance == 0)
			{
				return color;
			}

			// Strict comparison keeps the first of equally near entries, and an empty palette
			// returns the input color.
			if (distance < result)
			{
				result = distance;
				nearest = c;
			}
		}

		return nearest;
	}

	public abstract TextLayout2 quantize(int[] colors, int count);

	public int[] adjustPalette(int[] colors, TextLayout2 palette, int adjustment)
	{
		populateMap(colors, false);
		HashDictionary.Enumerator iterator = colorMap.typedIterator();
		try
		{
			while (iterator.hasNext())
			{
				MapEntry entry = (MapEntry) iterator.next();
				((MappedColor) entry.getValue())
						.setValue(nearestColor(((MappedColor) entry.getValue()).getValue(), palette));
			}
		}
		finally
		{
			if (TypeUtil.isInstance(iterator, Disposable.class))
			{
				iterator.dispose();
			}
		}
		// The level is stored only after the map pass, so that pass used the previous level.
		adjustmentLevel = adjustment;
		// Rewrites the caller's array in place and returns that same array.
		for (int i = 0; i < colors.length; i++)
		{
			colors[i] = mapColor(colors[i]);
		}
		return colors;
	}

	public int mapColor(int color)
	{
		return colorMap.containsKey(Integer.valueOf(color))
				? (colorMap.get(Integer.valueOf(color))).getValue()
				: color;
	}

}
