/*
 * Handles TextLabel2 controls as "TextField" elements on top of ControlSerializer.
 * writeTypeProperties writes the scalar settings, and writeTypeChildren writes Size, Value,
 * PlainText and DefaultFont. readTypeProperties reads all nine keys back in one pass onto the
 * fresh TextLabel2 returned by newElement. Every key is optional on read, so a missing one leaves
 * the label's default value unchanged.
 */
package app.doc.elements;

import app.chart.layout.Element2;
import app.chart.layout.SceneNode;
import app.chart.layout.TextLabel2;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import app.canvas.FloatSize;
import app.arrays.TypeUtil;

final class TextFieldHandler extends ControlSerializer
{
    @Override
    protected final String getName()
    {
        return "TextField";
    }

    @Override
    public final boolean canHandle(SceneNode node)
    {
        return TypeUtil.isInstance(node, TextLabel2.class);
    }

    @Override
    protected final void writeTypeProperties(Element2 element, ContentWriter writer)
    {
        // The key names differ from the accessors: IsRichText holds isUseAltText, MaxLength holds
        // getAlignment, IsMultiline holds isCollapsed and LineHeight holds getPadding.
        TextLabel2 text = TypeUtil.applyStyleName(element, TextLabel2.class);
        writer.getStream().writeBoolean("IsRichText", text.isUseAltText());
        writer.getStream().writeInt("MaxLength", text.getAlignment());
        writer.getStream().writeColor("FontColor", text.getPosition());
        writer.getStream().writeBoolean("IsMultiline", text.isCollapsed());
        writer.getStream().writeFloat("LineHeight", text.getPadding());
    }

    @Override
    protected final Element2 createElement()
    {
        return new TextLabel2();
    }

    @Override
    protected final void readTypeProperties(Element2 element, ReadContext context)
    {
        // Each read fills a one-element holder, and its setter runs only when the reader reports
        // the key present.
        TextLabel2 textLabel = TypeUtil.applyStyleName(element, TextLabel2.class);
        boolean[] richTexts = new boolean[]{false};
        boolean hasRichText = context.readBoolean("IsRichText", richTexts);
        boolean richText = richTexts[0];
        if (hasRichText)
        {
            textLabel.setUseAltText(richText);
        }

        int[] maxLengths = new int[]{0};
        boolean hasMaxLength = context.readInt("MaxLength", maxLengths);
        int maxLength = maxLengths[0];
        if (hasMaxLength)
        {
            textLabel.setAlignment(maxLength);
        }

        ArgbColor[] fontColors = new ArgbColor[]{null};
        boolean hasFontColor = context.getColor("FontColor", fontColors);
        ArgbColor fontColor = fontColors[0];
        if (hasFontColor)
        {
            // The FontColor value is applied through setPosition.
            textLabel.setPosition(fontColor);
        }

        boolean[] multilines = new boolean[]{false};
        boolean hasMultiline = context.readBoolean("IsMultiline", multilines);
        boolean multiline = multilines[0];
        if (hasMultiline)
        {
            textLabel.setCollapsed(multiline);
        }

        float[] lineHeights = new float[]{0.0F};
        boolean hasLineHeight = context.readFloat("LineHeight", lineHeights);
        float lineHeight = lineHeights[0];
        if (hasLineHeight)
        {
            textLabel.setPadding(lineHeight);
        }

        // The holder starts with an empty FloatSize, and its content is copied back into size even
        // when the key is missing; it is applied only if hasSize is true.
        FloatSize size = new FloatSize();
        FloatSize[] sizes = new FloatSize[]{size};
        boolean hasSize = context.readSizeAt("Size", sizes);
        sizes[0].copyInto(size);
        if (hasSize)
        {
            // Size is written from getOffset and restored through applyOffset.
            textLabel.applyOffset(size);
        }

        String[] values = new String[]{null};
        boolean hasValue = context.readString("Value", values);
        String value = values[0];
        if (hasValue)
        {
            textLabel.setText(value);
        }

        String[] plainTexts = new String[]{null};
        boolean hasPlainText = context.readString("PlainText", plainTexts);
        String plainText = plainTexts[0];
        if (hasPlainText)
        {
            textLabel.setDisplayText(plainText);
        }

        MeasuredFont[] defaultFonts = new MeasuredFont[]{null};
        boolean hasDefaultFont = context.readFont("DefaultFont", defaultFonts);
        MeasuredFont defaultFont = defaultFonts[0];
        if (hasDefaultFont)
        {
            textLabel.setFont(defaultFont);
        }
    }

    @Override
    protected final void writeTypeChildren(Element2 element, ContentWriter writer)
    {
        TextLabel2 textLabel = TypeUtil.applyStyleName(element, TextLabel2.class);
        // These four entries are always written, whatever their values; readTypeProperties still
        // treats each of them as optional.
        writer.getStream().writeSize("Size", textLabel.getOffset());
        writer.getStream().writeItem("Value", textLabel.getText());
        writer.getStream().writeItem("PlainText", textLabel.getDisplayText());
        writer.getStream().writeFont("DefaultFont", textLabel.getFont());
    }
}
