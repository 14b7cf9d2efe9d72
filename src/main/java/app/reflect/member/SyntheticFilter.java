/*
 * Accepts only ReflectedMethod values that are both synthetic and marked as setters; the owner
 * passed to the constructor is ignored.
 */
package app.reflect.member;

import app.arrays.MemberFilter;

final class SyntheticFilter extends MemberFilter<ReflectedMethod>
{
	SyntheticFilter(MemberFinder owner)
	{
	}

	@Override
	public final boolean accept(Object arg)
	{
		ReflectedMethod method = (ReflectedMethod) arg;

		return method.isSynthetic() && method.setter;
	}
}
