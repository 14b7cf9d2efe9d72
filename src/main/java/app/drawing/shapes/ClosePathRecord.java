/*
 * Record whose only behaviour here is reporting fixed type code 53.
 */
package app.drawing.shapes;

final class ClosePathRecord extends AbstractRecord2
{
    @Override
    public final short getTypeCode()
    {
        return 53;
    }
}
