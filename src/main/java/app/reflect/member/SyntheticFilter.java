/*
 * Accepts only MethodMember2 values that are both synthetic and marked as setters; the owner
 * passed to the constructor is ignored.
 */
package app.reflect.member;

import app.arrays.MemberFilter;

final class SyntheticFilter extends MemberFilter<MethodMember2>
{
	SyntheticFilter(AnnotationFilter owner)
	{
	}

	@Override
	public final boolean accept(Object arg)
	{
		MethodMember2 method = (MethodMember2) arg;

		return method.isSynthetic() && method.setter;
	}
}
