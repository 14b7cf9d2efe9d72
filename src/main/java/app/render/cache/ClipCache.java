/*
 * Groups TileState items into ScanState rows keyed by each tile's index. While tiles are recorded,
 * each row keeps running maxima for padding and line height, sets a run start and adds to a depth
 * total. The depth passed to the constructor seeds every new row. computeLeadOffset returns
 * nonzero only for an index that record has already filled.
 */
package app.render.cache;

import app.array2.StringUtils2;
import app.codec.reader.ScanState;
import app.codec.reader.TileState;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;

public class ClipCache {

    private final HashDictionary<Integer, ScanState> entries = new HashDictionary<>();
    private int depth;

    public ClipCache(int depth) {
        this.depth = depth;
    }

    public final ScanState getEntry(int baseline) {
        return entries.getItem(baseline);
    }

    public final int size() {
        return entries.size();
    }

    public final int computeLeadOffset(TileState tmp) {
        // Stays 0 when the row does not exist or its first tile's font is not italic.
        int first = 0;

// Shift the line start when the first entry of the row is scaled up
        if (entries.containsKey(tmp.getIndex())) {
            // Only the row's first tile is looked at, and the row must already hold at least one
            // tile.
            TileState row = entries.getItem(tmp.getIndex()).getEntries().getItem(0);

            float stepSize = 1.0f;
            if (row.getSource().isItalic()) {
                stepSize = 1.3f;
                final boolean bigBullet = row.getSource().isBold();
                if (bigBullet) {
                    stepSize = 1.3649999f;
                }
            }

            if (stepSize > 1.0f) {
                // a is the spacing per character of the name. With spacing 100, a name of 10
                // characters and an italic (not bold) font, a = 10 and whiteSpace = 3, which moves the
                // start 3 back.
                final float a = (float) row.getSpacing() / row.getName().length();
                final float whiteSpace = a * (stepSize - 1);
                first -= TypeUtil.toInt(whiteSpace);
            }
        }
        return first;
    }

    public final void removeEntry(int baseline) {
        entries.removeKey(baseline);
    }

    public final void record(TileState tmp, boolean readText) {
        final int Lblocks = tmp.getIndex();
        final boolean space = StringUtils2.isNullOrEmpty(StringUtils2.trim(tmp.getName()));
        // Worked out before the row is created, so a row made on this call counts as a first
        // entry.
        final boolean firstEntry = !entries.containsKey(Lblocks) || entries.getItem(Lblocks).getEntries().size() <= 0;

// Creates a new entry, or continues from the last recorded one
        if (!entries.containsKey(Lblocks)) {
            entries.add(Lblocks, new ScanState(Lblocks, tmp.getBandIndex(), depth));
        } else if (!readText && !firstEntry) {
            // The last recorded tile's density is added to this tile's zoom and angle, so
            // positions carry on from it.
            ResizableList<TileState> row = entries.getItem(Lblocks).getEntries();
            final TileState previous = row.getItem(row.size() - 1);
            tmp.setZoom(tmp.getZoom() + previous.getDensity());
            tmp.setAngle(tmp.getAngle() + previous.getDensity());
        }

// Clamp the offset to the row count
        int Rlines = tmp.getOffset();
        final int height = tmp.getRowCount();
        // For example, offset 12 with row count 10 is stored back as 10.
        if (Rlines > height) {
            tmp.setOffset(height);
            Rlines = height;
        }

        final int format = tmp.effectiveStride();
        // Padding keeps the largest effective stride seen; the first entry overwrites whatever the
        // new row held.
        if (firstEntry || entries.getItem(Lblocks).getPadding() < format) {
            entries.getItem(Lblocks).setPadding(format);
        }

        // Tiles whose name is null, empty or only whitespace leave line height and run start alone
        // unless readText is set.
        if (!space || readText) {
            if (firstEntry || entries.getItem(Lblocks).getLineHeight() < Rlines) {
                entries.getItem(Lblocks).setLineHeight(Rlines);
            }

            if (!space || readText) {
                if (firstEntry || entries.getItem(Lblocks).getFlags() < height) {
                    entries.getItem(Lblocks).setRunStart(height);
                }
            }
        }

        // Uses the zoom as adjusted above; the cast to int drops the fractional part of the sum.
        entries.getItem(Lblocks).setDepth(entries.getItem(Lblocks).getDepth() + (int) (tmp.getWeight() + tmp.getZoom()));

        // Appended last, so the next record call sees this tile as the previous one.
        entries.getItem(Lblocks).getEntries().addItem(tmp);
    }
}
