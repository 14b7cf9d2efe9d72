/*
 * Joins a getter and a setter ReflectedMethod into one property-like member with its own flag
 * word, as used by ClassMirror.findMethods. Each accessor query prefers the getter and falls back
 * to the setter, so at least one of them must be non-null.
 */
package app.reflect.member;

import app.arrays.StringHelper;
import app.arrays.TypeInfo;

final class MethodPair extends ExecutableMember
{
	private ReflectedMethod setter;
	private ReflectedMethod getter;
	private final int flags;
	private String name;

	public MethodPair(ReflectedMethod getter, ReflectedMethod setter, int flags) {
		this.getter = getter;
		this.setter = setter;
		this.flags = flags;
		// The name is taken from index 4 of the accessor's name, with the getter's name preferred.
		this.name = StringHelper.substringFrom(getter != null ? getter.getMemberName() :
			setter.getMemberName(), 4);
	}
	@Override
	public final String getMemberName() {
		return this.name;
	}
	@Override
	public final TypeInfo getDeclaringType() {
		return getter != null ? getter.getDeclaringType() : setter.getDeclaringType();
	}
	public final int getFlags() {
		return this.flags;
	}
	@Override
	public final TypeInfo getTargetType() {
		return null;
	}
	/**
	 * Returns the value type: the getter's return type, or else the setter's last parameter type,
	 * or the setter's return type when it has no parameters.
	 */
	@Override
	public final TypeInfo getDeclaringType3() {
		if (getter != null) {
			return this.getter.getReturnType();
		}
		else {
			ParameterInfo[] params = setter.getParameters();
			if (params.length > 0)
				return params[params.length - 1].getOwner();
			return setter.getReturnType();
		}
	}
	@Override
	public final ParameterInfo[] getParameters() {
		return (getter != null ? getter.getParameters() : setter.getParameters());
	}

	/**
	 * Returns the getter; collectAllMembers returns the setter.
	 */
	@Override
	public final MethodMember collectMembers(boolean cache) {
		return getter;
	}
	@Override
	public final MethodMember collectAllMembers(boolean cache) {
		return setter;
	}
}
