/*
 * Record with an empty constructor that reports fixed record type 322.
 */
package app.drawing.shapes;

final class EndPathRecord extends AbstractRecord1
{
    public EndPathRecord()
    {
    }

    @Override
    public final short getRecordType()
    {
        return 322;
    }
}
