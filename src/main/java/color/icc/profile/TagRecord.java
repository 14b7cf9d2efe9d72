/*
 * Pairs a private copy of a tag entry with a TagBase that stays null until setType is called.
 */
package color.icc.profile;

import app.tonecurve.TagBase;

final class TagRecord
{
    private TagEntry entry = new TagEntry();
    private TagBase type;

    public final TagBase getType()
    {
        return type;
    }
    
    public final TagEntry getEntry()
    {
        return entry;
    }

    public TagRecord(TagEntry entry)
    {
        // Copies the fields, so the caller's entry object is never shared with this record.
        entry.copyTo(this.entry);
        this.type = null;
    }
    
    
    public final void setType(TagBase value)
    {
        type = value;
    }
}
