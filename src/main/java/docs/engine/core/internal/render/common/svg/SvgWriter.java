/*
 * Builds SVG markup as text in a TextBuilder, with fluent methods for tags, attributes, path
 * commands, colors and transforms. Numbers are formatted with a fixed en-US context, so decimal
 * separators do not follow the platform locale. Open tag names are kept on a stack that closeTag
 * reads to write the matching end tag. StyleBuilder writes through the same buffer, and separate
 * inserts the space that attributes need in front of them.
 */
package docs.engine.core.internal.render.common.svg;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.CharCaseTables;
import app.canvas.FloatPoint;
import app.collection.circular.ArrayStack;
import app.encoding.TextBuilder;
import app.raster.HexFormat;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import xml.writer.XmlElement;

/**
 * Helper class for building SVG markup.
 */
public class SvgWriter
{
    private CallContext locale = new CallContext("en-US");
    private TextBuilder buffer;
    private ArrayStack<String> openTags;

    public SvgWriter()
    {
        this(new TextBuilder());
    }

    /**
     * The given buffer is kept, not copied, so any text already in it stays in front and is part
     * of getContent.
     */
    public SvgWriter(TextBuilder buffer)
    {
        this.buffer = buffer;
        this.openTags = new ArrayStack<String>();
    }

    public static String escapeXml(String xml)
    {
        return XmlElement.escape(xml);
    }

    private void openTag(String tagName)
    {
        // The name is pushed before <name is written, and the tag stays open for attributes until
        // endOpenTag writes >.
        openTags.push(tagName);

        format("<{0}", tagName);
    }

    public StyleBuilder beginStyle()
    {
        StyleBuilder style = new StyleBuilder(this).beginStyle();

        return style;
    }

    public SvgWriter transform(Matrix transform)
    {
        separate(true);
        // Emits the six components in SVG matrix(a b c d e f) order, as returned by getA through
        // getF.
        format("transform=\"matrix({0} {1} {2} {3} {4} {5})\"",
            transform.getA(),
            transform.getB(),
            transform.getC(),
            transform.getD(),
            transform.getE(),
            transform.getF());

        return this;
    }

    public SvgWriter newline()
    {
        write("\n");

        return this;
    }

    public SvgWriter space()
    {
        write(" ");

        return this;
    }

    public SvgWriter indent(int levelCount)
    {
        for (int i = 0; i < levelCount; i++)
            write("\t"); // indent

        return this;
    }

    public String getContent()
    {
        return buffer.toString();
    }

    public SvgWriter moveTo(FloatPoint to)
    {
        format("M{0} {1}", to.getX(), to.getY());

        return this;
    }

    public SvgWriter fill(ArgbColor fill)
    {
        // hexadecimal #rrggbb color notation
        format("#{0}{1}{2}",
            HexFormat.toHex(fill.getRed()),
            HexFormat.toHex(fill.getGreen()),
            HexFormat.toHex(fill.getBlue()));

        return this;
    }

    public SvgWriter attribute(String name, float value)
    {
        separate(true);

        format("{0}=\"{1}\"", name, value);

        return this;
    }

    public SvgWriter endOpenTag()
    {
        write(">");

        return this;
    }

    public SvgWriter lineTo(FloatPoint to)
    {
        format("L{0} {1}", to.getX(), to.getY());

        return this;
    }

    public SvgWriter format(String fmt, Object... args)
    {
        buffer.appendFormatWith(locale, fmt, args);

        return this;
    }

    public SvgWriter openGroup()
    {
        openTag("g");

        return this;
    }

    public SvgWriter openText()
    {
        openTag("text");

        return this;
    }

    public SvgWriter write(String text)
    {
        buffer.append(text);

        return this;
    }

    public SvgWriter writeEscaped(String text)
    {
        write(escapeXml(text));

        return this;
    }

    public SvgWriter closeTag()
    {
        // The name is popped from the stack, so the end tag always matches the most recently
        // opened tag that is still open.
        String tagName = openTags.pop();
        format("</{0}>", tagName);

        return this;
    }

    public SvgWriter curveTo(FloatPoint currentPoint, FloatPoint firstHandle, FloatPoint secondHandle, FloatPoint to, boolean startNewSegment)
    {
        // When startNewSegment is false, a moveTo to currentPoint is written first so that the C
        // command starts there; when it is true, the path's existing current point is used.
        if (!startNewSegment)
            moveTo(currentPoint);

        format("C {0} {1} {2} {3} {4} {5}",
            firstHandle.getX(),
            firstHandle.getY(),
            secondHandle.getX(),
            secondHandle.getY(),
            to.getX(),
            to.getY());

        return this;
    }

    @Override
    public String toString()
    {
        return getContent();
    }

    public SvgWriter separate(boolean separationNeeded)
    {
        // Only the last buffered character is checked, and an empty buffer counts as not ending in
        // whitespace.
        boolean isSpace = false;

        if (buffer.length() != 0)
            isSpace = CharCaseTables.isWhitespace(buffer.charAt(buffer.length() - 1));

        // With separationNeeded true, a space is added only when the buffer doesn't already end in
        // whitespace; with false, a space is always appended.
        if (separationNeeded && isSpace)
            return this; // no need to add anything, already present

        // append a separating space
        return space();
    }
}
