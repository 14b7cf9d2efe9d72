/*
 * A version number of two to four non-negative components; build and revision hold -1 when the
 * constructor did not receive them. The constructors reject negative arguments, so -1 can only
 * mean an omitted component. compareTo, equals and hashCode all read all four fields. toString
 * decides how many components to print from which ones are defined, then delegates to
 * formatComponents.
 */
package app.arrays;

public final class Version implements ValueProvider, Comparable<Version> {

	/**
	 * Create Version with default components.
	 */
	public Version() {
		this.major = 0;
		this.minor = 0;
	}
	
	/**
	 * Create Version with supplied components.
	 * @param major Major number.
	 * @param minor Minor number.
	 */
	public Version(int major, int minor) {
		if (major < 0)
			throw new ArgumentOutOfRangeException("major");
		if (minor < 0)
			throw new ArgumentOutOfRangeException("minor");
		this.major = major;
		this.minor = minor;
	}
	
	/**
	 * Create Version with supplied components.
	 * @param major Major number.
	 * @param minor Minor number.
	 * @param build Build number.
	 */
	public Version(int major, int minor, int build) {
		if (major < 0)
			throw new ArgumentOutOfRangeException("major");
		if (minor < 0)
			throw new ArgumentOutOfRangeException("minor");
		// Negatives are refused so that -1 in build and revision stays reserved for a component
		// that was not supplied.
		if (build < 0)
			throw new ArgumentOutOfRangeException("build");
		this.major = major;
		this.minor = minor;
		this.build = build;
	}
	
	/**
	 * Create Version with supplied components.
	 * @param major Major number.
	 * @param minor Minor number.
	 * @param build Build number.
	 * @param revision Revision number.
	 */
	public Version(int major, int minor, int build, int revision) {
		if (major < 0)
			throw new ArgumentOutOfRangeException("major");
		if (minor < 0)
			throw new ArgumentOutOfRangeException("minor");
		if (build < 0)
			throw new ArgumentOutOfRangeException("build");
		if (revision < 0)
			throw new ArgumentOutOfRangeException("revision");
		this.major = major;
		this.minor = minor;
		this.build = build;
		this.revision = revision;
	}

	
	/**
	 * Check two Version to equality.
	 * @param v1 Version one to compare.
	 * @param v2 Version two to compare.
	 */
	public static boolean equalVersions(Version v1, Version v2) {
		// Null-safe: two nulls are equal, a null and a non-null are not, and otherwise equals
		// decides.
		return ObjectHelper.referenceEquals(v1, null) ? 
		ObjectHelper.referenceEquals(v2, null) : v1.equals(v2);
	}
	
	/**
	 * Check less than operator.
	 * @param v1 Version one to compare.
	 * @param v2 Version two to compare.
	 */
	public static boolean lessThan(Version v1, Version v2) {
		if (v1 == null)
			throw new NullArgumentException("v1");
		// A null v2 makes compareTo return 1, so lessThan(v, null) is false rather than an
		// exception.
		return v1.compareTo(v2) < 0;
	}
	
	/**
	 * Check two Version to not equality. 
	 * @param v1 Version one to compare.
	 * @param v2 Version two to compare.
	 */
	public static boolean notEqualVersions(Version v1, Version v2) {
		return !Version.equalVersions(v1, v2);
	}
	
	/**
	 * Compare this Version wit other Version.
	 * @param other Other Version to compare.
	 * @return Compare result. If result is < 0 this Version is before
	 * other Version. If result == 0 this Version is equals to other Version.
	 * If result is > 0 this Version is after other Version.
	 */
	@Override
	public final int compareTo(Version other) {
		int result;
		if (other == null)
			return 1;
		result = this.major;
		int num2 = other.major;
		if (result != num2) {
			if (result > num2)
				return 1;
			else
				return -1;
		}
		result = this.minor;
		num2 = other.minor;
		if (result != num2) {
			if (result > num2)
				return 1;
			else
				return -1;
		}
		result = this.build;
		num2 = other.build;
		if (result != num2) {
			if (result > num2)
				return 1;
			else
				return -1;
		}
		// Undefined components are -1, so they sort before zero: 1.2 is less than 1.2.0, and 1.2.0
		// is less than 1.2.0.0.
		result = this.revision;
		num2 = other.revision;
		if (result == num2)
			return 0;
		if (result > num2)
			return 1;
		else
			return -1;
	}
	
	/**
	 * Get major version number.
	 */
	public final int getMajor() {
		return this.major;
	}
	
	/**
	 * Get clone of this Version.
	 */
	@Override
	public final Object getValue() {
		// Fields are copied directly after the no-argument constructor, so the -1 markers carry
		// over without passing the validating constructors.
		Version version = new Version();
		version.major = this.major;
		version.minor = this.minor;
		version.build = this.build;
		version.revision = this.revision;
		return version;
	}
	
	/**
	 * Get minor version number.
	 */
	public final int getMinor() {
		return this.minor;
	}
	
	/**
	 * Format version number.
	 * @param fieldCount Numbeer of version components to format.
	 * @return Formatted version number.
	 */
	public final String formatComponents(int fieldCount) {
		String str;
		switch (fieldCount) {
			case 0 :
				return StringHelper.EMPTY;
			case 1 :
				return Integer.toString(this.major);
			case 2 :
				str = this.major + "." + this.minor;
				return str;
		}
		// Counts 0 to 2 never read build. From 3 up the build must be defined, and a count of 4
		// also needs the revision. Any other count, including negative ones or 5, ends in
		// OutOfRangeException; new Version(1, 2).formatComponents(3) also throws.
		if (this.build == -1) {
			throw new OutOfRangeException();
		}
		if (fieldCount == 3)
			return StringHelper.concatAll(this.major, ".", this.minor, ".", this.build);
		if (this.revision == -1)
			throw new OutOfRangeException();
		if (fieldCount != 4)
			throw new OutOfRangeException();
		return StringHelper.concatAll(this.major, ".", this.minor, ".", this.build, ".", this.revision);
	}
	
	/**
	 * Checks this Version to equality with another Version.
	 * @param obj Other Version to compare.
	 */
	@Override
	public final boolean equals(Object obj) {
		Class<?> cls;
		boolean flag;
		if (this == obj) {
			flag = true;
		} else {
			flag = false;
			if (obj == null)
				return flag;
			cls = obj.getClass();
			// The exact class is compared, so only a Version can be equal. The -1 markers are
			// compared like any other value, so 1.2 and 1.2.0 differ.
			if (Version.class == cls) {
				Version version = (Version) obj;
				if ((this.major == version.major) && (this.minor == version.minor) && (this.build == version.build)
						&& (this.revision == version.revision))
					flag = true;
			}
		}
		return flag;
	}
	     
	/**
	 * Get hash code of this Veersion.
	 */
	@Override
	public final int hashCode() {
		int majorPart, minorPart, buildPart, revisionPart;
		majorPart = this.major;
		minorPart = this.minor;
		buildPart = this.build;
		revisionPart = this.revision;
		return 0 | (majorPart & 0xF) << 28 | (minorPart & 0xFF) << 20 | (buildPart & 0xFF) << 12 | revisionPart & 0xFFF;
	}
	
	/**
	 * Get string with version value.
	 */
	@Override
	public final String toString() {
		int fieldCount;
		// Prints only the defined components: new Version(1, 2, 3) becomes "1.2.3".
		if(this.build == -1) {
			fieldCount = 2;
		} else if(this.revision == -1) {
			fieldCount = 3;
		} else {
			fieldCount = 4;
		}
		return this.formatComponents(fieldCount);
	}
	
	private int major;
	private int minor;
	// -1 marks an undefined component
	private int build = -1;
	private int revision = -1;
	
}
