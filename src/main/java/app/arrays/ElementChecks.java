/*
 * Rejects a null ParameterInfo, then asks it whether it applies to the given TypeInfo, passing
 * true.
 */
package app.arrays;

public abstract class ElementChecks {
    public static boolean contains(app.reflect.member.ParameterInfo newMember, TypeInfo derivedType) {
        if (newMember == null) {
            throw new NullArgumentException("element");
        } else {
            return newMember.isApplicableTo(derivedType, true);
        }
    }
}
