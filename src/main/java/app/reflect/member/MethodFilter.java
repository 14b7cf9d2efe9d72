/*
 * Filter that accepts only ReflectedMethod objects that are synthetic and have their getter field
 * set.
 */
package app.reflect.member;

import app.arrays.Filter;

final class MethodFilter extends Filter<ReflectedMethod> 
{

	MethodFilter(MemberFinder mf) {
	}

	@Override
	public final boolean accept(Object obj) 
	{
		ReflectedMethod method = (ReflectedMethod)obj;
		return method.isSynthetic() && method.getter;
	}

}
