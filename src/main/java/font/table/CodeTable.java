/*
 * Maps an index from 0 to 127 to a fixed Entry by range, giving each range its own kind, width and
 * row shift and deriving the other fields from the index.
 */
package font.table;

import app.arrays.IndexOutOfRangeError;
import app.arrays.ObjectHelper;
import app.collect.Ref;

class CodeTable {
    public static class Entry extends Ref<Entry> {
        @Override
        public Entry copy() {
            var obj = new Entry();
            this.copyTo(obj);
            return obj;
        }

        /**
         * All seven fields are copied, so copy returns an Entry that equals its source.
         */
        public void copyTo(Entry target) {
            target.kind = this.kind;
            target.width = this.width;
            target.rowShift = this.rowShift;
            target.value = this.value;
            target.limit = this.limit;
            target.lower = this.lower;
            target.upper = this.upper;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        public byte kind;
        public byte width;
        public byte rowShift;
        public int value;
        public int limit;
        public boolean lower;
        public boolean upper;

        @Override
        public boolean equals(Object obj) {
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj))
                return true;
            // Any object that is not an Entry compares unequal.
            var o = (Entry) ((obj instanceof Entry) ? obj : null);
            if (o == null)
                return false;
            return o.kind == this.kind && o.width == this.width && o.rowShift == this.rowShift && o.value == this.value
                    && o.limit == this.limit && o.lower == this.lower && o.upper == this.upper;
        }
    }

    public static Entry forIndex(int i) {
        // Any index outside 0 to 127 throws before an Entry is built.
        if (i > 127 || i < 0) {
            throw new IndexOutOfRangeError("Index must be in range beetween zero and 127");
        }
        var info = new Entry();
        // Indices 0 to 9 step limit by 256 per pair; i = 7 gives limit 768 and upper false.
        if (i < 10) {
            info = new Entry();
            info.kind = 2;
            info.rowShift = 8;
            info.limit = (i / 2) * 256;
            info.upper = (i % 2 == 0);
        } else if (i < 20) {
            info = new Entry();
            info.kind = 2;
            info.width = 8;
            info.value = (((i - 10) / 2) << 8);
            info.lower = (i % 2 == 0);
        } else if (i < 84) {
            var corrected = i - 20;
            var jIndex = ((corrected / 16) << 4) + 1;
            info = new Entry();
            info.kind = 2;
            info.width = 4;
            info.rowShift = 4;
            info.value = (jIndex);
            info.limit = ((((corrected - (0xffff & jIndex) + 1) / 4) << 4) + 1);
            info.lower = (i % 2 == 0);
            info.upper = ((corrected / 2) % 2 == 0);
        } else if (i < 120) {
            var corrected = i - 84;
            var jIndex = ((corrected / 12) << 8) + 1;
            var jValue = ((((0xffff & jIndex) - 1) / 256) * 12);
            info = new Entry();
            info.kind = 3;
            info.width = 8;
            info.rowShift = 8;
            info.value = (jIndex);
            info.limit = ((((corrected - jValue) / 4) << 8) + 1);
            info.lower = (i % 2 == 0);
            info.upper = ((corrected / 2) % 2 == 0);
        } else if (i >= 124) {
            info = new Entry();
            info.kind = 5;
            info.width = 16;
            info.rowShift = 16;
            info.lower = (i % 2 == 0);
            info.upper = (((i - 124) / 2) % 2 == 0);
        } else {
            info = new Entry();
            info.kind = 4;
            info.width = 12;
            info.rowShift = 12;
            info.lower = (i % 2 == 0);
            info.upper = (((i - 120) / 2) % 2 == 0);
        }
        return info;
    }
}
