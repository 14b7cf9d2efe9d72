/*
 * Abstract executable member that exposes a java.lang.reflect.Method, reports member type 8 and
 * returns a null parent.
 */
package app.reflect;

import app.array2.TypeBase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public abstract class MethodInvoker extends ExecutableMember {

	protected MethodInvoker() {
	
	}

	public TypeBase getParent() {
		return null;
	}

	@Override
	public int getMemberType() {
		return 8;
	}

	public abstract Method getMethod();

	/**
	 * The invoker of one method, taken as it is, with the binding flags of a method declared by its
	 * own class. Access checks are switched off, so non-public methods can be called too.
	 */
	public static MethodInvoker of(Method method) {
		method.setAccessible(true);
		int modifiers = method.getModifiers();
		return new MethodMember(method, KClassImpl.computeAccessFlags(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers)));
	}
}
