/*
 * Holds layout data for one run of text in public fields that callers fill in, plus a FIFO queue
 * of weighted character ranges.
 */
package app.text.measure;

import app.canvas.EmfPen;
import app.canvas.StringFormat;

import java.util.LinkedList;
import java.util.Queue;

public class GlyphRun {
    public static class Range {
        public int start;
        public int end;
        public float weight;
        public Range(int start, int end, float weight) {
            this.start = start;
            this.end = end;
            this.weight = weight;
        }
    }

    public int index;
    public int position;
    public String text;
    public String label;
    public String tag;
    public EmfPen glyphs;
    /**
     * The LinkedList is used as a queue, so ranges come out in the order addRange accepted them.
     */
    Queue<Range> pendingRanges = new LinkedList<Range>();
    public StringFormat font;
    public float spacing;
    public int length;
    public float ascent;
    public float descent;
    public float[] widths;
    public boolean ready;

    public void addRange(int start, int end, float weight) {
        // Empty or reversed ranges (start >= end) are dropped, so every queued Range has start <
        // end.
        if (start < end) pendingRanges.add(new Range(start, end, weight));
    }

}
