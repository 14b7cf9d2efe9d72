/*
 * Tests member names against a lookup name: a null name matches every member, a name ending in '*'
 * matches the names that start with the rest, and any other name matches itself, ignoring case
 * when bit 1 (ignore case) is set in the mode.
 */
package app.reflect.member;

final class StringMatcher
{
	private final String name;
	private final boolean ignoreCase;
	private final boolean prefix;

	StringMatcher(String name, int mode)
	{
		this.ignoreCase = (mode & 1) != 0;
		this.prefix = name != null && name.endsWith("*");
		this.name = prefix ? name.substring(0, name.length() - 1) : name;
	}

	final boolean matches(String memberName)
	{
		if (name == null)
			return true;
		if (memberName == null)
			return false;
		if (prefix)
			return memberName.regionMatches(ignoreCase, 0, name, 0, name.length());
		return ignoreCase ? memberName.equalsIgnoreCase(name) : memberName.equals(name);
	}
}
