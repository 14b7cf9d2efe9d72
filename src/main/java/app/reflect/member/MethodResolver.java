/*
 * Chooses one member from a candidate array given argument types, using two independent
 * strategies. invoke runs findBestMatch, which tries reference-identical parameter types, then a
 * trailing params-array form, then widening assignability via isAssignable. It breaks ties with
 * compareTypesSpecificity, then declaring-type inheritance, then a bit of the slot count. The
 * static resolve instead filters candidates with acceptsArgument and, when several survive, picks
 * the one with the deepest declaring type through mostSpecific. Ambiguity ends in
 * AmbiguousMatchException, except in the exact phase, where it falls through to the looser phases.
 */
package app.reflect.member;

import app.arrays.Adapter;
import app.arrays.ArrayUtils;
import app.arrays.ElementChecks;
import app.arrays.Identifier;
import app.array2.Marker;
import app.arrays.NullArgumentException;
import app.array2.ParameterTag;
import app.arrays.TypeInfo;
import app.collect.Types;

/**
 * Selects the member that best matches a list of argument types.
 */
public class MethodResolver extends Invoker {

    /**
     * Finds the best match among the given members for the argument types.
     *
     * @param bindingAttr binding flags; bit 0x10000 limits the search to exact and params-array matches
     *
     */
    private MemberInfo findBestMatch(int bindingAttr,
                                     MemberInfo[] match,
                                     TypeInfo[] types,
                                     boolean allowByRefMatch) {
        if (match == null) {
            throw new NullArgumentException("match");
        }

        MemberInfo best = null;

        // Exact match first:
        MemberInfo m0 = null;
        for (int mi = 0; mi < match.length; mi++) {
            MemberInfo m = match[mi];
            ParameterInfo[] parms = m.getParameters();
            // Phase one compares types by reference identity, so a parameter of a supertype or
            // wrapper type never counts here.
            if (parms.length != types.length)
                continue;
            int j;
            for (j = 0; j < types.length; j++) {
                // Exact match check:
                if (types[j] != parms[j].getOwner())
                    break;
            }
            if (j == types.length) {
                // A second exact match clears m0 and stops the scan, so an ambiguous exact match
                // is not an error; the search simply continues with the params-array and
                // assignable phases.
                if (m0 != null) {
                    //ambiguous
                    m0 = null;
                    break;
                }
                m0 = m;
            }
        }
        if (m0 != null)
            return m0;
        // Params-array match:
        for (int i = 0; i < match.length; i++) {
            MemberInfo m = match[i];
            ParameterInfo[] parms = m.getParameters();
            // Last parameter marked as params array:
            if (parms.length <= types.length + 1 && parms.length != 0 && ElementChecks.contains(parms[parms.length - 1], Types.fromClass(ParameterTag.class))) {
                TypeInfo pElType = parms[parms.length - 1].getOwner().getArrayElementType();
                int j;
                for (j = 0; j < types.length; j++) {
                    // Exact match check on the leading parameters:
                    if (j < parms.length - 1 && (types[j] != parms[j].getOwner()))
                        break; // Failed on first params
                    // Doesn't match with ParamArray param type:
                    if (j >= parms.length - 1 && types[j] != pElType)
                        break;
                }
                if (j == types.length) {
                    // The first qualifying member in match order wins, so two params-array
                    // candidates are never reported as ambiguous.
                    return m; // All trailing types equal the ParamArray elType
                }
            }
        }

        // if looking for the exact match and you did not find anything then null:
        if ((bindingAttr & 0x10000) != 0)
            return null;
        for (int i = 0; i < match.length; i++) {
            MemberInfo m = match[i];
            ParameterInfo[] parms = m.getParameters();

            // Phase three needs equal parameter counts and every argument assignable through
            // isAssignable. With allowByRefMatch, a failure is retried against the element type of
            // a non-primitive parameter; invoke passes false, so from invoke that retry is never
            // taken.
            if (parms.length != types.length)
                continue;
            int j;
            for (j = 0; j < types.length; j++) {
                boolean assignable = isAssignable(types[j], parms[j].getOwner());
                if (!assignable && allowByRefMatch) {
                    TypeInfo pCls = parms[j].getOwner();

                    if (pCls.isNotPrimitive())
                        assignable = isAssignable(types[j], pCls.getArrayElementType());
                }
                if (assignable) {
                    continue;
                }
                break;
            }
            if (j != types.length)
                continue;
            if (best == null) {
                best = m;
            } else {
                // Compare specific.
                ParameterInfo[] bestParms = best.getParameters();
                ParameterInfo[] newParms = m.getParameters();
                int cInfo = 0;
                // Each parameter pair votes through compareTypesSpecificity, with best as the
                // first argument, and all nonzero votes must agree or the match is ambiguous. A
                // positive result replaces best, a negative one keeps it, and all zeros fall
                // through to the declaring-type test.
                for (j = 0; j < bestParms.length; j++) {
                    int tEq = compareTypesSpecificity(bestParms[j].getOwner(), newParms[j].getOwner());
                    if (tEq != 0) {
                        if (cInfo != 0 && cInfo != tEq) {
                            throw new AmbiguousMatchException();
                        }
                        cInfo = tEq;
                    }
                }
                if (cInfo != 0) {
                    if (cInfo > 0) {
                        best = m;
                    }
                    continue;
                }

                TypeInfo bestParamClass = best.getDeclaringType();
                TypeInfo newParamClass = m.getDeclaringType();
                // With equal specificity, the member whose declaring type derives from the
                // other's declaring type is kept (TypeInfo.isAssignableFrom is true when this type
                // is a subclass of the argument). Identical or unrelated declaring types go on to
                // the slot-count test.
                if (bestParamClass != newParamClass) {
                    if (bestParamClass.isAssignableFrom(newParamClass)) {
                        continue;
                    }
                    if (newParamClass.isAssignableFrom(bestParamClass)) {
                        best = m;
                        continue;
                    }
                }
                // Last tie-break: the member without bit 2 set in getSlotCount wins. If both or
                // neither have that bit, AmbiguousMatchException is thrown.
                boolean old = (best.getSlotCount() & 2) != 0;
                boolean newer = (m.getSlotCount() & 2) != 0;
                if (old && !newer) {
                    best = m;
                    continue;
                }
                if (!old && newer) {
                    continue;
                }
                throw new AmbiguousMatchException();
            }
        }
        return best;
    }


    public static MemberInfo resolve(MemberInfo[] match, TypeInfo[] types, ArgumentSpec[] modifiers) {
        if (match == null)
            throw new NullArgumentException("match");
        MemberInfo[] m = new MemberInfo[match.length];
        int cur = 0;

        // Find all the methods that can be described by the types parameter.
        for (int i = 0; i < match.length; i++) {
            // Members with no parameters are always skipped, even when types is empty. Each
            // argument must be accepted by the parameter at the same position; parameters beyond
            // the argument count are not checked.
            ParameterInfo[] par = match[i].copyParameters();
            if (par.length == 0)
                continue;

            // Validate that the types are compatible
            int j;
            for (j = 0; j < types.length && j < par.length; j++) {
                TypeInfo srcClass = par[j].getOwner();
                if (!isAssignable(types[j], srcClass)) {
                    break;
                }
            }
            if (j < types.length)
                continue;
            m[cur++] = match[i];
        }
        // No survivor gives null, one is returned directly, and only two or more go through the
        // depth comparison.
        if (cur == 0)
            return null;
        if (cur == 1)
            return m[0];
        return mostSpecific(m, cur);
    }

    static boolean sameSignature(MemberInfo m1, MemberInfo m2) {
        ParameterInfo[] params1 = m1.copyParameters();
        ParameterInfo[] params2 = m2.copyParameters();
        // Counts must match, and only m1's parameters are asked to accept m2's parameter types,
        // position by position.
        if (params1.length != params2.length)
            return false;
        for (int i = 0, c = params1.length; i < c; i++) {
            if (!isAssignable(params2[i].getOwner(), params1[i].getOwner()))
                return false;
        }
        return true;
    }

    static MemberInfo mostSpecific(MemberInfo[] match, int length) {
        MemberInfo best = null;
        int bestHierarchy = 0;
        // Depth is the number of getParentType steps from the declaring type to null, and the
        // deepest member is kept. A depth equal to the current best throws at once, even if a
        // deeper member comes later. Example: depths 2 then 3 pick the second; 3 then 3 throw; 3,
        // 2, 2 keep the first.
        for (int mi = 0; mi < length; mi++) {
            MemberInfo current = match[mi];
            int hierarchy = 0;
            TypeInfo declCls = current.getDeclaringType();
            do {
                hierarchy++;
                declCls = declCls.getParentType();
            } while (declCls != null);

            if (hierarchy == bestHierarchy)
                throw new AmbiguousMatchException("Ambiguous match found.");
            if (hierarchy > bestHierarchy) {
                bestHierarchy = hierarchy;
                best = current;
            }
        }

        return best;
    }

    /**
     * Compares two parameter types for specificity; returns 0 when neither wins.
     */
    private int compareTypesSpecificity(TypeInfo c1, TypeInfo c2) {
        // Equal references end the loop with 0. A marshal-by-ref type outranks one that is not,
        // and two sealed types are compared again through their element types. Otherwise -1 means
        // c1 derives from c2 (TypeInfo.isAssignableFrom is a subclass test) and 1 means the
        // reverse, with the interface lists as a fallback; unrelated types give 0.
        while (c1 != c2) {
            if (c1.isMarshalByRef() && !c2.isMarshalByRef())
                return 1;
            if (!c1.isMarshalByRef() && c2.isMarshalByRef())
                return -1;
            if (c1.isSealed() && c2.isSealed()) {
                c1 = c1.getArrayElementType();
                c2 = c2.getArrayElementType();
                continue;
            }
            if (c1.isAssignableFrom(c2))
                return -1;
            if (c2.isAssignableFrom(c1))
                return 1;
            if (c1.isInterface() && ArrayUtils.indexOf(c2.getInterfaces(), c1, 0, c2.getInterfaces().length) >= 0)
                return 1;
            if (c2.isInterface() && ArrayUtils.indexOf(c1.getInterfaces(), c2, 0, c1.getInterfaces().length) >= 0)
                return -1;
            break;
        }
        return 0;
    }

    @Override
    public MemberInfo invoke(int bindingFlags, MemberInfo[] objects, TypeInfo[] parametersClass, ArgumentSpec[] argumentSpecs) {
        // by-ref matching is off here, so bindingFlags affects the search only through bit
        // 0x10000.
        MemberInfo find = findBestMatch(bindingFlags, objects, parametersClass, false);
        return find;
    }

    /**
     * Checks whether an argument of the first type fits a parameter of the second type.
     */
    private static boolean isAssignable(TypeInfo type, TypeInfo o) {
        //compare the types
        if (type == o)
            return true;
        // A null argument type is taken as compatible with any parameter.
        if (type == null) {
            return true;
        }
        // A mismatch in isNotPrimitive rejects the pair at once, before any widening rule is
        // tried.
        if (o.isNotPrimitive() != type.isNotPrimitive()) {
            return false;
        }
        if (o.isInterface()) {
            return o.isCompatibleWith(type);
        } else if (o.isValueType()) {
            // A value-type parameter is unwrapped through Adapter.unwrapNullable, so an argument
            // of the underlying type matches it directly.
            o = Adapter.unwrapNullable(o);
            if (type == o) {
                return true;
            }
        }
        // A generic definition declared inside Marker accepts an argument equal to its first
        // nested type.
        if (o.isGenericTypeDefinition() && o.getDeclaringType2() == Types.fromClass(Marker.class)) {
            TypeInfo[] nestedTypes = o.getNestedTypes();
            if (nestedTypes[0] == type) {
                return true;
            }
        }
        // Widening checks by type code of the argument (oTypeCode) and the parameter (typeCode):
        int oTypeCode = TypeInfo.getTypeCode(type);
        int typeCode = TypeInfo.getTypeCode(o);
        // Each case lists the parameter codes an argument code may widen to. For example, an
        // argument with code 8 fits parameters with codes 9 through 14, an Object parameter, or an
        // Adapter parameter when the argument is a value type. Case 3 with any other parameter
        // code, and argument codes without a case, break out to the general checks below.
        switch (oTypeCode) {
            case 3:
                if (typeCode == 3) {
                    return true;
                }
                break;
            case 4:
                switch (typeCode) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return o == Types.fromClass(Object.class);
                }
            case 5:
                return typeCode == 7 || typeCode == 9 || typeCode == 11 || typeCode == 13 || typeCode == 14 || o == Types.fromClass(Object.class) || (type.isValueType() && (o == Types.fromClass(Adapter.class)));

            case 6:
                switch (typeCode) {
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        // Here the argument passes only if the parameter is Object, or the
                        // argument is a value type and the parameter is Adapter; both reach the
                        // return true after the switch.
                        if (o != Types.fromClass(Object.class))
                            if (!type.isValueType() || (o != Types.fromClass(Adapter.class)))
                                return false;
                        break;
                }
                return true;
            case 7:
                return typeCode == 9 || typeCode == 11 || typeCode == 13 || typeCode == 14 || o == Types.fromClass(Object.class) || (type.isValueType() && (o == Types.fromClass(Adapter.class)));

            case 8:
                switch (typeCode) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return o == Types.fromClass(Object.class) || (type.isValueType() && (o == Types.fromClass(Adapter.class)));
                }
            case 9:
                return typeCode == 9 || typeCode == 11 || typeCode == 13 || typeCode == 14 || o == Types.fromClass(Object.class) || (type.isValueType() && (o == Types.fromClass(Adapter.class)));

            case 10:
                switch (typeCode) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                    default:
                        return o == Types.fromClass(Object.class) || (type.isValueType() && (o == Types.fromClass(Adapter.class)));
                }
            case 11:
            case 12:
                return typeCode == 13 || typeCode == 14 || o == Types.fromClass(Object.class) || (type.isValueType() && (o == Types.fromClass(Adapter.class)));

            case 13:
                return typeCode == 14 || o == Types.fromClass(Object.class);

            default:
                break;
        }

        // An Object parameter accepts any argument for which isSimpleType is true, and a by-ref
        // parameter accepts Identifier; everything else is decided by isCompatibleWith.
        if (o == Types.fromClass(Object.class)) {
            if (type.isSimpleType()) {
                return true;
            }
        }

        if (o.isByRefType()) {
            if (type == Types.fromClass(Identifier.class)) {
                return true;
            }
        }
        return o.isCompatibleWith(type);
    }
}
