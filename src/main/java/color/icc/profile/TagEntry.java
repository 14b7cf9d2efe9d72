/*
 * Describes one tag by its signature, offset and size, and supports copying, field-wise equality
 * and a text form that shows the signature's registered name.
 */
package color.icc.profile;

import css.values.Copyable;
import app.encoding.TextBuilder;
import app.array2.ObjectUtil;
import image.png.util.BitFlags;

public class TagEntry extends Copyable<TagEntry>
{
    public int signature;

    public long offset;
    public long size;
    
    public TagEntry copy()
    {
        TagEntry copy = new TagEntry();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public Object copyObject()
    {
    	return copy();
    }
    
    public void copyTo(TagEntry copy)
    {
    	copy.signature = signature;
    	copy.offset = offset;
    	copy.size = size;
    }
    
    @Override
    public void copyToObject(Object copy)
    {
    	copyTo((TagEntry)copy);
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (ObjectUtil.isSame(null, other))
            return false;

        if (ObjectUtil.isSame(this, other))
            return true;

        if (!(other instanceof TagEntry))
            return false;

        TagEntry area = (TagEntry)other;
        return (((area.signature == signature) && (area.offset == offset)) && (area.size == size));
    }
    
    @Override
    public int hashCode()
    {
        // Java precedence makes this (offset ^ size) | signature, with the int signature
        // sign-extended, then cut to 32 bits; offset 128, size 64 and signature 0 give 192.
        return (int)(offset ^ size | signature);
    }

    @Override
    public String toString()
    {
        TextBuilder b = new TextBuilder();
        // Looks up the signature's name in the TagSignature registry instead of printing the raw
        // number.
        b.appendFormat("[TagSignature={0};", BitFlags.nameOfSingle(TagSignature.class, signature));
        b.appendFormat(" Offset={0};", offset);
        b.appendFormat(" Size={0}]", size);
        return b.toString();
    }
}
