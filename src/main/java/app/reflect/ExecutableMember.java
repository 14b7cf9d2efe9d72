/*
 * Base for constructors and methods. Subclasses supply parameters, raw types and modifier bits.
 * This class tests single bits of those modifiers and offers a simple invoke path.
 */
package app.reflect;

import lib.core.common.ported.system.runtime.calendars.CallContext;

import java.lang.reflect.Type;

public abstract class ExecutableMember extends Member {
	protected ExecutableMember() {
	}

	public boolean isVarargs() {
		return (getModifiers() & 0x40) != 0;
	}

	public abstract ParameterInfo[] getParameters();

	public abstract Object invoke(Object instance, int invokeMask, MemberResolver resolver, Object[] parameters,
			CallContext caller);

	ParameterInfo[] getParameterInfos() {
		return getParameters();
	}

	/**
	 * Raw types include any leading outer-instance type. ParameterInfo skips that type for
	 * inner-class constructors.
	 */
	abstract Type[] getRawParameterTypes();

	public boolean isSynthetic() {
		return (getModifiers() & 0x400) != 0;
	}

	public Object invokeVarargs(Object instance, Object[] parameters) {
		// Passes the array unchanged, with mask 0 and a null resolver and caller.
		return invoke(instance, 0, null, parameters, null);
	}

	public int getCallKind() {
		return 1;
	}

	public boolean isBridge() {
		return (getModifiers() & 0x800) != 0;
	}

	public abstract int getModifiers();

	abstract Type getGenericReturnType();

	public boolean isFinal() {
		return (getModifiers() & 0x10) != 0;
	}
}
