/*
 * Holds horizontal glyph metrics read in sequence: n advance-and-bearing pairs, then bare left
 * bearings for glyphs n to n2 - 1. Lookups are answered by glyph index.
 */
package app.codec.stream;

import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class MetricsTable
{
    private IntShortPair[] hMetrics;
    private short[] leftBearings;
    
    /**
     * With 3 pairs and 2 bearings, glyph 4 gets the advance of pair 2 and bearing 1, and glyph 6
     * gets bearing 0. An empty pair array or a negative index throws.
     */
    public IntShortPair getMetric(final int n) {
        if (n < this.hMetrics.length) {
            return this.hMetrics[n];
        }
        // Glyphs past the last full metric reuse its advance with their own bearing
        final IntShortPair duplicate = this.hMetrics[this.hMetrics.length - 1].duplicate();
        final int n2 = n - this.hMetrics.length;
        return new IntShortPair(duplicate.intValue, ((n2 < this.leftBearings.length) ? this.leftBearings[n - this.hMetrics.length] : 0));
    }
    
    MetricsTable(final BinaryReader binaryReader, final int n, final int n2) {
        this.hMetrics = (IntShortPair[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(IntShortPair.class), n));
        for (int i = 0; i < this.hMetrics.length; ++i) {
            this.hMetrics[i] = new IntShortPair(binaryReader);
        }
        // n2 must be at least n; otherwise the array size is negative and construction throws.
        this.leftBearings = new short[n2 - n];
        for (int j = 0; j < this.leftBearings.length; ++j) {
            this.leftBearings[j] = binaryReader.readShort();
        }
    }
}
