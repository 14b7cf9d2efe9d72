/*
 * Decodes glyph program data and turns relative drawing commands into path segments. An instance
 * pairs a bit reader with an adaptive Huffman tree. The static helpers build moves, lines, curves
 * and closes on the handler's path: the point held through getWindingRule is the current point in
 * untransformed units, while stored segments are already mapped through the path buffer's
 * transform.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;
import app.arrays.DoubleUtil;
import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.arrays.encoding.CodePage;
import app.text.collation.CultureInfo;

class CharStringDecoder {
    
    private HuffmanTree tree;
    private BitReader data;

    public CharStringDecoder(final BitReader data, final int dictionaryMaxWordLen) {
        this.tree = new HuffmanTree(dictionaryMaxWordLen);
        this.data = data;
    }
    
    /**
     * Starts at node 1 and follows the right (one) or left (zero) child per input bit until a node with a
     * non-negative symbol is reached, so negative symbols mark inner nodes. The leaf then goes to
     * updateSymbol, letting the tree adapt before the next call.
     */
    public final short decodeSymbol() {
        short node = 1;
        short symbol;
        while (true) {
            if (this.data.readBit()) {
                node = this.tree.nodes[node].right;
            } else {
                node = this.tree.nodes[node].left;
            }
            if ((symbol = this.tree.nodes[node].symbol) >= 0) {
                break;
            }
        }
        this.tree.updateSymbol(node);
        return symbol;
    }
    
    /**
     * Each point is relative to the one before: the first control point to the current point, the
     * second to the first, the end to the second. With current point (10,10) and arguments
     * 1,0,2,0,3,0 the points are (11,10), (13,10) and (16,10). (16,10) becomes the current point
     * before any transform.
     */
    public static AffineMatrix2 addCurve(final StreamHandler handler, double c1X, double c1Y, double c2X, double c2Y, double enX, double enY) {
        final PathContext path = handler.getState().getPath();
        final double stX = path.getWindingRule().getFirst();
        final double stY = path.getWindingRule().getSecond();
        c1X += stX;
        c1Y += stY;
        c2X += c1X;
        c2Y += c1Y;
        enX += c2X;
        enY += c2Y;
        path.setWindingRule(new DoublePoint2(enX, enY));
        final double[] oC1X = { 0.0 };
        final double[] oc1y = { 0.0 };
        path.getPathBuffer().transformPoint(c1X, c1Y, oC1X, oc1y);
        c1X = oC1X[0];
        c1Y = oc1y[0];
        oC1X[0] = 0.0;
        oc1y[0] = 0.0;
        path.getPathBuffer().transformPoint(c2X, c2Y, oC1X, oc1y);
        c2X = oC1X[0];
        c2Y = oc1y[0];
        oC1X[0] = 0.0;
        oc1y[0] = 0.0;
        path.getPathBuffer().transformPoint(enX, enY, oC1X, oc1y);
        enX = oC1X[0];
        enY = oc1y[0];
        final AffineMatrix2 ad2 = new AffineMatrix2(c1X, c1Y, c2X, c2Y, enX, enY);
        path.getStrokeState().getPath().add(ad2);
        return ad2;
    }
    
    // Decodes a count-prefixed list of variable-length deltas into big-endian 16-bit values.
    public static byte[] decodeCharString(final byte[] readOnlyCharString) {
        final ByteStreamReader byteReader = new ByteStreamReader(readOnlyCharString);
        int length = byteReader.readUnsignedShort() & 0xFFFF;
        // Each decoded value is written as two bytes, so the output holds twice the leading count.
        length <<= 1;
        final byte[] read = new byte[length];
        short current = 0;
        for (int i = 0; i < length; i += 2) {
            final byte b = byteReader.readByte();
            final int b2 = b & 0xFF;
            short result;
            if (b2 < 238) {
                result = (short)b2;
            }
            else if (b2 >= 248 && b2 <= 255) {
                final byte b3 = byteReader.readByte();
                final short b4 = (short)(b3 & 0xFF);
                Assert.check(b4 >= 0 && b4 < 238);
                // Lead bytes 248 to 255 add 238 per step above 247 to the next byte, so 248,10
                // gives 248 and 255,237 gives 2141.
                result = (short)(b4 + (b2 - 248 + 1) * 238);
            }
            else if (b2 >= 239 && b2 <= 247) {
                final byte b3 = byteReader.readByte();
                final short b4 = (short)(b3 & 0xFF);
                Assert.check(b4 >= 0 && b4 < 238);
                // Lead bytes 239 to 247 give negatives: 239,5 gives -5 and 240,0 gives -238.
                result = (short)(-(b4 + (b2 - 239) * 238));
            }
            else {
                // Only lead byte 238, seen here as the signed -18, is left; a raw 16-bit value
                // follows it.
                Assert.check(b == -18);
                result = byteReader.readShort();
            }
            // Values are deltas summed into a 16-bit total that wraps on overflow; deltas 5 then 3
            // store 5 and 8.
            current += result;
            read[i] = (byte)(current >> 8);
            read[i + 1] = (byte)current;
        }
        return read;
    }
    
    public static byte[] decryptCharString(final byte[] charstringBytes) {
        if (charstringBytes == null) {
            throw new NullArgumentException("data");
        }
        final CompressedStreamDecoder dec = new CompressedStreamDecoder();
        return dec.decompress(charstringBytes);
    }
    
    /**
     * Scans the stroke path from the end for the latest DoublePair and appends a DoublePoint3 with
     * the same, already transformed coordinates. It returns null and adds nothing when none
     * exists, and the current point is left untouched.
     */
    static DoublePoint3 closeSubpath(final StreamHandler handler) {
        final PathContext z = handler.getState().getPath();
        for (int i = z.getStrokeState().getPath().size() - 1; i >= 0; --i) {
            if (z.getStrokeState().getPath().getAt(i) instanceof DoublePair) {
                final DoublePair point = (DoublePair) z.getStrokeState().getPath().getAt(i);
                final DoublePoint3 ad = new DoublePoint3(point.getFirst(), point.getSecond());
                z.getStrokeState().getPath().add(ad);
                return ad;
            }
        }
        return null;
    }
        
    /**
     * Moves the current point by (x, y), stores the transformed position as a DoublePair and
     * returns it; addMoveSegment does the same but stores a Point4.
     */
    public static DoublePair addLineSegment(final StreamHandler handler, final double x, final double y) {
        final PathContext path = handler.getState().getPath();
        final DoublePoint2 winding = path.getWindingRule();
        final double temp1 = winding.getFirst() + x;
        final double val1 = temp1;
        final double val2 = winding.getSecond() + y;
        path.setWindingRule(new DoublePoint2(val1, val2));
        final double[] oV = { 0.0 };
        final double[] oT = { 0.0 };
        final DoublePoint2 v1 = path.getWindingRule();
        final double temp2 = v1.getFirst();
        path.getPathBuffer().transformPoint(temp2, v1.getSecond(), oV, oT);
        final DoublePair v2 = new DoublePair(oV[0], oT[0]);
        path.getStrokeState().getPath().add(v2);
        return v2;
    }
    
    /**
     * True when Lprime appears in L starting at lParam, as {2,3} does in {1,2,3} at 1. A run past
     * the end of L returns false before any comparison.
     */
    public static boolean regionMatches(final byte[] L, final int lParam, final byte[] Lprime) {
        if (Lprime.length + lParam > L.length) {
            return false;
        }
        for (int i = lParam; i < Lprime.length + lParam; ++i) {
            if (L[i] != Lprime[i - lParam]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Because the lengths must match, only offset 0 passes the bound check, so the result is true
     * exactly when both arrays hold the same bytes. Two empty arrays give false because the loop
     * never runs.
     */
    public static boolean containsSequence(final byte[] L, final byte[] Lprime) {
        if (L.length != Lprime.length) {
            return false;
        }
        for (int i = 0; i < L.length; ++i) {
            if (regionMatches(L, i, Lprime)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks one byte only: a leading minus is skipped, and a minus in the last position returns
     * false.
     */
    public static boolean startsWithNumber(final byte[] T, final int startIndex) {
        byte b;
        if ((char)(T[startIndex] & 0xFF) == '-') {
            if (startIndex + 1 > T.length - 1) {
                return false;
            }
            b = T[startIndex + 1];
        }
        else {
            b = T[startIndex];
        }
        return isNumberByte(b);
    }
    
    private static boolean isNumberByte(final byte b) {
        final double[] result = { 0.0 };
        // The byte counts as numeric when its one-character decoding under the code page parses as
        // a double.
        return DoubleUtil.tryParse(CodePage.getDefaultEncoding().getString(new byte[] { b }), result);
    }
    
    public static Point4 addMoveSegment(final StreamHandler handler, final double x, final double y) {
        final PathContext path = handler.getState().getPath();
        final DoublePoint2 winding = path.getWindingRule();
        final double temp1 = winding.getFirst() + x;
        final double val1 = temp1;
        final double val2 = winding.getSecond() + y;
        path.setWindingRule(new DoublePoint2(val1, val2));
        final double[] oV = { 0.0 };
        final double[] oT = { 0.0 };
        final DoublePoint2 v1 = path.getWindingRule();
        final double temp2 = v1.getFirst();
        path.getPathBuffer().transformPoint(temp2, v1.getSecond(), oV, oT);
        final Point4 v2 = new Point4(oV[0], oT[0]);
        path.getStrokeState().getPath().add(v2);
        return v2;
    }
    
    public static double parseRealValue(final String value) {
        // The slot starts at -Double.MAX_VALUE, and whatever the parse call leaves in it is
        // returned.
        final double[] result = { -1.7976931348623157E308 };
        DoubleUtil.tryParseWithOptions(localizeDecimal(value.toString()),
                167,
                CultureInfo.current(), result);
        return result[0];
    }
    
    public static String localizeDecimal(final String value) {
        // Both period and comma become the current culture's decimal separator, so "1.5" and "1,5"
        // parse alike.
        return StringHelper.replaceString(StringHelper.replaceString(value, ".", 
                CultureInfo.current().getNumberFormat().getDecimalSeparator()), ",",
                CultureInfo.current().getNumberFormat().getDecimalSeparator());
    }
}
