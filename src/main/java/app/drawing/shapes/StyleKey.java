/*
 * The fields of a logical font, usable as a key in hash-based collections. Equality and hashing
 * both cover every numeric field, the face name and the byte contents of data, which keeps a face
 * name that is not plain ASCII.
 */
package app.drawing.shapes;

final class StyleKey
{            
    byte[] data;
    String name;

    byte charSet;
    byte outPrecision;

    byte italic;
    byte strikeOut;
    byte clipPrecision;
    byte underline;

    byte quality;
    byte pitchAndFamily;
    int width;
    int escapement;
    int height;

    int orientation;
    int weight;

    @Override
    public final boolean equals(Object o)
    {
        // The null test is also covered by instanceof; any non-StyleKey object compares unequal.
        if(o == null || !(o instanceof StyleKey))
    {
        return false;
    }

        StyleKey other = (StyleKey)o;

        if(height != other.height || width != other.width
           || escapement != other.escapement || orientation != other.orientation
           || weight != other.weight || charSet != other.charSet
           || outPrecision != other.outPrecision || italic != other.italic
           || strikeOut != other.strikeOut || clipPrecision != other.clipPrecision
        || underline != other.underline || pitchAndFamily != other.pitchAndFamily || quality != other.quality)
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
        int hash = height;
        hash = hash * 11 + width;
        hash = hash * 13 + escapement;
        hash = hash * 17 + orientation;
        hash = hash * 19 + weight;
        hash = hash * 23 + charSet;
        hash = hash * 29 + outPrecision;
        hash = hash * 31 + italic;
        hash = hash * 39 + strikeOut;
        hash = hash * 41 + clipPrecision;
        hash = hash * 43 + underline;
        hash = hash * 53 + pitchAndFamily;
        hash = hash * 11 + quality;
        if(name != null)
        hash = hash * 11 + name.hashCode();
        if(data != null)
          for(int i = 0; i < data.length; i++)
        hash = hash * 31 + data[i];

        return hash;
    }
}
