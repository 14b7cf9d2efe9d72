/*
 * Abstract strategy that picks one executable member from the candidates for a given type
 * signature.
 */
package app.reflect;

import app.array2.TypeBase;

public abstract class MemberResolver {

	protected MemberResolver() {
	
	}

	public abstract ExecutableMember resolve(int flags, ExecutableMember[]
			candidates, TypeBase[] signature, Argument[] arguments);

}
