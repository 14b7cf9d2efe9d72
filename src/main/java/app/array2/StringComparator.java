/*
 * Compares, equates and hashes strings either exactly or ignoring case, a choice fixed at
 * construction; the Object overloads cast to String and delegate to the string methods.
 */
package app.array2;

import psd.error.ArgumentNullException;

final class StringComparator extends AbstractStringComparator {

    private boolean ignoreCase;

    public StringComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }
    
    @Override
    public final int hashOf(Object obj)
    { 
    	return hashString((String) obj);
    } 
    
    @Override
    public final int hashString(String s)
    { 
        if (s == null)
        { 
            throw new ArgumentNullException( "s");
        } 
        // Folds case per character before hashing so that strings differing only in case hash
        // alike, in line with the case-insensitive equality.
        if (this.ignoreCase)
        { 
            int h = 0;
            for (int i = 0; i < s.length(); )
            {
                int cp = s.codePointAt(i);
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                i += Character.charCount(cp);
            }
            return h;
        } 
        return s.hashCode();
    } 

    @Override
    public final  boolean equalValues( Object x,  Object y)
    {
        return equalStrings((String) x, (String) y);
    } 

    public final int compareStrings(String s1, String s2)
    { 
        // A null argument on either side throws NullPointerException in both modes.
        if (this.ignoreCase)
        { 
            return s1.compareToIgnoreCase(s2);
        } 
        return s1.compareTo(s2);
    }

    @Override
    public final int compare(Object obj1, Object obj2) { 
        return compareStrings((String) obj1, (String) obj2);
    } 
    
    @Override
    public final boolean equalStrings( String s1,  String s2)
    { 
        if (this.ignoreCase)
        { 
            return compareStrings( s1,  s2) == 0;
        } 
        return StringUtils2.equalsOrSame(s1, s2);
    } 
}
