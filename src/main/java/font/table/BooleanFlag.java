/*
 * Mutable presence marker: isPresent reports what setFlag last stored, and it starts as false.
 */
package font.table;

public class BooleanFlag implements Presence {
    private boolean flag;

    public BooleanFlag() {
        this.setFlag(false);
    }

    @Override
    public boolean isPresent() {
        return this.flag;
    }

    public void setFlag(boolean booleanFlag) {
        this.flag = booleanFlag;
    }
}
