/*
 * Holds horizontal glyph metrics: numberOfHMetrics full IntShortRecord entries are read first,
 * then bare left side bearings for the remaining glyphs. getMetric hides that split and returns a
 * record for any glyph index.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.arrays.TypeUtil;

public class HorizontalMetricsTable
{
	static
	{
		TypeUtil.register(IntShortRecord.class, new GlyphFactory());
	}

	public IntShortRecord[] metrics;

	public short[] leftSideBearings;

	public HorizontalMetricsTable(BinaryReader reader, int numberOfHMetrics, int numGlyphs)
	{
		metrics = new IntShortRecord[numberOfHMetrics];

		for (int i = 0; i < metrics.length; i++)
		{
			metrics[i] = new IntShortRecord(reader);
		}

		// Math.max keeps the size at 0 when numGlyphs is not above numberOfHMetrics, which avoids
		// a negative array size exception.
		leftSideBearings = new short[Math.max(0, numGlyphs - numberOfHMetrics)];

		for (int i = 0; i < leftSideBearings.length; i++)
		{
			leftSideBearings[i] = reader.readShort();
		}
	}

	public final IntShortRecord getMetric(int i)
	{
		if (i < metrics.length)
		{
			return metrics[i];
		}
		else
		{
			// Past the full entries, width repeats the last entry's intValue, or 0 when there are
			// none, and the bearing comes from leftSideBearings; with 3 entries, index 4 uses
			// leftSideBearings[1], and an index beyond both arrays gets bearing 0.
			int width = 0;
			if (metrics.length > 0)
			{
				IntShortRecord record = metrics[metrics.length - 1].copy();
				width = record.intValue;
			}
			short sb = (i - metrics.length) < leftSideBearings.length ? leftSideBearings[i - metrics.length] : 0;

			return new IntShortRecord(width, sb);
		}
	}
}
