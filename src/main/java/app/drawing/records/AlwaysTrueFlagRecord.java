/*
 * Type 0x54 record built on BoundedFloatRecord whose isWide hook always answers true.
 */
package app.drawing.records;

public final class AlwaysTrueFlagRecord extends BoundedFloatRecord {

    @Override
    protected final boolean isWide() { return true; }

    @Override
    public final int getType() { return 0x54; }

}
