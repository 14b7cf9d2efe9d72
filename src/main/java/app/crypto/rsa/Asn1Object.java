/*
 * One DER element: a tag byte, its content bytes and, for a constructed tag (bit 0x20 set), the
 * child elements parsed from that content. The byte[] constructor reads a whole encoding: tag,
 * short or long form length, content, then the children of a constructed element. getEncoded
 * writes the element back, from its children when it has any and from its content otherwise.
 * Several callers name the same members differently: getValue, getBytes and getContent all give
 * the content; get and getChild a child; size, childCount and getChildCount the number of
 * children; getLength and bitLength the content length in bytes.
 */
package app.crypto.rsa;

import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Asn1Object
{
    private byte tag;
    private byte[] content;
    private List<Asn1Object> children;

    public Asn1Object(byte tag)
    {
        this(tag, null);
    }

    public Asn1Object(byte tag, byte[] data)
    {
        this.tag = tag;
        this.content = data;
    }

    public Asn1Object(byte[] data)
    {
        if (data == null)
            throw new ArgumentNullException("data");
        tag = data[0];
        int lengthBytes = 0;
        int length = data[1] & 0xFF;
        if (length > 0x80)
        {
            // Long form: the low seven bits count the length bytes that follow, high byte first.
            lengthBytes = length - 0x80;
            length = 0;
            for (int i = 0; i < lengthBytes; i++)
                length = (length << 8) | (data[i + 2] & 0xFF);
        }
        else if (length == 0x80)
        {
            throw new NotSupportedException("Undefined length encoding.");
        }
        content = new byte[length];
        System.arraycopy(data, 2 + lengthBytes, content, 0, length);
        if ((tag & 0x20) == 0x20)
            decode(data, 2 + lengthBytes, 2 + lengthBytes + length);
    }

    // Reads the elements between start and end as children; constructed ones get their own.
    private void decode(byte[] data, int start, int end)
    {
        int pos = start;
        while (pos < end - 1)
        {
            byte childTag = data[pos++];
            int length = data[pos++] & 0xFF;
            if ((length & 0x80) == 0x80)
            {
                int lengthBytes = length & 0x7F;
                length = 0;
                for (int i = 0; i < lengthBytes; i++)
                    length = (length << 8) | (data[pos++] & 0xFF);
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            // A zero tag is end-of-contents padding and is skipped.
            if (childTag != 0)
            {
                Asn1Object child = add(new Asn1Object(childTag, value));
                if ((childTag & 0x20) == 0x20)
                    child.decode(data, pos, pos + length);
            }
            pos += length;
        }
    }

    public Asn1Object add(Asn1Object child)
    {
        if (child != null)
        {
            if (children == null)
                children = new ArrayList<Asn1Object>();
            children.add(child);
        }
        return child;
    }

    public Asn1Object addChild(Asn1Object child)
    {
        return add(child);
    }

    public byte getTag()
    {
        return tag;
    }

    public int size()
    {
        return children == null ? 0 : children.size();
    }

    public int childCount()
    {
        return size();
    }

    public int getChildCount()
    {
        return size();
    }

    public Asn1Object get(int index)
    {
        return index >= 0 && index < size() ? children.get(index) : null;
    }

    public Asn1Object getChild(int index)
    {
        return get(index);
    }

    /**
     * Returns the child at index when it carries the given tag, else null.
     */
    public Asn1Object getChildByTag(int index, byte expectedTag)
    {
        Asn1Object child = get(index);
        return child != null && child.tag == expectedTag ? child : null;
    }

    public int getLength()
    {
        return content == null ? 0 : content.length;
    }

    public int bitLength()
    {
        return getLength();
    }

    /**
     * Content bytes, as a copy; an element built from children gets them encoded first.
     */
    public byte[] getValue()
    {
        if (content == null)
            getEncoded();
        return content == null ? null : content.clone();
    }

    public byte[] getBytes()
    {
        return getValue();
    }

    public byte[] getContent()
    {
        return getValue();
    }

    /**
     * Replaces the content with a copy of data; null is ignored.
     */
    public void setContent(byte[] data)
    {
        if (data != null)
            content = data.clone();
    }

    public byte[] getEncoded()
    {
        byte[] value = null;
        if (size() > 0)
        {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (Asn1Object child : children)
            {
                byte[] item = child.getEncoded();
                joined.write(item, 0, item.length);
            }
            value = joined.toByteArray();
        }
        else if (content != null)
        {
            value = content;
        }
        ByteArrayOutputStream der = new ByteArrayOutputStream();
        der.write(tag);
        if (value == null)
        {
            der.write(0);
            return der.toByteArray();
        }
        int length = value.length;
        if (length > 127)
        {
            // Long form with the fewest length bytes: 0x81 up to 0xFF, 0x82 up to 0xFFFF, ...
            int lengthBytes = length <= 0xFF ? 1 : length <= 0xFFFF ? 2 : length <= 0xFFFFFF ? 3 : 4;
            der.write(0x80 | lengthBytes);
            for (int i = lengthBytes - 1; i >= 0; i--)
                der.write(length >>> (i * 8));
        }
        else
        {
            der.write(length);
        }
        der.write(value, 0, length);
        if (content == null)
            content = value;
        return der.toByteArray();
    }

    public byte[] getEncodedBytes()
    {
        return getEncoded();
    }
}
