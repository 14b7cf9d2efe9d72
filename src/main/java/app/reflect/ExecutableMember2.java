/*
 * Abstract base for callable members: subclasses supply parameters, owner, varargs flag and
 * invokers. The no-argument getInvoker and getAlternateInvoker forward false to the abstract
 * versions. getMemberType reports 16, and call and setValue throw NotImplementedException unless a
 * subclass overrides them.
 */
package app.reflect;

import app.array2.TypeBase;
import psd.error.NotImplementedException;

public abstract class ExecutableMember2 extends Member {

	protected ExecutableMember2() {
	
	}

	public abstract ParameterInfo[] getParameters();

	public abstract MethodInvoker getInvoker(boolean flag);

	@Override
	public int getMemberType() {
		return 16;
	}

	public Object call(Object obj, Object aobj[]) {
		throw new NotImplementedException();
	}

	public abstract boolean isVarargs();

	public abstract TypeBase getOwner();

	public MethodInvoker getInvoker() {
		return getInvoker(false);
	}

	public void setValue(Object obj, Object obj1, Object aobj[]) {
		throw new NotImplementedException();
	}

	public abstract MethodInvoker getAlternateInvoker(boolean flag);

	public MethodInvoker getAlternateInvoker() {
		return getAlternateInvoker(false);
	}
}
