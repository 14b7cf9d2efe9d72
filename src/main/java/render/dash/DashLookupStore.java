/*
 * Splits a stroke's path into the dashes of its pen. find gives null for a solid pen, so the
 * caller keeps its own sink; for a dashed pen it gives a sink that walks each subpath along its
 * segments and hands only the "on" stretches of the dash pattern to the caller's sink, each as an
 * open subpath of its own. Pattern entries and the dash offset count in pen widths. The pattern
 * restarts at every subpath and runs on across the closing segment of a closed one. The path is
 * expected flattened, so a curve command is walked as a straight segment to its end point.
 */
package render.dash;

import app.canvas.Pen;
import app.geom.path.ShapePath;
import app.graphics.outline.PathSink;

public final class DashLookupStore {

    private DashLookupStore() {
    }

    /**
     * The subpath itself is not read: its commands arrive through the returned sink. A pattern
     * whose total length is not positive, for example with a zero width, counts as solid.
     */
    public static PathSink find(Pen pen, ShapePath subpath, PathSink sink) {
        if (pen.getDashStyle() == 0) {
            return null;
        }
        float width = pen.getWidth();
        float[] pattern = pen.getDashPattern();
        float[] lengths = new float[pattern.length];
        float total = 0.0f;
        for (int i = 0; i < pattern.length; i++) {
            lengths[i] = pattern[i] * width;
            total += lengths[i];
        }
        if (!(total > 0.0f) || Float.isInfinite(total)) {
            return null;
        }
        // The offset is taken within one pattern period, so a negative offset starts as far back
        // from the end of the period.
        float offset = pen.getDashOffset() * width % total;
        if (offset < 0.0f) {
            offset += total;
        }
        return new DashSplitter(lengths, offset, sink);
    }

    static final class DashSplitter implements PathSink {
        private final float[] lengths;
        private final float startOffset;
        private final PathSink sink;
        private float startX;
        private float startY;
        private float currentX;
        private float currentY;
        private int index;
        private float remaining;
        private boolean on;
        /**
         * True while an "on" stretch has been started on the sink and not yet ended.
         */
        private boolean penDown;

        DashSplitter(float[] lengths, float startOffset, PathSink sink) {
            this.lengths = lengths;
            this.startOffset = startOffset;
            this.sink = sink;
            restart();
        }

        // Puts the pattern back to its first entry and skips the offset into it.
        private void restart() {
            this.index = 0;
            this.remaining = this.lengths[0];
            this.on = true;
            this.penDown = false;
            float offset = this.startOffset;
            while (offset > 0.0f) {
                if (offset >= this.remaining) {
                    offset -= this.remaining;
                    nextEntry();
                } else {
                    this.remaining -= offset;
                    offset = 0.0f;
                }
            }
        }

        private void nextEntry() {
            this.index = (this.index + 1) % this.lengths.length;
            this.remaining = this.lengths[this.index];
            this.on = !this.on;
            this.penDown = false;
        }

        // Walks the straight segment from the current point to (x, y).
        private void walkTo(float x, float y) {
            float x0 = this.currentX;
            float y0 = this.currentY;
            float dx = x - x0;
            float dy = y - y0;
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            this.currentX = x;
            this.currentY = y;
            if (!(length > 0.0f)) {
                return;
            }
            float position = 0.0f;
            while (position < length) {
                float step = Math.min(length - position, this.remaining);
                if (this.on) {
                    if (!this.penDown) {
                        this.sink.moveTo(x0 + dx * position / length, y0 + dy * position / length);
                        this.penDown = true;
                    }
                    float end = position + step;
                    // The segment's own end point is passed exactly, not recomputed.
                    if (end >= length) {
                        this.sink.lineTo2(x, y);
                    } else {
                        this.sink.lineTo2(x0 + dx * end / length, y0 + dy * end / length);
                    }
                }
                position += step;
                this.remaining -= step;
                if (this.remaining <= 0.0f) {
                    nextEntry();
                }
            }
        }

        @Override
        public void moveTo(float x, float y) {
            this.startX = x;
            this.startY = y;
            this.currentX = x;
            this.currentY = y;
            restart();
        }

        @Override
        public void lineTo2(float x, float y) {
            walkTo(x, y);
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            walkTo(x2, y2);
        }

        @Override
        public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
            walkTo(x3, y3);
        }

        /**
         * The closing segment is dashed like any other; the dashes themselves stay open.
         */
        @Override
        public void closePath2() {
            walkTo(this.startX, this.startY);
            this.penDown = false;
        }

        @Override
        public void done() {
            this.sink.done();
        }
    }
}
