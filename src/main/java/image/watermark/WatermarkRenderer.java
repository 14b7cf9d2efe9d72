/*
 * Decides whether an image needs an evaluation watermark and lays it out. layoutWatermark reads a
 * mode from the image and picks the text lines, font and box size. It then computes a baseline
 * position for each line and a pair of contrast colors, and returns everything through one-element
 * out arrays. addWatermark calls it with the target's size, builds a filled rectangle plus one
 * text node per line, and appends that group to the target. Line height comes from measuring the
 * first line only.
 */
package image.watermark;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.bitmap.codec.LineMetrics;
import app.bitmap.codec.PacketCodec;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.chart.layout.CompositeItem;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.TextNode;
import app.codec.stream.FontManager;
import app.encoding.TextCodec;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import app.geometry.ScalerService;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import app.errors.io.EndOfStreamException;

public class WatermarkRenderer extends DisposableResource {
    /**
     * Each out parameter is a one-element array whose slot 0 receives a value. lineSizeOut[0] must
     * already hold a FloatSize, because sizes are copied into it rather than replaced. Returns
     * false, with empty outputs and transparent colors, when no watermark is laid out.
     */
    public static boolean layoutWatermark(FloatSize imageSize, Image2 image, ArgbColor backgroundColor, String[][] linesOut, int[] widthOut, int[] heightOut, MeasuredFont[] fontOut, FloatSize[] lineSizeOut, FloatPoint[][] positionsOut, ArgbColor[] textColorOut, ArgbColor[] fillColorOut) {
        int watermarkMode = PacketCodec.readInt(image);
        // A watermark is laid out for mode 1, or for mode 0 when the license state is not
        // Licensed. Every other case clears the outputs.
        if ((watermarkMode != 0 || ScalerService.createDefaultOperation() == LicenseState.Licensed) && watermarkMode != 1) {
            linesOut[0] = null;
            widthOut[0] = 0;
            heightOut[0] = 0;
            fontOut[0] = null;
            FloatSize.DEFAULT.copyInto(lineSizeOut[0]);
            positionsOut[0] = null;
            textColorOut[0] = fillColorOut[0] = ArgbColor.TRANSPARENT;
            return false;
        } else {
            // The default font size is one eightieth of the height, for example 18 for a 1440-high
            // image. Below a height of 300 it becomes one twentieth, for example 12.5 for a
            // 250-high image.
            float fontSize = imageSize.getHeight() / 80.0F;
            int verticalAlignment = 0;
            int horizontalAlignment = 0;
            if (imageSize.getHeight() < 300.0F) {
                fontSize = imageSize.getHeight() / 20.0F;
            }

            linesOut[0] = new String[]{"Evaluation only.", "Created with Sample Imager.", "Copyright 2010-2019 Sample Vendor Inc."};
            String fontName = "Arial";
            // Zero width and height mean the box is sized from the text further down.
            widthOut[0] = 0;
            heightOut[0] = 0;
            LineMetrics settings;
            // Mode 1 takes text, font, size, alignment and box size from settings decoded from the
            // image tag. If decoding yields null, the default text and layout are kept.
            if (watermarkMode == 1 && (settings = PacketCodec.decodeFrame(image.getTag())) != null) {
                byte[] encodedText = settings.bitmap;
                byte[] textBytes = new byte[encodedText.length];

                // Stored text is XOR-masked
                for(int index = 0; index < encodedText.length; ++index) {
                    // Every byte is XORed with the same constant before decoding, and the font
                    // name below uses the same mask.
                    textBytes[index] = (byte)(encodedText[index] & 255 ^ -95);
                }

                linesOut[0] = StringUtils2.splitStrings(TextCodec.getInstance().decode(textBytes), new String[]{UserDirs.getUserHome()}, 0);
                fontSize = settings.fontSize;
                // The settings' lineWidth, columnCount, cellIndex and rowCount carry vertical
                // alignment, horizontal alignment, box width and box height respectively.
                verticalAlignment = settings.lineWidth;
                byte[] encodedFontName = settings.mask;
                byte[] fontNameBytes = new byte[encodedFontName.length];

                for(int index = 0; index < encodedFontName.length; ++index) {
                    fontNameBytes[index] = (byte)(encodedFontName[index] & 255 ^ -95);
                }

                fontName = TextCodec.getInstance().decode(fontNameBytes);
                horizontalAlignment = settings.columnCount;
                // The box is clamped to the image. When the requested width reaches or exceeds the
                // image width, the font shrinks in proportion. For example, a request of 1200 on a
                // 1000-wide image gives a 1000-wide box and scales fontSize by 1000/1200.
                widthOut[0] = Math.min(settings.cellIndex, TypeUtil.ceilToInt(imageSize.getWidth()));
                heightOut[0] = Math.min(settings.rowCount, TypeUtil.ceilToInt(imageSize.getHeight()));
                if (settings.cellIndex >= TypeUtil.ceilToInt(imageSize.getWidth())) {
                    fontSize *= (float)widthOut[0] / (float)settings.cellIndex;
                }
            }

            fontOut[0] = FontManager.getInstance().createFontNoFallback(fontName, fontSize, 0);
            // The first line's measured size serves as the line size for every line, so the line
            // array must not be empty.
            fontOut[0].createOutline(linesOut[0][0]).copyInto(lineSizeOut[0]);
            positionsOut[0] = new FloatPoint[linesOut[0].length];
            FloatPoint cursor;
            float firstLineY;
            int line;
            float offset;
            // With both alignments at 0, lines start half a line height in from the left and one
            // line height down, and each following line sits one line height lower.
            if (verticalAlignment == 0 && horizontalAlignment == 0) {
                offset = lineSizeOut[0].getHeight() / 2.0F;
                firstLineY = lineSizeOut[0].getHeight();
                FloatPoint origin = new FloatPoint(offset, firstLineY);
                cursor = new FloatPoint(origin.getX(), origin.getY());

                for(line = 0; line < linesOut[0].length; ++line) {
                    positionsOut[0][line] = new FloatPoint(cursor.getX(), cursor.getY());
                    cursor.setY(cursor.getY() + lineSizeOut[0].getHeight());
                }
            } else {
                offset = 0.0F;
                // Vertical alignment 1 centers the text block in the box and 2 pushes it to the
                // bottom. Any other value leaves it at the top. For example, with a box height of
                // 100, a line height of 20 and 3 lines, centering gives an offset of (100-60)/2 =
                // 20.
                switch(verticalAlignment) {
                    case 1:
                        offset = ((float)heightOut[0] - lineSizeOut[0].getHeight() * (float)linesOut[0].length) / 2.0F;
                        break;
                    case 2:
                        offset = (float)heightOut[0] - lineSizeOut[0].getHeight() * (float)linesOut[0].length;
                }

                // The first baseline sits one line height below the top, plus the vertical offset.
                firstLineY = 0.0F + lineSizeOut[0].getHeight();
                cursor = new FloatPoint(0.0F, firstLineY + offset);

                for(line = 0; line < linesOut[0].length; ++line) {
                    offset = fontOut[0].stringWidth(linesOut[0][line]);
                    // Horizontal alignment 0 places a line at the left, 1 centers it and 2 aligns
                    // it to the right, using each line's own measured width.
                    switch(horizontalAlignment) {
                        case 0:
                            positionsOut[0][line] = new FloatPoint(0.0F, cursor.getY());
                            break;
                        case 1:
                            offset = ((float)widthOut[0] - offset) / 2.0F;
                            positionsOut[0][line] = new FloatPoint(offset, cursor.getY());
                            break;
                        case 2:
                            offset = (float)widthOut[0] - offset;
                            positionsOut[0][line] = new FloatPoint(offset, cursor.getY());
                    }

                    cursor.setY(cursor.getY() + lineSizeOut[0].getHeight());
                }
            }

            // Perceived brightness of the background decides the contrast colors
            double luminance = (double)backgroundColor.getRed() * 0.2989D + (double)backgroundColor.getGreen() * 0.587D + (double)backgroundColor.getBlue() * 0.114D;
            // Example: pure blue (0,0,255) gives a luminance of about 29, so the colors swap to
            // white text on black.
            textColorOut[0] = ArgbColor.BLACK;
            fillColorOut[0] = ArgbColor.WHITE;
            if (luminance < 127.0D) {
                textColorOut[0] = fillColorOut[0];
                fillColorOut[0] = ArgbColor.BLACK;
            }

            // Only a box without an explicit size is grown to fit the text. For each line, the
            // right edge plus half a line height of padding and the bottom (baseline minus ascent
            // plus measured height and descent) are rounded up, and the largest values are kept.
            if (widthOut[0] <= 0 || heightOut[0] <= 0) {
                offset = lineSizeOut[0].getHeight() / 2.0F;

                for(line = 0; line < linesOut[0].length; ++line) {
                    FloatSize lineSize = fontOut[0].createOutline(linesOut[0][line]);
                    float descent = fontOut[0].getDescent();
                    float right = positionsOut[0][line].getX() + lineSize.getWidth() + offset;
                    float bottom = positionsOut[0][line].getY() - fontOut[0].getAscent() + lineSize.getHeight() + descent;
                    if ((float)widthOut[0] < right) {
                        widthOut[0] = TypeUtil.ceilToInt(right);
                    }

                    if ((float)heightOut[0] < bottom) {
                        heightOut[0] = TypeUtil.ceilToInt(bottom);
                    }
                }
            }

            return true;
        }
    }

    public PointMarker createWatermarkLayer(Canvas2 options) {
        throw new EndOfStreamException();
    }

    /**
     * Builds the watermark as a scene fragment, passing the target's getPoint value as the image
     * size. The background group is stroked in the text color and filled with the fill color over
     * the box from the origin. One text node per line follows, placed at its computed baseline.
     */
    protected static void addWatermark(PointMarker target, Image2 image, ArgbColor backgroundColor) {
        FloatSize lineSize = new FloatSize();
        String[][] linesOut = new String[][]{null};
        int[] widthOut = new int[]{0};
        int[] heightOut = new int[]{0};
        MeasuredFont[] fontOut = new MeasuredFont[]{null};
        FloatSize[] lineSizeOut = new FloatSize[]{lineSize};
        FloatPoint[][] positionsOut = new FloatPoint[][]{null};
        ArgbColor[] textColorOut = new ArgbColor[]{null};
        ArgbColor[] fillColorOut = new ArgbColor[]{null};
        boolean hasWatermark = layoutWatermark(target.getPoint(), image, backgroundColor, linesOut, widthOut, heightOut, fontOut, lineSizeOut, positionsOut, textColorOut, fillColorOut);
        String[] lines = linesOut[0];
        int width = widthOut[0];
        int height = heightOut[0];
        MeasuredFont font = fontOut[0];
        lineSizeOut[0].copyInto(lineSize);
        FloatPoint[] positions = positionsOut[0];
        ArgbColor textColor = textColorOut[0];
        ArgbColor fillColor = fillColorOut[0];
        if (hasWatermark) {
            StrokeStyle stroke = new StrokeStyle(textColor);
            GlyphGroup background = new GlyphGroup(stroke);
            background.setPaint(new SolidBrush(fillColor));
            background.addChild(PathGroup.fromRect(new FloatRect(0.0F, 0.0F, (float)width, (float)height)));
            // The background is added first, so the text nodes follow it in the group's child
            // order.
            CompositeItem group = new GlyphGroup();

            group.addChild(background);
            for(int index = 0; index < lines.length; ++index) {
                group.addChild(new TextNode(font, textColor, textColor, positions[index], lines[index], lineSize, 0.0F));
            }

            target.addChild(group);
        }
    }
}
