/*
 * Type 0x53 record built on BoundedFloatRecord whose isWide hook always answers false.
 */
package app.drawing.records;

public final class AlwaysFalseFlagRecord extends BoundedFloatRecord {

    @Override
    protected final boolean isWide() { return false; }

    @Override
    public final int getType() { return 0x53; }

}
