/*
 * Records one tag directory entry: a signature plus the offset and size of its data. Entries are
 * copied and compared by value across all three fields.
 */
package lib.imaging.internal.core.icc;

import app.arrays.Adapter;
import app.arrays.ObjectHelper;
import app.arrays.encoding.TextBuffer;
import app.collect.Ref;

class TagEntry extends Ref<TagEntry> {
    public int signature;
    public long offset;
    public long size;

    public TagEntry() {
    }

    public final void copyTo(TagEntry other) {
        other.signature = this.signature;
        other.offset = this.offset;
        other.size = this.size;
    }

    /**
     * Backs both clone and copy, so each returns a new entry rather than this one.
     */
    public final TagEntry duplicate() {
        TagEntry result = new TagEntry();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public boolean equals(Object obj) {
        // The reference checks run first, so null and identical references skip the field
        // comparison.
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof TagEntry)) {
            return false;
        }
        TagEntry other = (TagEntry) obj;
        return other.signature == this.signature && other.offset == this.offset
                && other.size == this.size;
    }

    @Override
    public Object copy() {
        return duplicate();
    }

    @Override
    public String toString() {
        TextBuffer sb = new TextBuffer();
        // The signature prints as its name registered under AnnotationPredicate, for example
        // [TagSignature=...; Offset=128; Size=20].
        sb.appendFormat("[TagSignature={0};",
                Adapter.enumName(AnnotationPredicate.class, this.signature));
        sb.appendFormat(" Offset={0};", this.offset);
        sb.appendFormat(" Size={0}]", this.size);
        return sb.toString();
    }
}
