/*
 * Holds one glyph record's ascent, descent, name and width list, parsed from a semicolon-separated
 * metadata string or copied from another instance. The parsing constructor fills every field in
 * one pass. The no-argument constructor leaves the fields at their defaults and is used by copy16,
 * which clone and copy both delegate to. Copies share the widths array, while equals compares
 * widths by content.
 */
package app.font.model;

import java.util.Arrays;

public class GlyphMetrics extends app.collect.Ref<GlyphMetrics>
{
	private double ascent;
	
	public final double getDescent()
	{
		return this.descent;
	}
	
	private double descent;
	
	private double[] widths;
	
	private java.lang.String name;
	
	public final java.lang.String getName()
	{
		return this.name;
	}
	
	public GlyphMetrics()
	{
		
	}
	
	/** 
	 解析以';'分隔的四段：上升值、下降值、名称、宽度列表；每段的值取空格后的第二项。
	*/
	public GlyphMetrics(java.lang.String metadata)
	{
		// For "Ascent 800; Descent -200; Name A; W 500 600" the parts give ascent 800, descent
		// -200, name A and widths {500, 600}; any segments after the fourth are ignored.
		java.lang.String[] parts = metadata.split(";", -1);
		
		for (int i = 0; i < parts.length; i++)
		{
			parts[i] = app.arrays.StringHelper.trim(parts[i], ' ');
		}
		// Checked after trimming, so input with fewer than four segments fails before any number
		// is parsed.
		if (parts.length < 4)
		{
			
			throw new app.arrays.InvalidFormatException("Invalid format");
		}
		this.ascent = GlyphMetrics.parseValue(parts[0]);
		this.descent = GlyphMetrics.parseValue(parts[1]);
		
		java.lang.String[] widthParts = parts[3].split(" ", -1);
		// The first token of the width segment is a label and holds no width, so there is one slot
		// fewer than tokens.
		double[] w = new double[widthParts.length - 1];
		for (int i = 0; i < w.length; i++)
		{
			w[i] = app.arrays.DoubleUtil.parseDouble(widthParts[i + 1], app.text.collation.CultureInfo.getCulture());
		}
		this.widths = w;
		this.name = parts[2].split(" ", -1)[1];
	}
	
	private void copyFieldsTo(GlyphMetrics target)
	{
		target.ascent = this.ascent;
		target.widths = this.widths;
		target.name = this.name;
		target.descent = this.descent;
	}
	
	/**
	 * Returns the second space-separated token as a double, read with the culture from
	 * CultureInfo.getCulture; a segment with no space has no second token to read.
	 */
	private static double parseValue(java.lang.String source)
	{
		return app.arrays.DoubleUtil.parseDouble(source.split(" ", -1)[1], app.text.collation.CultureInfo.getCulture());
	}
	
	@Override
	public java.lang.Object clone()
	{
		return this.copy16();
	}
	
	@Override
	public boolean equals(java.lang.Object target)
	{
		if (app.arrays.ObjectHelper.referenceEquals(null, target))
		{
			return false;
		}
		if (app.arrays.ObjectHelper.referenceEquals(this, target))
		{
			return true;
		}
		
		boolean stypevalid = target instanceof GlyphMetrics;
		GlyphMetrics casttarget = stypevalid ? (GlyphMetrics)target : (GlyphMetrics)null;
		return stypevalid && casttarget.ascent == this.ascent && Arrays.equals(casttarget.widths, this.widths) && app.arrays.ObjectHelper.objectEquals(casttarget.name, this.name) && casttarget.descent == this.descent;
	}
	
	public final GlyphMetrics copy16()
	{
		GlyphMetrics target = new GlyphMetrics();
		copyFieldsTo(target);
		return target;
	}
	
	@Override
	public java.lang.Object copy()
	{
		return this.copy16();
	}
}
