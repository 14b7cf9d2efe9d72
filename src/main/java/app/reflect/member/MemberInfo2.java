/*
 * Abstract base that gives every reflected member a name, declaring type, modifiers and target
 * type; name matching reads getMemberName. Members name their name getter getMemberName, getName2
 * or getName and implement one of these; each name gives the one implemented.
 */
package app.reflect.member;

import app.arrays.MethodAliases;
import app.arrays.TypeInfo;

public abstract class MemberInfo2
{
	protected MemberInfo2() {
	}
	public String getMemberName() {
		return (String) MethodAliases.call(this, MemberInfo2.class, "getMemberName", "getMemberName", "getName2",
				"getName");
	}
	public String getName2() {
		return (String) MethodAliases.call(this, MemberInfo2.class, "getName2", "getMemberName", "getName2",
				"getName");
	}
	public String getName() {
		return (String) MethodAliases.call(this, MemberInfo2.class, "getName", "getMemberName", "getName2",
				"getName");
	}
	public abstract TypeInfo getDeclaringType();
	public abstract int getModifiers();
	public abstract TypeInfo getTargetType();
}
