/*
 * Turns a one-bit-per-pixel glyph bitmap into path outlines. traceMask scans each row from left to
 * right and grows a RunCursor across consecutive set pixels. When a run ends, emitQuad appends a
 * closed five-point rectangle for it to the owner's path, with every coordinate multiplied by
 * scale. A run ends at the first unset pixel or at the end of its row, so a run never spans two
 * rows. The shared RunCursor.EMPTY, at (-1, -1), marks that no run is open.
 */
package font.table;

import app.arrays.ObjectHelper;
import app.collect.Ref;

class MaskOutlineTracer {
    private GlyphSet owner;
    private double scale;

    public MaskOutlineTracer(GlyphSet glyphSet, double s) {
        owner = glyphSet;
        scale = s;
    }

    private void emitQuad(Type1Font.Metrics16 metrics, RunCursor cursor) {
        // The rectangle runs from startCol to endCol + 1 in x, so that a single-pixel run still
        // has a width of one scaled unit.
        double x0 = scale * (cursor.startCol + metrics.getLsb());
        double x1 = scale * (cursor.endCol + metrics.getLsb());
        // The expression reduces to scale * (yOffset - row), so y falls as the row number rises.
        // For example, with yOffset 10, row 3 and scale 2, y0 is 14 and the top edge is at 16.
        double y0 = scale * (metrics.getHeight() - cursor.row - (metrics.getHeight() - metrics.getAscent()));
        // The path starts with a Point3 at the lower-left corner, goes through three MovablePoint
        // corners, and ends with a Point2 back at the start, which closes the rectangle.
        owner.getGlyphTable().getState().add(new Point3(x0, y0));
        owner.getGlyphTable().getState().add(new MovablePoint(x0, y0 + scale * 1D));
        owner.getGlyphTable().getState().add(new MovablePoint(x1 + scale * 1D, y0 + scale * 1D));
        owner.getGlyphTable().getState().add(new MovablePoint(x1 + scale * 1D, y0));
        owner.getGlyphTable().getState().add(new Point2(x0, y0));
    }

    public final void traceMask(Type1Font.Metrics16 metrics) {
        // A copy is used, so the in-place resets and endCol increments below only ever touch this
        // local cursor and never the shared sentinel.
        RunCursor collect = RunCursor.EMPTY.duplicate();

        for (int row = 0; row < metrics.getHeight(); row++) {
            for (int col = 0; col < metrics.getWidth(); col++) {
                // Bits are numbered across the whole bitmap with no per-row padding. For example,
                // with width 10, row 1 and col 3, bit is 13, byteIndex is 1, and the tested mask
                // is 1 << (7 - 5) = 0x04.
                int bit = metrics.getWidth() * row + col;
                int byteIndex = (int) (bit / 8D);
                // bits are packed most significant first
                if ((1 << 7 - (bit - (byteIndex << 3)) & (metrics.getData()[byteIndex] & 0xFF)) != 0) {
                    if (collect.isEmpty()) {
                        collect = new RunCursor(col, row);
                    } else {
                        collect.endCol++;
                    }
                } else if (!collect.isEmpty()) {
                    // A snapshot is passed because collect is reset in place on the very next
                    // line.
                    emitQuad(metrics, collect.duplicate());
                    RunCursor.EMPTY.copyTo(collect);
                }
            }

            // This flushes a run that reaches the last column, so it does not carry into the next
            // row.
            if (!collect.isEmpty()) {
                emitQuad(metrics, collect.duplicate());
                RunCursor.EMPTY.copyTo(collect);
            }
        }
    }

    /**
     * Holds one horizontal run: the first and last set columns and the row they lie on.
     */
    final static class RunCursor extends Ref<RunCursor> {
        public static RunCursor EMPTY = new RunCursor(-1, -1);
        public int startCol;
        public int endCol;
        public int row;

        public RunCursor() {
            super();
        }

        public RunCursor(int col, int r) {
            startCol = col;
            endCol = col;
            row = r;
        }

        public final boolean isEmpty() {
            // Only startCol and row are compared with the sentinel's current values; endCol plays
            // no part in emptiness.
            return startCol == EMPTY.startCol && row == EMPTY.row;
        }

        public final void copyTo(RunCursor other) {
            other.startCol = startCol;
            other.endCol = endCol;
            other.row = row;
        }

        @Override
        public final Object clone() {
            return duplicate();
        }

        @Override
        public final boolean equals(Object o) {
            if (ObjectHelper.referenceEquals(null, o)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, o)) {
                return true;
            }
            if (!(o instanceof RunCursor)) {
                return false;
            }
            RunCursor other = (RunCursor) o;
            return other.startCol == startCol && other.endCol == endCol && other.row == row;
        }

        @Override
        public final Object copy() {
            return duplicate();
        }

        public final RunCursor duplicate() {
            RunCursor instance = new RunCursor();
            copyTo(instance);
            return instance;
        }
    }
}
