package app.codec.reader;

import app.array2.CharUtils;
import app.array2.MathOps;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.raster.cache.FilteredImage;
import app.raster.cache.RegionTiler;
import app.geometry.InterlacePasses;
import app.collections2.ResizableList;
import app.json.parse.TextStyle;

public class TextLayoutHelper {

    public static char[] separatorChars = {'\r', '\u0003'};

    private float leadingRatioHigh = 0.583f;
    private float leadingRatioLow = 0.333f;
    private float tailRatioHigh = 0.583f;
    private float tailRatioLow = 0.333f;
    private float scaleFactor = 0.7f;

    public static int mapAxis(int code) {
        return switch (code) {
            case 1 -> 2;
            case 2 -> 1;
            default -> 0;
        };
    }

    public static float computeScale(TileState h) {
        float scale = 1.0f;
        if (h.getSource().isBold()) {
            scale = h.getSource().isItalic() == true ? 1.3649999f : 1.3f;
        }
        return scale;
    }

    public static float matrixScale(double[] t) {
        if (t == null) {
            return 1.0f;
        }
        double a = t[0];
        double b = t[1];
        double c = t[2];
        double d = t[3];
        double det = a * d - b * c;
        MutablePoint result = new MutablePoint();

        if (MathOps.abs(a) > 0.0001 || MathOps.abs(b) > 0.0001) {
            double len1 = MathOps.sqrt(a * a + b * b);
            result.setX((float) len1);
            result.setY((float) (det / len1));
        } else if (MathOps.abs(c) > 0.0001 || MathOps.abs(d) > 0.0001) {
            double len2 = MathOps.sqrt(c * c + d * d);
            result.setX((float) (det / len2));
            result.setY((float) len2);
        }

        result = new MutablePoint(MathOps.absFloat(result.getX()), MathOps.absFloat(result.getY()));
        return MathOps.absFloat(result.getY());
    }

    public static Rect2 computeBounds(FilteredImage image) {
        RegionTiler mask = new RegionTiler(image, 0);
        InterlacePasses.process(image.getBounds(), mask);

        int minX = mask.isFullyCovered() ? mask.getVerticalStart() : 0;
        int maxX = mask.isFullyCovered() ? mask.getVerticalEnd() : 0;
        int minY = mask.isFullyCovered() ? mask.getHorizontalStart() : image.getBounds().getBottom();
        int maxY = mask.isFullyCovered() ? mask.getHorizontalEnd() : image.getBounds().getRight();

        return new Rect2(maxX, minX, (maxY + 1), (minY + 1));
    }

    public static char[] getSeparatorChars() {
        return separatorChars;
    }

    public final void setTailRatioHigh(float value) {
        tailRatioHigh = value;
    }

    public final void setScaleFactor(float value) {
        scaleFactor = value;
    }

    public final void setLeadingRatioHigh(float value) {
        leadingRatioHigh = value;
    }

    public final float getLeadingRatioHigh() {
        return leadingRatioHigh;
    }

    public final float getTailRatioHigh() {
        return tailRatioHigh;
    }

    public final void setLeadingRatioLow(float value) {
        leadingRatioLow = value;
    }

    public final float getTailRatioLow() {
        return tailRatioLow;
    }

    public final void splitRuns(ResizableList<TextStyle> lineWrapInfo, ResizableList<Integer> charCountSegments, String[] contents) {
        int index = 0;
        int jndex = lineWrapInfo.size();
        for (int i = 0; i < jndex; i++) {
            int charCount = charCountSegments.get5(i);
            TextStyle wrapLineInfo = lineWrapInfo.get5(i);
            String str = StringUtils2.substring(contents[0], index, charCount);
            if (wrapLineInfo.isUnderline()
                    && !StringUtils2.isNullOrEmpty(StringUtils2.trimChars(str, getSeparatorChars()))) {
                if (StringUtils2.equalsOrSame(StringUtils2.toLowerInvariant(str), str)) {
                    wrapLineInfo.setIndent(MathOps.roundHalfEven(wrapLineInfo.getIndent() * scaleFactor));
                    String old = contents[0];
                    contents[0] = StringUtils2.remove(old, index, charCount);
                    old = contents[0];
                    contents[0] = StringUtils2.insert(old, index, StringUtils2.toUpperInvariant(str));
                } else if (!StringUtils2.equalsOrSame(StringUtils2.toUpperInvariant(str), str)) {
                    charCountSegments.removeAt(i);
                    lineWrapInfo.removeAt(i);
                    int j = 0;
                    while (j < charCount) {
                        String output, uppers;
                        output = uppers = StringUtils2.Empty;
                        while (j < charCount && !CharUtils.isLowerCase(str.charAt(j))) {
                            output = StringUtils2.appendChar(output, str.charAt(j));
                            j++;
                        }

                        if (output.length() > 0) {
                            charCountSegments.add(i, output.length());
                            TextStyle segmentStyle = new TextStyle(wrapLineInfo);
                            segmentStyle.setUnderline(false);
                            lineWrapInfo.insert(i, segmentStyle);
                            jndex++;
                            i++;
                        }

                        while (j < charCount && CharUtils.isLowerCase(str.charAt(j))) {
                            uppers = StringUtils2.appendChar(uppers, str.charAt(j));
                            j++;
                        }

                        if (uppers.length() > 0) {
                            charCountSegments.add(i, uppers.length());
                            TextStyle segmentStyle = new TextStyle(wrapLineInfo);
                            segmentStyle.setUnderline(false);
                            segmentStyle.setIndent(MathOps.roundHalfEven(wrapLineInfo.getIndent() * scaleFactor));
                            lineWrapInfo.insert(i, segmentStyle);

                            jndex++;
                            contents[0] = StringUtils2.remove(contents[0], index + j - uppers.length(),
                                    uppers.length());
                            contents[0] = StringUtils2.insert(contents[0], index + j - uppers.length(),
                                    StringUtils2.toUpperInvariant(uppers));
                            i++;
                        }
                    }

                    i--;
                    jndex--;
                }
            }

            index += charCount;
        }
    }

    public final float getLeadingRatioLow() {
        return leadingRatioLow;
    }
}
