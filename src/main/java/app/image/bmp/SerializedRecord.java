/*
 * Reads and writes a text record made of a 40-byte header, its characters and an optional table of
 * int spacing values. The header holds a point, the character count, the text offset, the options,
 * a rectangle and the spacing offset. Both offsets are counted from start, not from the record
 * pointer ptr. The unicode flag chooses between two bytes per character in UTF-16LE and one raw
 * byte per character. sizeOf predicts the byte count that writeTo lays out.
 */
package app.image.bmp;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.io.UnsupportedEncodingException;

public final class SerializedRecord extends BaseRecord
{
    public final int readFrom(byte[] source, int ptr, int start, boolean unicode) throws MappingException
    {
        this.location = ByteCodec.readIntPoint(source, ptr);
        int textLength = ByteCodec.readInt(source, ptr + 8);
        int text = ByteCodec.readInt(source, ptr + 0xC);
        this.options = ByteCodec.readInt(source, ptr + 0x10);
        this.bounds = ByteCodec.readIntRect(source, ptr + 0x14);
        int spacing = ByteCodec.readInt(source, ptr + 0x24);
        int pos = text + start;
        if (unicode)
        {
            // The count is widened to long before doubling, so a huge count cannot wrap to a
            // negative int and slip past the bound check.
            checkRange(source, pos, (long)textLength << 1);
            int byteLength = textLength << 1;
            try
            {
                this.data = copyRange(source, pos, byteLength);
                this.text = new String(source, pos, byteLength, "UTF-16LE");
                pos += byteLength;
            }
            catch (UnsupportedEncodingException e)
            {
                // decode the UTF-16LE characters one by one
                char[] chars = new char[textLength];
                for (int i = 0; i < textLength; i++)
                {
                    chars[i] = ByteCodec.readChar(source, pos);
                    pos += 2;
                }
                this.text = new String(chars);
            }
        }
        else
        {
            checkRange(source, pos, textLength);
            this.data = copyRange(source, pos, textLength);
            pos += textLength;
        }
        if (spacing > 0)
        {
            pos = start + spacing;
            // Each spacing value takes four bytes, so the count is shifted left by two in long
            // arithmetic; with flag 0x2000 and 5 characters this checks 10 values, or 40 bytes.
            checkRange(source, pos, ((this.options & 0x2000) != 0? (long)textLength * 2 : (long)textLength) << 2);
            // option flag 0x2000 stores two spacing values per character
            this.spacing = new int[(this.options & 0x2000) != 0? textLength * 2 : textLength];
            for (int i = 0; i < this.spacing.length; i++)
            {
                this.spacing[i] = ByteCodec.readInt(source, pos);
                pos += 4;
            }
        }
        // Returns how far pos has moved past ptr; when a table was read, pos sits just after the
        // spacing table.
        return pos - ptr;
    }

    private static void checkRange(byte[] source, int pos, long length)
    {
        // Because length is a long, pos + length is computed as a long, so the comparison with
        // source.length cannot overflow.
        if (pos < 0 || length < 0 || pos + length > source.length)
        {
            throw new IndexOutOfBoundsException();
        }
    }
    
    public final int writeTo(byte[] source, int ptr, int start, boolean unicode)
    {
        int origin = ptr;
        ByteCodec.writeIntPoint(source, ptr, this.location);
        ByteCodec.writeInt(source, ptr + 8, this.text.length());
        ptr += 0xC;
        int next = start + 0x28;
        byte[] textData;
        if (unicode)
        {
            textData = null;
            try
            {
                textData = this.text.getBytes("UTF-16LE");
                next = ByteCodec.align2(next);
            }
            catch (Exception e) {}
        }
        else
        {
            textData = this.data;
        }
        // The spacing table starts at the end of the text rounded by align4, or at 0 when there is
        // no table; readFrom reads a table only when this offset is above 0.
        int spaceStart = this.spacing != null? ByteCodec.align4(next + textData.length) : 0;
        ByteCodec.writeInt(source, ptr, next);
        ptr += 4;
        ByteCodec.writeInt(source, ptr, this.options);
        ptr += 4;
        ByteCodec.writeRect(source, ptr, this.bounds);
        ByteCodec.writeInt(source, ptr + 0x10, spaceStart);
        ptr = (next - start) + origin;
        System.arraycopy(textData, 0, source, ptr, textData.length);
        ptr += textData.length;
        if (spaceStart > 0)
        {
            // the spacing values start at their own offset, counted from the record start
            ptr = (spaceStart - start) + origin;
            for (int i = 0; i < this.spacing.length; i++)
            {
                ByteCodec.writeInt(source, ptr, this.spacing[i]);
                ptr += 4;
            }
        }
        // Unlike readFrom, this returns an absolute position, not a length. With start and ptr
        // both 100, unicode text "ab" and two spacing values, next is 140, the text ends at 144,
        // spaceStart is 144 and the result is 152.
        return ptr;
    }
    
    public final int sizeOf(boolean unicode, int ptr)
    {
        // Without unicode the size is the 0x28-byte header plus one byte per character, e.g. 43
        // for three characters and no spacing; unicode adds the padding align2 gives ptr and uses
        // two bytes per character.
        int posNext = 0x28;
        if (unicode)
        {
            posNext = ByteCodec.align2(ptr) + 0x28 - ptr;
        }
        return this.spacing != null?
            ByteCodec.align4(posNext + this.text.length() * (unicode? 2 : 1)) + (this.spacing.length << 2) :
            posNext + this.text.length() * (unicode? 2 : 1);
    }
}
