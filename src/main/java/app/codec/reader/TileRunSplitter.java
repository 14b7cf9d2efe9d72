/*
 * Breaks tiles into runs and packs the runs into lines of a given width. getRuns cuts the tiles at
 * whitespace and at RunIndex run boundaries, wrapping each piece in a RunGroup. groupRuns then
 * fills lines and splits runs too long for a line. Local positions are shifted by baseIndex before
 * every RunIndex lookup.
 */
package app.codec.reader;

import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

import java.util.List;

public class TileRunSplitter {
    private ResizableList<SourceRegion> tiles;
    private RunIndex provider;
    /**
     * Added to local tile positions before RunIndex lookups.
     */
    private int baseIndex;

    public TileRunSplitter(ResizableList<SourceRegion> tileList, RunIndex runIndex, int base) {
        this.tiles = tileList;
        this.provider = runIndex;
        this.baseIndex = base;
    }

    public TileRunSplitter(List<SourceRegion> list, RunIndex runIndex) {
        this(ResizableList.wrap(list), runIndex, 0);
    }

    /**
     * True unless the RunIndex holds an entry at the index whose no-break flag (isWrapping) is set.
     */
    private boolean isNotReady(int index) {
        if (this.provider.getEntry(index) != null) {
            return true ^ this.provider.getEntry(index).isWrapping();
        }
        return true;
    }

    // Packs runs into lines that fit the given width; a run that does not fit on its own is split.
    private static ResizableList<ResizableList<SourceRegion>> groupRuns(ResizableList<RunGroup> runs,
                                                                          Size size, int offset) {
        ResizableList res = new ResizableList();
        ResizableList current = new ResizableList();
        ResizableList.ListEnumerator<RunGroup> it = runs.typedIterator();
        int width = offset;
        try {
            while (it.hasNext()) {
                RunGroup glyph = it.next();
                // Fit is tested on the trimmed length, but width grows by the total length,
                // starting from offset. E.g. width 10, offset 0, runs 4/5, 4/5, 3/3
                // (trimmed/total): widths become 5, then 10; then 3+10 exceeds 10, so a new line
                // starts at 3.
                if (glyph.getTrimmedLength() + width <= size.getWidth()) {
                    width += glyph.getTotalLength();
                    current.append(glyph);
                } else {
                    if (current.size() > 0) {
                        res.append(RunGroup.flatten(current));
                        current.clear();
                        // The run that did not fit opens the new line; if it still overflows
                        // there, it falls through and is split.
                        width = glyph.getTotalLength() + 0;
                        current.append(glyph);
                        if (width <= size.getWidth()) {
                            continue;
                        }
                    }
                    // Each split piece becomes its own line; clearing current afterwards keeps the
                    // run from being emitted twice.
                    ResizableList.ListEnumerator<RunGroup> innerIt = RunGroup.split(glyph, size).typedIterator();
                    try {
                        while (innerIt.hasNext()) {
                            RunGroup sub = innerIt.next();
                            if (offset > 0 && current.size() == 0) {
                                res.append(new ResizableList());
                                offset = 0;
                            }
                            ResizableList<RunGroup> newCurrent = new ResizableList();
                            newCurrent.append(sub);
                            res.append(RunGroup.flatten(newCurrent));
                        }
                    } finally {
                        if (TypeUtil.isInstance(innerIt, Disposable.class)) {
                            innerIt.dispose();
                        }
                    }
                    current.clear();
                    width = 0;
                }
            }
        } finally {
            if (TypeUtil.isInstance(it, Disposable.class)) {
                it.dispose();
            }
        }
        if (current.size() > 0) {
            res.append(RunGroup.flatten(current));
            current.clear();
        }
        return res;
    }

    public final ResizableList<ResizableList<SourceRegion>> getRuns(Size size, int offset) {
        // A non-positive width disables wrapping: all tiles form one line.
        if (size.getWidth() <= 0) {
            ResizableList<ResizableList<SourceRegion>> res = new ResizableList();
            ResizableList copy = new ResizableList();
            copy.addAll(this.tiles);
            res.append(copy);
            return res;
        }
        ResizableList<SourceRegion> list = this.tiles;
        ResizableList copy = new ResizableList();
        copy.addAll(list);
        ResizableList<RunGroup> runs = new ResizableList();
        int start = 0;
        int idx = 0;
        while (idx < copy.size()) {
            // Indices below start were already taken as trailing whitespace of the previous run.
            if (idx >= start) {
                int absIndex = this.baseIndex + idx;
                // A whitespace tile that is not ready ends a run flagged true, taking any
                // whitespace right after it. E.g. tiles a, space, space, b from base 0 with no
                // entries: at idx 1 the slice is three tiles from 0, and start becomes 3.
                if (RunDecoder.isWhitespace((SourceRegion) copy.itemAt(idx)) && isNotReady(absIndex)) {
                    int next = idx + 1;
                    int end = next;
                    while (true) {
                        if (end >= copy.size()) {
                            end = copy.size();
                            break;
                        } else if (!RunDecoder.isWhitespace((SourceRegion) copy.itemAt(end))) {
                            break;
                        } else {
                            end++;
                        }
                    }
                    int count = end - next;
                    ResizableList slice = copy.getRange(start, idx - start + count + 1);
                    runs.append(new RunGroup(slice, start, true));
                    start = next + count;
                } else if (!isNotReady(absIndex) || !isNotReady(absIndex + 1)) {
                    int next = this.provider.findRun(absIndex);
                    int nextRun = this.provider.findRun(absIndex + 1);
                    if (next != nextRun) {
                        ResizableList slice = copy.getRange(start, idx - start + 1);
                        runs.append(new RunGroup(slice, start, false));
                        start = idx + 1;
                    }
                }
            }
            idx++;
        }
        // Leftover tiles form the last run, flagged by whether the final tile is not ready; in the
        // example above, b alone, flagged true.
        if (copy.size() - start > 0) {
            ResizableList slice = copy.getRange(start, copy.size() - start);
            runs.append(new RunGroup(slice, start, isNotReady(this.baseIndex + (copy.size() - 1))));
        }
        return groupRuns(runs, size.copy(), offset);
    }
}
