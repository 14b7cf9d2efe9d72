/*
 * Reference-holder node that adds one int level.
 */
package app.node;

public final class LevelNode extends AbstractRefHolder {

    public LevelNode() {
        super(36);
    }

    public LevelNode(TableDirectory table) {
        super(table);
    }

    /**
     * Starts at 0, and setLevel accepts any int.
     */
    private int level;

    public final void setLevel(int value) {
        level = value;
    }

    public final int getLevel() {
        return this.level;
    }
}
