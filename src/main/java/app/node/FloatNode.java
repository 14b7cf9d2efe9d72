/*
 * Carries a string label, several int and float settings and a cursor Rect2 on top of ViewNode.
 * Every setter stores its argument unchanged, so any range checks are the caller's job. The cursor
 * is built in the constructor and never reassigned, so getCursor always returns that same object.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class FloatNode extends ViewNode
{
    /**
     * Starts null, so getLabel returns null until setLabel has run.
     */
    private String label;
    private int level;
    private int depth;
    private int rank;
    private float scale;
    private float offset;
    private int kind;
    private int mode;
    private Rect2 cursor;
    
    public FloatNode(final TableDirectory tableDirectory) {
        super(tableDirectory);
        cursor = new Rect2();
    }
    
    public final void setOffset(final float offset) {
        this.offset = offset;
    }
    
    public final void setMode(final int mode) {
        this.mode = mode;
    }
    
    /**
     * Unlike the other mutators, this leaves the cursor reference in place and calls copyInto on
     * the given Rect2 with the cursor as the argument.
     */
    public final void applyCursor(final Rect2 rect2) {
        rect2.copyInto(cursor);
    }
    
    public final float getOffset() {
        return offset;
    }
    
    public final Rect2 getCursor() {
        return cursor;
    }
    
    public final int getRank() {
        return rank;
    }
    
    public final int getMode() {
        return mode;
    }

    public final int getDepth() {
        return depth;
    }

    public final int getKind() {
        return kind;
    }
    
    public final void setDepth(final int depth) {
        this.depth = depth;
    }
    
    public final void setRank(final int rank) {
        this.rank = rank;
    }
    
    public final float getScale() {
        return scale;
    }
    
    public final void setLabel(final String label) {
        this.label = label;
    }
    
    public final void setKind(final int kind) {
        this.kind = kind;
    }
    
    public final String getLabel() {
        return label;
    }
    
    public final int getLevel() {
        return level;
    }
    
    public final void setScale(final float scale) {
        this.scale = scale;
    }
    
    public final void setLevel(final int level) {
        this.level = level;
    }
}
