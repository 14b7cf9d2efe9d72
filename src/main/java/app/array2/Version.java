/*
 * Represents a version of two to four non-negative parts: major and minor are always present,
 * while build and revision are optional, with -1 marking an unset part. The constructors check and
 * set the parts. compareWith orders versions part by part and backs both compareTo and isLessThan.
 * equals, hashCode and copy all read the same four fields, and toString picks a part count from
 * which parts are set and passes it to format.
 */
package app.array2;

import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.ArgumentNullException;

public final class Version implements Copyable, Comparable
{
    private int major; // Defaults to 0
    private int minor; // Defaults to 0
    /**
     * -1 means the part is unset; the constructors taking fewer arguments leave build, revision or
     * both at -1, and format, toString and compareWith all test for it.
     */
    private int revision = -1;
    private int build = -1;

    public Version()
    { 
        this.major = 0;
        this.minor = 0;
    }

    public Version(int major, int minor)
    { 
        if (major < 0)
        { 
            throw new ArgumentOutOfRangeException( "major");
        } 
        if (minor < 0)
        { 
            throw new ArgumentOutOfRangeException( "minor");
        } 
        this.major = major;
        this.minor = minor;
    } 

    public Version(int major, int minor, int build)
    { 
        if (major < 0)
        { 
            throw new ArgumentOutOfRangeException( "major");
        } 
        if (minor < 0)
        { 
            throw new ArgumentOutOfRangeException( "minor");
        } 
        if (build < 0)
        { 
            throw new ArgumentOutOfRangeException( "build");
        } 
        this.major = major;
        this.minor = minor;
        this.build = build;
    } 

    /**
     * All four parts must be zero or more, and zero is a set value distinct from the -1 marker;
     * note that build comes before revision in the argument list.
     */
    public Version(int major, int minor, int build, int revision)
    { 
        if (major < 0)
        { 
            throw new ArgumentOutOfRangeException( "major");
        } 
        if (minor < 0)
        { 
            throw new ArgumentOutOfRangeException( "minor");
        } 
        if (build < 0)
        { 
            throw new ArgumentOutOfRangeException( "build");
        } 
        if (revision < 0)
        { 
            throw new ArgumentOutOfRangeException( "revision");
        } 
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.revision = revision;
    } 

    /**
     * True if v1 and v2 represent the same version.
     *
     * @param v1
     *            Version
     * @param v2
     *            Version
     * @return boolean
     */
    public static boolean areEqual( Version v1,  Version v2)
    { 
        // When v1 is null the answer rests on v2 alone; otherwise equals decides, and it returns
        // false for a null v2.
        if (ObjectUtil.isSame(v1, null))
        { 
            return ObjectUtil.isSame(v2, null);
        } 
        return v1.equals( v2);
    } 

    /**
     * True if v1 represents an earlier version than v2 does.
     *
     * @param v1
     *            Version
     * @param v2
     *            Version
     * @return boolean
     */
    public static boolean isLessThan( Version v1,  Version v2)
    { 
        if (v1 == null)
        { 
            throw new ArgumentNullException( "v1");
        } 
        // A null v2 gives false here, since compareWith ranks any version above null.
        return v1.compareWith( v2) < 0;
    } 
    
    public static boolean areNotEqual( Version v1,  Version v2) {
        return !areEqual(v1, v2);
    }

    /**
     * Compares major, minor, build and revision in turn, returning 1 or -1 at the first part that
     * differs and 0 if none does. An unset part (-1) sorts before zero, so 1.2 is less than 1.2.0,
     * and a null argument sorts below everything.
     */
    public final int compareWith( Version value)
    { 
           if (value == null)
           {
               return 1;
           }
           if (this.major != value.major)
           {
               if (this.major > value.major)
               {
                   return 1;
               } 
               return -1;
           } 
           if (this.minor != value.minor)
           {
               if (this.minor > value.minor)
               {
                   return 1;
               } 
               return -1;
           } 
           if (this.build != value.build)
           {
               if (this.build > value.build)
               {
                   return 1;
               } 
               return -1;
           } 
           if (this.revision != value.revision)
           {
               if (this.revision > value.revision)
               {
                   return 1;
               } 
               return -1;
           } 
           return 0;

    }
    
    public final String format(int fieldcount) {
        switch(fieldcount)
        {
        case 0:
        	return StringUtils2.Empty;
        case 1:
            return Integer.toString(major);
        case 2:
            return this.major + "." + this.minor;        
        // Three parts need build set, and four need both build and revision set; otherwise, and
        // for any count outside 0 to 4, ArgumentException is thrown.
        case 3:
            if (this.build == -1)
                throw new ArgumentException();
            return StringUtils2.concatObjects( this.major, ".", this.minor, ".", this.build);
        case 4:
            if (this.build == -1 || this.revision == -1)
                throw new ArgumentException();
                return StringUtils2.concatObjects( this.major, ".", this.minor, ".", this.build,
                    ".", this.revision);
        }
        throw new ArgumentException();        	
    }
    
    @Override
    public final Object copy()
    { 
        // Starts from the no-argument constructor and then overwrites every field, so unset parts
        // stay -1 in the copy.
        Version version = new Version();
        version.major = this.major;
        version.minor = this.minor;
        version.build = this.build;
        version.revision = this.revision;
        return version;
    } 

	public final int getMinor() {
		return minor;
	}

	public final int getMajor() {
		return major;
	}

	@Override
	public final int compareTo(Object o) {
		// Casts without a check, so a non-Version argument throws ClassCastException, while null
		// reaches compareWith and yields 1.
		return compareWith((Version)o);
	}
	
	@Override
	public final boolean equals(Object obj) {
        if (this == obj)
        {
            return true;
        }
        if (obj != null)
        {
            Class c1 = obj.getClass();
            if ((c1 == Version.class)) {
            	Version c2 = (Version)obj;
                return this.major == c2.major && this.minor == c2.minor && this.build == c2.build && this.revision == c2.revision;
            }
        }
		return false;
	}
		
	@Override
	public final int hashCode() {
		// Packs the low 4 bits of major, 8 of minor, 8 of build and 12 of revision into one int,
		// so larger parts wrap. For 1.2 with build and revision unset, -1 masks to all ones, and
		// 0x10000000 | 0x200000 | 0xFF000 | 0xFFF gives 0x102FFFFF.
		int num = 0;
        num |= ((this.major & 15) << 28);
        num |= ((this.minor & 0xff) << 20);
        num |= ((this.build & 0xff) << 12);
        return (num | (this.revision & 0xfff));
	}

	@Override
	public final String toString() {
        // Prints two parts when build is unset, three when only revision is unset and otherwise
        // four, so new Version(1, 2, 3) becomes 1.2.3.
        int fieldcount = 4;
        if (this.build == -1)
            fieldcount = 2;
         else if (this.revision == -1)
            fieldcount = 3;
        	return format(fieldcount);
	} 
}
