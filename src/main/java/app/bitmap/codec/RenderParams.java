/*
 * Plain holder for the slot array, the mode and the stamp that ArgsRecord writes.
 */
package app.bitmap.codec;

public class RenderParams {

    public Object values;
    public Object params;
    /**
     * Set from the instance's identity hash, because hashCode is not overridden here.
     */
    public int checksum;

}
