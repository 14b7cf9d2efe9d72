package app.drawing.shapes;

/**
 * EMF record type
 */
final class ShapeOp extends EmfPlusEmptyRecord
{
    /**
     * get the type of this drawing record
     */
    @Override
    public final int getType() { return 52; }
}
