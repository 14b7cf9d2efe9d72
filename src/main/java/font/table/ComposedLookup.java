/*
 * Builds one combined glyph outline from the glyphs listed in subtables, placing each through its
 * own affine transform. getFactory assembles the combined GlyphNode on its first call and stores
 * it as the factory. It uses double-checked locking on a volatile flag. copy produces a plain
 * GlyphSet with the same points and metrics.
 */
package font.table;

import app.arrays.SystemArray;
import java.util.Iterator;

public class ComposedLookup extends GlyphSet
{
    private volatile boolean cached = false;

    private Object lock = new Object();

    private MapEntry subtables = new MapEntry();

    @Override
    final void setFactory(GlyphFactory factory)
    {
        super.factory = factory;
    }

    @Override
    final GlyphFactory getFactory()
    {


        // The volatile flag and the lock let concurrent callers share one build, and later calls
        // return the stored factory without locking. A factory set through setFactory before the
        // first call is replaced by the build.
        if(!cached)
        {
            synchronized(lock)
            {
                if(!cached)
                {
                    int pointCount = 0;
                    int contourCount = 0;
                    // The first pass sizes the arrays, summing the points and the contours (taken
                    // from each component's mark field).
                    for(NamePair sub : getSubtables())
                    {
                        pointCount += ((GlyphNode)sub.getFirst().getFactory()).pointCount;

                        contourCount += ((GlyphNode)sub.getFirst().getFactory()).mark;
                    }
                    GlyphNode result = GlyphNode.allocate();
                    result.xs = new double[pointCount];
                    result.ys = new double[pointCount];
                    result.onCurve = new byte[pointCount];
                    result.touched = new boolean[pointCount];
                    result.hinted = new boolean[pointCount];
                    result.endPoints = new int[contourCount];
                    for(NamePair sub : getSubtables())
                    {
                        AffineMatrix t = sub.getSecond();
                        GlyphNode source = (GlyphNode)sub.getFirst().getFactory();
                        for(int ii = 0; ii < source.pointCount; ii++ )
                        {
                            // Single-element arrays receive the outputs of transformPoint.
                            double[] dstX = new double[]
                                { 0 };
                            double[] dstY = new double[]
                                { 0 };
                            t.transformPoint(source.xs[ii], source.ys[ii], dstX, dstY);
                            double xx = dstX[0];
                            double yy = dstY[0];
                            // result.pointCount and result.mark serve as running offsets, so each
                            // component's points and contour ends land after those of earlier
                            // components.
                            result.xs[ii + result.pointCount] = xx;
                            result.ys[ii + result.pointCount] = yy;
                            result.onCurve[ii + result.pointCount] = source.onCurve[ii];
                            result.touched[ii + result.pointCount] = source.touched[ii];
                            result.hinted[ii + result.pointCount] = source.hinted[ii];
                        }

                        
                        for(int ii = 0; ii < SystemArray.wrapVector(source.endPoints).getTotalLength(); ii++)
                        {
                            // End-point indices are shifted by the number of points already
                            // copied. With counts starting at zero, a 4-point component followed
                            // by a 3-point one whose end point is 2 ends with end point 4 + 2 = 6.
                            result.endPoints[result.mark + ii] = result.pointCount + (source.endPoints[ii] & 0xFFFF);
                        }

                        result.pointCount += source.pointCount;
                        result.mark += source.mark;
                    }
                    super.factory = result;
                    cached = true;
                }}}

        return super.factory;
    }

    public MapEntry getSubtables()
    {
        return subtables;
    }

    public GlyphSet copy()
    {

        // Subtables and the cached composite are not carried over. The new set receives the same
        // point objects and the listed metrics.
        GlyphSet result = new GlyphSet();
        Iterator iterator = this.getGlyphTable().getState().iterator();
        while(iterator.hasNext())
        {
            MutablePoint point = (MutablePoint)iterator.next();
            result.getGlyphTable().getState().add(point);
        }
        result.setMinX(getMinX());
        result.setMaxY(getMaxY());
        result.setBounds(getBounds());
        result.setMaxLevel(getMaxLevel());
        result.setMaxX(getMaxX());
        result.setFontSize(getFontSize());
        return result;
    }
}
