/*
 * Accepts only MethodMember objects that are both bridges and getters. Any other object fails the
 * cast.
 */
package app.reflect;

import app.array2.Matcher2;

final class ElementFilter extends Matcher2<MethodMember> {
	ElementFilter(ClassMemberLookup owner) {
	}

	@Override
	public final boolean matches(Object o) {
		MethodMember m = ((MethodMember) (o));
		return m.isBridge() && m.isGetter;
	}
}
