/*
 * Fluent helper that writes a style attribute's CSS declarations straight into a shared SvgWriter.
 */
package docs.engine.core.internal.render.common.svg;

import drawing.paint.ArgbColor;

/**
 * Helper class for building SVG style attribute.
 */
public class StyleBuilder
{
    private SvgWriter writer;

    public StyleBuilder(SvgWriter writer)
    {
        this.writer = writer;
    }

    public StyleBuilder append(String style)
    {
        writer.write(style);

        return this;
    }

    /**
     * Call beginStyle first and end last: beginStyle ensures a separating space and opens the
     * quoted attribute, each setter appends a property:value; pair, and end closes the quote and
     * returns the writer.
     */
    public StyleBuilder beginStyle()
    {
        writer.separate(true);

        append("style=\"");

        return this;
    }

    /**
     * The color is written as #rrggbb through SvgWriter.fill, so alpha is dropped.
     */
    public StyleBuilder fill(ArgbColor color)
    {
        writer.write("fill:").fill(color).write(";");

        return this;
    }

    public StyleBuilder fontFamily(String fontFamily)
    {
        writer.write("font-family:").write(fontFamily).write(";");

        return this;
    }

    public SvgWriter end()
    {
        append("\"");

        return this.writer;
    }

    public StyleBuilder fontWeight(String fontWeight)
    {
        writer.write("font-weight:").write(fontWeight).write(";");

        return this;
    }

    public StyleBuilder fontStyle(String fontStyle)
    {
        writer.write("font-style:").write(fontStyle).write(";");

        return this;
    }
}
