/*
 * Fills a font builder from a source that is only a maxp record: such a source carries the glyph
 * count and no glyph data, so the builder gets that many empty glyphs after the ones it already
 * holds, and a font program with the source's glyph count results.
 */
package font.table;

final class SfntWriter
{
	private final MaxpTable source;
	private final TrueTypeFont builder;

	/**
	 * node is the reader state of the source; a maxp-only source has no table data to read through
	 * it.
	 */
	SfntWriter(FontEntry source, TrueTypeFont builder, StateNode node)
	{
		this.source = (MaxpTable) source;
		this.builder = builder;
	}

	final void write()
	{
		for (int i = builder.tables().getMaxpTable().getNumGlyphs(); i < source.getNumGlyphs(); i++)
		{
			builder.addGlyphSet(new GlyphSet());
		}
	}
}
