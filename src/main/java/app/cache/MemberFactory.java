/*
 * Callback contract that builds a Surrogate from a type, a StateHolder and an array of further
 * factories.
 */
package app.cache;

import app.array2.TypeBase;

public interface MemberFactory {
    Surrogate create(TypeBase type, StateHolder context, MemberFactory[] factories);
}
