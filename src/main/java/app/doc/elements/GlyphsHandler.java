/*
 * Serializes a TextNode as a "Glyphs" element and rebuilds one from a read context.
 * writeProperties sends each property under a named key to the writer's shared stream, and writes
 * the optional ones only when they are non-null. createElement first reads the required keys, then
 * picks a constructor based on which paint keys are present, and finally applies each optional key
 * it finds. canHandle routes TextNode instances to this handler.
 */
package app.doc.elements;

import app.chart.layout.GlyphGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeData;
import app.chart.layout.TextNode;
import app.chart.layout.ValueKey;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.file.ByteSink;
import app.arrays.TypeUtil;

final class GlyphsHandler extends ElementHandler
{
    @Override
    protected final void writeProperties(SceneNode node, ContentWriter writer)
    {
        // applyStyleName returns the node typed as TextNode, and canHandle only accepts TextNode
        // instances.
        TextNode text = TypeUtil.applyStyleName(node, TextNode.class);
        // The OutlineWidth key carries getSpacing, and the CharSpace key below carries
        // getMaxWidth; createElement reads CharSpace back into the constructor's spacing argument.
        writer.getStream().writeFloat("OutlineWidth", text.getSpacing());
        writer.getStream().writeFloat("CharSpace", text.getMaxWidth());
        // Masking turns the byte mode into the range 0..255, so a mode of -1 is written as 255;
        // createElement casts it back with (byte), which turns 255 into -1 again.
        writer.getStream().writeInt("TextRenderingMode", text.getMode() & 255);
        if (text.getImage() != null)
            writer.getStream().writeMatrix("RenderTransform", text.getImage());

        writer.getStream().writeFont("Font", text.getFont());
        writer.getStream().writePoint("Origin", text.getMetrics());
        writer.getStream().writeItem("Text", text.getText());
        writer.getStream().writeSize("Size", text.getScale());
        if (text.getStyle() != null)
            writer.getStream().writeBrushElement("Brush", text.getStyle());
        if (text.getLayout() != null)
            writer.getStream().writeStroke("Outline", text.getLayout());
        if (text.getShape() != null)
            writer.getStream().writeRaw("Clip", text.getShape());
        if (text.getOwner() != null)
            writer.getStream().writeNavigation("Hyperlink", text.getOwner());
        if (text.getShape2() != null)
        {
            // The shape writes itself into an in-memory sink, and the resulting bytes are stored
            // as the Indices entry; createElement parses them back with ShapeData.read.
            ByteSink sink = new ByteSink();
            text.getShape2().write(sink);
            writer.getStream().writeImage("Indices", sink.toByteArray());
        }

        // Only String user data is kept, under the Tag key; user data of any other type is not
        // written.
        if (text.getUserData() != null && TypeUtil.isInstance(text.getUserData(), String.class))
        {
            writer.getStream().writeItem("Tag", (String)(text.getUserData()));
        }
    }

    @Override
    protected final SceneNode createElement(ReadContext context)
    {
        // Reader methods return whether the value was present and hand it back through a one-element array.
        MeasuredFont font = null;
        FloatPoint origin = new FloatPoint();
        FloatSize size = new FloatSize();
        MeasuredFont[] fonts = new MeasuredFont[]{null};
        FloatPoint[] origins = new FloatPoint[]{origin};
        String[] texts = new String[]{null};
        FloatSize[] sizes = new FloatSize[]{size};
        float[] spacings = new float[]{0.0F};
        // All five keys are required, and && stops at the first missing one, so the later reads
        // are skipped; if any key is absent the method returns null.
        boolean success = context.readFont("Font", fonts) && context.readPointAt("Origin", origins) && context.readString("Text", texts) && context.readSizeAt("Size", sizes) && context.readFloat("CharSpace", spacings);
        font = fonts[0];
        // The holders are unpacked whether or not the reads succeeded, but the values are only
        // used when success is true.
        origins[0].copyTo(origin);
        String text = texts[0];
        sizes[0].copyInto(size);
        float spacing = spacings[0];
        TextNode node;
        if (success)
        {
            ArgbColor[] colors = new ArgbColor[]{null};
            ArgbColor[] outlineColors = new ArgbColor[]{null};
            // The color constructor is used only when both Color and OutlineColor are present.
            // writeProperties emits Brush and Outline rather than these keys, so its own output is
            // read through the brush branch.
            boolean black = context.getColor("Color", colors) && context.getColor("OutlineColor", outlineColors);
            ArgbColor color = colors[0];
            ArgbColor outlineColor = outlineColors[0];
            if (black)
            {
                node = new TextNode(font, color, outlineColor, origin, text, size, spacing);
            }
            else
            {
                Paint2[] styles = new Paint2[]{null};
                context.readPaint("Brush", styles);
                Paint2 style = styles[0];
                StrokeStyle[] outlines = new StrokeStyle[]{null};
                context.readStrokeStyle("Outline", outlines);
                StrokeStyle outline = outlines[0];
                // When neither a brush nor an outline was read, no node is built and the element
                // yields null.
                if (style == null && outline == null)
                    return null;

                node = new TextNode(font, style, outline, origin, text, size, spacing);
            }

            int[] modes = new int[]{0};
            boolean hasMode = context.readInt("TextRenderingMode", modes);
            int mode = modes[0];
            // Each optional key from here on is applied only when its reader reports it present,
            // so an absent key leaves the value the constructor set.
            if (hasMode)
            {
                node.setMode((byte)mode);
            }

            Matrix[] images = new Matrix[]{null};
            boolean hasImage = context.readMatrix("RenderTransform", images);
            Matrix image = images[0];
            if (hasImage)
            {
                node.setCallback(image);
            }

            GlyphGroup[] clips = new GlyphGroup[]{null};
            // The Clip entry is applied through setData; on the write side, Clip comes from
            // getShape.
            boolean hasClip = context.readGlyphGroup("Clip", clips);
            GlyphGroup clip = clips[0];
            if (hasClip)
            {
                node.setData(clip);
            }

            ValueKey[] owners = new ValueKey[]{null};
            boolean hasOwner = context.readLink("Hyperlink", owners);
            ValueKey owner = owners[0];
            if (hasOwner)
            {
                node.setOwner(owner);
            }

            byte[][] shapes = new byte[][]{null};
            boolean hasShape = context.readBytes("Indices", shapes);
            byte[] shape = shapes[0];
            if (hasShape)
            {
                ShapeData shapeData = new ShapeData();
                shapeData.read(new ByteSink(shape));
                // A parsed ShapeData that turns out empty is not attached to the node.
                if (!shapeData.isEmpty())
                {
                    node.setShape(shapeData);
                }
            }

            String[] tags = new String[]{null};
            boolean hasUserData = context.readString("Tag", tags);
            String userData = tags[0];
            if (hasUserData)
            {
                node.setUserData(userData);
            }

            return node;
        }
        else
        {
            node = null;
        }

        return node;
    }

    @Override
    protected final String getName()
    {
        return "Glyphs";
    }

    @Override
    public final boolean canHandle(SceneNode node)
    {
        return TypeUtil.isInstance(node, TextNode.class);
    }
}
