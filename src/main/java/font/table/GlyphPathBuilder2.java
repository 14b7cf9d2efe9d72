/*
 * Builds path items for a GlyphSet context: each add method wraps the incoming coordinates in a new
 * point or shape object and appends it to the context's glyph-table path list, and appendPath and
 * appendTranslatedPath copy items from another FontContext2's state into that same list.
 * setCurrentPoint writes into the shared context rather than the builder. finishPath hands the
 * pending NodeList2 to the context's scratch list at most once, then clears it.
 */
package font.table;

final class GlyphPathBuilder2 {
    private NodeList2 pendingPath = new NodeList2();
    private GlyphSet context;

    public GlyphPathBuilder2(GlyphSet paramPoint2F) {
        this.context = paramPoint2F;
        // Every builder sets max level 1000 on the context it is given, so builders sharing a
        // context all leave that value in place.
        paramPoint2F.setMaxLevel(1000);
    }

    public final void addLineTo(DoublePoint3 paramDoublePoint3) {
        Point2 point2 = new Point2(paramDoublePoint3.getX(), paramDoublePoint3.getY());
        this.context.getGlyphTable().getState().add(point2);
    }

    final void appendPath(FontContext2 paramFontContext2) {
        for (MutablePoint mutablePoint : paramFontContext2.getState()) {
            this.context.getGlyphTable().getState().add(mutablePoint);
        }
    }

    final void appendTranslatedPath(FontContext2 paramFontContext2, double paramDouble1, double paramDouble2) {
        for (MutablePoint mutablePoint1 : paramFontContext2.getState()) {
            MutablePoint mutablePoint2 = mutablePoint1.copy();
            // The copy is moved, not the source item, and every copy gets the same location, so
            // all appended items sit at (paramDouble1, paramDouble2).
            mutablePoint2.setLocation(paramDouble1, paramDouble2);
            this.context.getGlyphTable().getState().add(mutablePoint2);
        }
    }

    public final void addMovePoint(Point4 paramPoint4) {
        MovablePoint movablePoint = new MovablePoint(paramPoint4.getX(), paramPoint4.getY());
        this.context.getGlyphTable().getState().add(movablePoint);
    }

    public final void addCubicTo(AffineMatrix2 paramAffineMatrix2) {
        // The six matrix components are passed to RectShape in A-to-F order.
        RectShape rectShape = new RectShape(paramAffineMatrix2.getA(), paramAffineMatrix2.getB(), paramAffineMatrix2.getC(), paramAffineMatrix2.getD(), paramAffineMatrix2.getE(), paramAffineMatrix2.getF());
        this.context.getGlyphTable().getState().add(rectShape);
    }

    public final void setCurrentPoint(double paramDouble1, double paramDouble2) {
        // Only the first coordinate is stored, as the context's max X, and font size is reset to
        // zero.
        this.context.setMaxX(paramDouble1);
        this.context.setFontSize(0.0D);
    }

    public final void finishPath() {
        // pendingPath is nulled after the first call and nothing in this class reassigns it, so
        // later calls add nothing to scratch.
        if (this.pendingPath != null)
            this.context.getScratch().add(this.pendingPath);
        this.pendingPath = null;
    }

    public final void addCurveTo(DoublePair paramLineSegment) {
        Point3 point3 = new Point3(paramLineSegment.getFirst(), paramLineSegment.getSecond());
        this.context.getGlyphTable().getState().add(point3);
    }
}
