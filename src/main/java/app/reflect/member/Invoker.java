/*
 * Abstract callback taking an int and arrays of MemberInfo, TypeInfo and ArgumentSpec, returning a
 * MemberInfo.
 */
package app.reflect.member;

import app.arrays.TypeInfo;

public abstract class Invoker
{
	protected Invoker()
	{
	}

	public abstract MemberInfo invoke(int arg1, MemberInfo [] arg2, TypeInfo [] arg3, ArgumentSpec [] arg4);
}
