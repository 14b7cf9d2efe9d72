package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * A page state holding an int start and end plus an owned Rect2 canvas, built only from a
 * TableDirectory.
 */
public final class SpanState extends AbstractPageState {
    /**
     * start and end are set independently and never compared, so a start greater than end is kept
     * as given.
     */
    private int start;
    private int end;
    private Rect2 canvas = new Rect2();

    public SpanState(TableDirectory table) {
        super(table);
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void paintTo(Rect2 target) {
        target.copyTo(this.canvas);
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getStart() {
        return this.start;
    }
}
