/*
 * Accepts only MethodMember candidates that are bridge methods with isSetter set; any other
 * candidate object fails the cast with ClassCastException.
 */
package app.reflect;

import app.array2.AnnotationPredicate;

final class VisibleAccessorFilter extends AnnotationPredicate<MethodMember>
{
    VisibleAccessorFilter(ClassMemberLookup sef)
    {
        super();
    }

    @Override
    public final boolean matches(Object candidate)
    {
        MethodMember mm = (MethodMember) candidate;
        return mm.isBridge() && mm.isSetter;
    }
}
