/*
 * Abstract base that gives every reflected member a name, declaring type, modifiers and target
 * type; name matching reads getMemberName.
 */
package app.reflect.member;

import app.arrays.TypeInfo;

public abstract class MemberInfo2
{
	protected MemberInfo2() {
	}
	public abstract String getMemberName();
	public abstract TypeInfo getDeclaringType();
	public abstract int getModifiers();
	public abstract TypeInfo getTargetType();
}
