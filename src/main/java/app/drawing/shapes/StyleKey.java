/*
 * Value key for text style attributes, usable in hash-based collections. Equality and hashing both
 * cover every numeric field, the name and the byte contents of data.
 */
package app.drawing.shapes;

final class StyleKey
{            
    byte[] data;
    String name;

    byte applyStyleName;
    byte enterStyle;

    byte italic;
    byte bold;
    byte strike;
    byte underline;

    byte findState;
    byte blue;
    int width;
    int left;
    int top;

    int color;
    int size;

    @Override
    public final boolean equals(Object o)
    {
        // The null test is also covered by instanceof; any non-StyleKey object compares unequal.
        if(o == null || !(o instanceof StyleKey))
    {
        return false;
    }

        StyleKey other = (StyleKey)o;

        if(top != other.top || width != other.width
           || left != other.left || color != other.color
           || size != other.size || applyStyleName != other.applyStyleName
           || enterStyle != other.enterStyle || italic != other.italic
           || bold != other.bold || strike != other.strike
        || underline != other.underline || blue != other.blue || findState != other.findState)
    {
        return false;
    }

        // Names match when both are null or equal as strings; exactly one null name makes the keys
        // unequal.
        if(name != other.name && (name == null
        || other.name == null || !name.equals(other.name)))
    {
        return false;
    }

        // Distinct arrays count as equal only when both are non-null, have equal length and hold
        // the same bytes. For example, {1,2} and {1,2} match, while {1,2} and {1,2,0} do not.
        if(data != other.data)
    {
        if(data != null && other.data != null && data.length == other.data.length)
    {
        for(int i = 0; i < data.length; i++)
        if(data[i] != other.data[i])
    {
        return false;
    }

        return true;
    } else
    {
        return false;
    }
    }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // The hash follows equals, so keys with the same fields and same-content arrays hash
        // alike. Int arithmetic may overflow and wrap, which is harmless for a hash.
        int hash = top;
        hash = hash * 11 + width;
        hash = hash * 13 + left;
        hash = hash * 17 + color;
        hash = hash * 19 + size;
        hash = hash * 23 + applyStyleName;
        hash = hash * 29 + enterStyle;
        hash = hash * 31 + italic;
        hash = hash * 39 + bold;
        hash = hash * 41 + strike;
        hash = hash * 43 + underline;
        hash = hash * 53 + blue;
        hash = hash * 11 + findState;
        if(name != null)
        hash = hash * 11 + name.hashCode();
        if(data != null)
          for(int i = 0; i < data.length; i++)
        hash = hash * 31 + data[i];

        return hash;
    }
}
