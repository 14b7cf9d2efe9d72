/*
 * Pairs a private copy of a tag directory entry with its parsed tag, which stays null until setTag
 * is called.
 */
package lib.imaging.internal.core.icc;

final class TagSlot {
    private TagEntry entry;
    private TagType tag;

    public TagSlot(TagEntry entry) {
        this.entry = new TagEntry();
        entry.copyTo(this.entry);
        this.tag = null;
    }

    public final TagType getTag() {
        return tag;
    }

    public final void setTag(TagType value) {
        tag = value;
    }

    public final TagEntry getEntry() {
        return entry;
    }
}
