/*
 * Holds an integer flag value and a display name, and can be copied through the Copyable base. The
 * constructor that takes a value sets the name from flagName. setFlags changes only the value and
 * leaves the name as it was, while setName sets the name directly. Equality and hashing use both
 * fields.
 */
package cert.extensions;

import image.png.util.BitFlags;
import css.values.Copyable;
import app.array2.MessageFormat;
import app.array2.ObjectUtil;

public class StoreFlags extends Copyable<StoreFlags>
{
private static boolean assertEnabled = true;
	private int flags;
	private String name;

public StoreFlags()
{
}

public StoreFlags(int flags)
{
	this.flags = flags;
	this.name = flagName(flags);
}

/**
 * Gets the name of a single chain status flag, or an empty string
 * for any other value.
 */
public static String flagName(int flag)
{
	// The cases are exactly the non-zero single bits registered in ChainStatusFlags; any other
	// value, including 0 or a combination such as 3, gets the empty string.
	switch (flag)
	{
		case 1:
		case 2:
		case 4:
		case 8:
		case 16:
		case 32:
		case 64:
		case 128:
		case 256:
		case 512:
		case 1024:
		case 2048:
		case 4096:
		case 8192:
		case 16384:
		case 32768:
		case 65536:
		case 131072:
		case 262144:
		case 524288:
		case 16777216:
		case 33554432:
			return MessageFormat.formatInvariant(BitFlags.nameOf(ChainStatus.class, flag));
	}
	return MessageFormat.Empty;
}

public int getFlags()
{
	return this.flags;
}

@Override
public Object copyObject() {
	return copy();
}

public StoreFlags copy() {
	StoreFlags result = new StoreFlags();
	copyTo(result);
	return result;
}

public void setName(String name) {
	this.name = name;
}


@Override
public Object clone() {
	return copy();
}

@Override
public boolean equals(Object obj) {
	if ((assertEnabled) || (obj != null)) {}
        else throw new AssertionError();
	// A null argument gives false and the same reference gives true before any fields are
	// compared.
	if (ObjectUtil.isSame(null, obj)) {
		return false;
	}
	if (ObjectUtil.isSame(this, obj)) {
		return true;
	}
	if (!(obj instanceof StoreFlags)) {
		return false;
	}
	StoreFlags other = (StoreFlags)obj;
	return (other.flags == this.flags) && (ObjectUtil.equalsSafe(other.name, this.name));
}

@Override
public int hashCode() {
	// The hash is 31 times the flags plus the name's hash, with 0 for a null name, so flags 2 with
	// a null name give 62.
	int i = 31 * this.flags;
	i += (this.name != null ? this.name.hashCode() : 0);
	return i;
}

@Override
public void copyToObject(Object obj) {
	copyTo((StoreFlags)obj);
}

public void setFlags(int flags) {
	this.flags = flags;
}

/**
 * Copies both fields, so copy and clone produce an equal instance.
 */
public void copyTo(StoreFlags target) {
	target.flags = this.flags;
	target.name = this.name;
}
}
