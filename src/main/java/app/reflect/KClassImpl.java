/*
 * Wraps a Java Class as a JavaType so members can be looked up by name and binding-flag bitmasks.
 * The constructor maps primitives to their wrapper class, derives an access-flag word from the
 * class modifiers, and records the declaring type. Every find method first runs parseNameSpec to
 * normalise the name and pick a lookup kind, then asks the lazily built ClassMemberLookup for
 * candidates and filters them by modifier bits, parameters and name. The public overrides
 * (getFieldInfo, findNestedType, createMember, getConstructorImpl, findMembers) build on these
 * filters and add ambiguity checks or overload resolution.
 */
package app.reflect;

import image.png.util.Registered;
import app.array2.GenericList;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.errors.reflect.AmbiguousMatchException;
import app.reflect.Culture;
import app.reflection.TypeHelper;
import app.array2.FontFieldTag;
import app.array2.JavaType;
import app.array2.StringUtils2;
import app.runtime.ValueStruct;
import app.util.SignatureUtil;
import app.arrays.TypeUtil;
import app.collections2.ResizableList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import app.reflect.member.ResourceLoader;

@Registered
class KClassImpl extends JavaType {

    /**
     * Built on first use by getMemberCache and then reused; every lookup must go through that
     * accessor instead of reading this field directly.
     */
    @FontFieldTag
    private ClassMemberLookup memberCache;
    /**
     * The class exactly as passed in, which may be primitive; getRuntimeClass and getFullName
     * report this one.
     */
    private final Class jClass;
    /**
     * The class all reflection runs against: the wrapper class for a primitive, otherwise the same
     * class as jClass.
     */
    private final Class resolvedClass;
    /**
     * For a primitive this is the JavaType of its wrapper, otherwise this object itself;
     * getCanonicalType returns it.
     */
    private final JavaType javaObjectClass;
    /**
     * Bit word computed once in the constructor and returned unchanged by getFlags.
     */
    private final int accessFlags;
    private final JavaType outerClass;

    /**
     * Flags come from the resolved class, so a primitive gets the wrapper's modifiers. For
     * example, a public static final nested class gives 0x100 | 2 = 0x102, and a top-level public
     * interface gives 32 | 1 = 33.
     */
    public KClassImpl(Class clazz) {
        jClass = clazz;
        boolean p = clazz.isPrimitive();
        resolvedClass = p ? SignatureUtil.boxedClass(clazz) : clazz;
        javaObjectClass = p ? TypeCache.get(resolvedClass) : this;

        int flags = 0;
        int modifiers = resolvedClass.getModifiers();
        // An interface starts at 32 and skips the 0x80 bit even though its modifiers report
        // abstract.
        if (resolvedClass.isInterface()) {
            flags = 32;
        }
        if (Modifier.isAbstract(modifiers) && !resolvedClass.isInterface()) {
            flags |= 0x80;
        }
        if (Modifier.isFinal(modifiers)) {
            flags |= 0x100;
        }

        // set type flags for inner classes
        if (resolvedClass.getDeclaringClass() != null) {
            // Only one of the low access codes 1–5 is ever set. They sit below 32, 0x80 and 0x100,
            // so they never collide with those bits.
            if (Modifier.isPublic(modifiers)) {
                flags |= 2;
            } else if (Modifier.isPrivate(modifiers)) {
                flags |= 3;
            } else if (Modifier.isProtected(modifiers)) {
                flags |= 4;
            } else {
                // package access.
                flags |= 5;
            }
        } else if (Modifier.isPublic(modifiers)) {
            flags |= 1;
        }

        accessFlags = flags;
        // Read from the original class, not the resolved one; a primitive has no declaring class,
        // so this stays null for it.
        outerClass = clazz.getDeclaringClass() != null
                ? TypeCache.get(clazz.getDeclaringClass())
                : null;
    }

    /**
     * Lowercases the member name in the current culture only when doCulture is set. parseNameSpec
     * has already lowercased the searched name in that case. A member passes when its name starts
     * with the given name, using comparison mode 4.
     */
    private static boolean matchesName(MemberInfo member, String name, boolean doCulture) {
        String mname = member.getName4();
        if (doCulture) {
            mname = StringUtils2.toLowerCulture(mname, Culture.currentCulture());
            if (!StringUtils2.startsWithComparison(mname, name, (short) 4)) {
                return false;
            }
        } else if (!StringUtils2.startsWithComparison(mname, name, (short) 4)) {
            return false;
        }
        return true;
    }

    /**
     * Candidates come from the member cache by lookup kind and name. A constructor is kept only if
     * its slot bits all lie within flags after bit 2 is toggled and its parameters fit. When a
     * wildcard name was given, its name must also match.
     */
    private ConstructorBase[] findConstructors(String name, int flags, int upto, JavaType[] parameters, boolean exact) {
        String[] outName = {name};
        boolean[] exactName = {false};
        boolean[] localculture = {false};
        int[] kind = {0};
        // Arrays of length one carry parseNameSpec's outputs back: the possibly trimmed or
        // lowercased name, the prefix-match switch, the ignore-case switch and the lookup kind.
        parseNameSpec(flags, outName, exact, exactName, localculture, kind);
        name = outName[0];
        exact = exactName[0];
        boolean culture = localculture[0];
        int lookupKind = kind[0];

        GenericList result = new GenericList<>();
        ResizableList<JavaConstructor> all = getMemberCache().findConstructors(lookupKind, name);

        // Toggling bit 2 before the subset test means a member carrying bit 2 passes only when the
        // caller left bit 2 clear, and the other way round. Example: flags 0x9 becomes 0xB, so
        // slot 0x1 passes but slot 0xC fails because 4 is missing.
        flags ^= 2;
        for (int i = 0, m = all.size(); i < m; ++i) {
            JavaConstructor item = all.get5(i);
            if ((item.getSlot() & flags) != item.getSlot()) {
                continue;
            }

            // The fixed 3 stands in for upto; 3 fails the zero test in matchesParameters, so only
            // the parameter check applies here.
            if (!matchesParameters(item, flags, 3, parameters)) {
                continue;
            }

            // if we only do a partial match, check that
            if (exact && !matchesName(item, name, culture)) {
                continue;
            }

            result.add5(item);
        }

        return (ConstructorBase[]) result.toArray(new ConstructorBase[0]);
    }

    /**
     * Builds a bit word from three booleans. Example: visible, family, not sealed gives 16 | 2 | 4
     * = 22; not visible, family, sealed gives 32 | 2 | 0x48 = 0x6A; neither family nor sealed adds
     * 4.
     */
    static int computeAccessFlags(boolean isVisible, boolean isFamily, boolean isSealed) {

        int flags = (isVisible ? 16 : 32);
        if (isFamily) {
            flags |= 2;
            if (isSealed) {
                flags |= 0x48;
            } else {
                flags |= 4;
            }
        } else if (isSealed) {
            flags |= 8;
        } else {
            flags |= 4;
        }

        return flags;
    }

    /**
     * The qualified name is split first, so the part before the last dot becomes the class filter
     * and only the trailing part goes through parseNameSpec.
     */
    private JavaType[] findNestedClasses(String name, int flags, boolean exact) {
        String[] outName = {""};

        String[] outClass = {""};
        boolean[] exactName = {false};
        boolean[] localculture = {false};
        int[] kind = {0};

        // Bit 8 is cleared from the flags before they are used to parse and filter here.
        flags = flags & ~8;
        splitQualifiedName(name, outName, outClass);
        String classname = outClass[0];

        parseNameSpec(flags, outName, exact, exactName, localculture, kind);
        int lookupKind = kind[0];
        name = outName[0];
        boolean prefix = exactName[0];

        GenericList result = new GenericList<>();
        ResizableList<KClassImpl> all = getMemberCache().findDeclaredTypes(lookupKind, name);

        for (int i = 0, m = all.size(); i < m; ++i) {
            KClassImpl item = all.get5(i);
            if (!matchesNestedClass(item, flags, name, prefix, classname)) {
                continue;
            }
            result.add5(item);
        }

        return (JavaType[]) result.toArray(new JavaType[0]);
    }

    /**
     * Name normalisation with wildcards turned off: canBePrefix is false, so a leading '*' is
     * kept. The prefix output is discarded, and the ignore-case result lands in
     * outIncludeInterfaces.
     */
    private static void toWrapperNames(int flags, String[] inOutName, boolean[] outIncludeInterfaces, int[] outKind) {
        parseNameSpec(flags, inOutName, false, new boolean[]{false}, outIncludeInterfaces, outKind);
    }

    /**
     * The KClassImpl of a type: the type itself when it is one, otherwise the one TypeCache holds
     * for its class; null for a null type.
     */
    static KClassImpl of(JavaType type) {
        if (type == null || type instanceof KClassImpl) {
            return (KClassImpl) type;
        }
        return TypeUtil.as(TypeCache.get(type.getRuntimeClass()), KClassImpl.class);
    }

    private ClassMemberLookup getMemberCache() {
        if (memberCache == null) {
            memberCache = new ClassMemberLookup(resolvedClass);
        }
        return memberCache;
    }

    /**
     * Lookup kind 2 means the name was lowercased because bit 1 of flags is set, and kind 1 means
     * it is kept as given. Kind 0, set when the name is null or is a wildcard, means the cache
     * returns members regardless of name.
     */
    private static void parseNameSpec(int flags, String[] inOutName, boolean canBePrefix, boolean[] outExactName, boolean[] outIgnoreCase, int[] outKind) {
        outExactName[0] = false;
        outIgnoreCase[0] = false;

        if (inOutName[0] != null) {
            if ((flags & 1) != 0) {
                inOutName[0] = StringUtils2.toLowerCulture(inOutName[0], Culture.currentCulture());
                outIgnoreCase[0] = true;
                outKind[0] = 2;
            } else {
                outKind[0] = 1;
            }

            // Both outputs already set stay as they are unless wildcards are allowed and the name
            // starts with '*'.
            if (!canBePrefix || !StringUtils2.endsWithComparison(inOutName[0], "*", (short) 4)) {
                return;
            }
            // wildcard names are matched later by prefix, so the lookup takes all names
            inOutName[0] = StringUtils2.substring(inOutName[0], 0, inOutName[0].length() - 1);
            outExactName[0] = true;
        }
        outKind[0] = 0;
    }

    /**
     * Classes and interfaces need flag 0x10, other types need flag 0x20. With bit 2 set only
     * non-nested items pass. Unless bit 4 is set, an item's type flags must be exactly 32 or 128.
     * When prefix is on, the name must match, ignoring case if bit 1 is set.
     */
    private static boolean matchesNestedClass(KClassImpl item, int flags, String name, boolean prefix, String classname) {
        int itype = !item.isClassKind() && !item.isInterface() ? 0 : 1;
        boolean arrdepth = item.isArrayKind();
        boolean isMatch;
        if (itype != 0 ? (flags & 0x10) != 0 : (flags & 0x20) != 0) {
            // An item counts as nested when its declaring type differs from getType, which in this
            // class returns the declaring type.
            boolean nested = item.getDeclaringType() != item.getType();
            int declaredOnly = flags & 2;
            if ((declaredOnly == 0 || !nested)
                    && (item.getTypeFlags() == 32 || item.getTypeFlags() == 128 || (flags & 4) != 0)
                    && (!prefix || matchesName(item, name, (flags & 1) != 0))) {
                // This extra case applies only to nested array kinds when both 0x20 and 4 are set
                // and bit 2 is clear. The item must then cast to a MethodInvoker that is varargs
                // or synthetic.
                if (declaredOnly == 0 && nested && arrdepth && (flags & 0x20) != 0 && (flags & 4) != 0) {
                    ExecutableMember method = TypeUtil.as(item, MethodInvoker.class);
                    isMatch = method != null && (method.isVarargs() || method.isSynthetic());
                } else {
                    isMatch = true;
                }
            } else {
                isMatch = false;
            }
        } else {
            isMatch = false;
        }

        if (!isMatch) {
            return false;
        }

        // compare the package part of a qualified name
        return classname == null || item.getSimpleName3().equals(classname);

    }

    /**
     * Same parse, fetch and modifier-subset filter as the other finders. Fields have no parameter
     * check, and the name test runs only for wildcard lookups.
     */
    private FieldMember[] findFields(String name, int flags, boolean exact) {
        String[] outName = {name};
        boolean[] exactName = {false};
        boolean[] localculture = {false};
        int[] kind = {0};
        parseNameSpec(flags, outName, exact, exactName, localculture, kind);
        name = outName[0];
        exact = exactName[0];
        boolean culture = localculture[0];
        int lookupKind = kind[0];

        GenericList result = new GenericList<>();
        ResizableList<JavaFieldMember> all = getMemberCache().findFields(lookupKind, name);

        flags ^= 2;
        for (int i = 0, m = all.size(); i < m; ++i) {
            JavaFieldMember item = all.get5(i);
            if ((item.getSlot() & flags) != item.getSlot()) {
                continue;
            }

            // if we only do a partial match, check that
            if (!exact || matchesName(item, name, culture)) {
                result.add5(item);
            }
        }

        return (FieldMember[]) result.toArray(new FieldMember[0]);
    }

    /**
     * Methods pass three tests in order: a modifier-subset test against flags with bit 2 toggled,
     * a parameter test using upto, and a name test for wildcard lookups. The last step copies the
     * survivors into a MethodInvoker array.
     */
    private MethodInvoker[] findMethods(String name, int flags, int upto, JavaType[] parameters, boolean exact) {
        String[] outName = {name};
        boolean[] exactName = {false};
        boolean[] localculture = {false};
        int[] kind = {0};
        parseNameSpec(flags, outName, exact, exactName, localculture, kind);

        name = outName[0];
        exact = exactName[0];
        boolean culture = localculture[0];
        int lookupKind = kind[0];

        GenericList result = new GenericList<>();
        ResizableList<MethodMember> all = getMemberCache().findMethods(lookupKind, name);

        flags ^= 2;
        for (int i = 0, m = all.size(); i < m; ++i) {
            MethodMember item = all.get5(i);
            // The rule is that every modifier bit of the method must also be present in the
            // toggled flags.
            int modifiers = item.index;
            if ((flags & modifiers) != modifiers) {
                continue;
            }

            if (!matchesParameters(item, flags, upto, parameters)) {
                continue;
            }

            // if we only do a partial match, check that
            if (!exact || matchesName(item, name, culture)) {
                result.add5(item);
            }
        }

        return (MethodInvoker[]) result.toArray(new MethodInvoker[0]);
    }

    /**
     * A null parameters array skips all parameter checks, so any member passes. With equal counts,
     * per-position type checks run only when 0x10000 is set and 0x100 is clear, and a null entry
     * acts as a wildcard for that position.
     */
    private static boolean matchesParameters(ExecutableMember m, int flags, int upto, JavaType[] parameters) {
        if ((upto & 3) == 0) {
            if ((upto & 2) != 0 && (m.getKind() & 2) == 0) {
                return false;
            }
            if ((upto & 1) != 0 && (m.getKind() & 1) == 0) {
                return false;
            }
        }

        if (parameters != null) {
            ParameterInfo[] criteria = m.getParameterInfos();
            if (parameters.length != criteria.length) {
                // A count mismatch fails at once unless one of the 0x3300 bits is set.
                if ((flags & 0x3300) == 0) {
                    return false;
                }

                // More arguments than parameters continues only when the member kind has bit 2.
                // Fewer continues only when 0x40000 is set and the first missing parameter reports
                // isFinal. Example: 2 arguments against 3 parameters needs criteria[2].isFinal().
                if (parameters.length > criteria.length
                        ? (m.getKind() & 2) == 0
                        : (flags & 0x40000) == 0 || !criteria[parameters.length].isFinal()) {
                    if (criteria.length != 0) {
                        if (parameters.length < criteria.length - 1) {
                            return false;
                        }
                        if (!criteria[criteria.length - 1].getSize().isValueTypeLike()) {
                        }
                    }
                    // a count mismatch that reaches this point never matches
                    return false;
                }
            } else if ((flags & 0x10000) != 0 && (flags & 0x100) == 0) {
                for (int i = 0; i < criteria.length; ++i) {
                    if (parameters[i] != null && criteria[i].getSize() != parameters[i]) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Example: "a.b.C" gives class "a.b" and name "C", where l is the length of the text after the
     * last dot. "x." gives class "x" and name "". A name with no dot leaves the class null, and
     * null input leaves both outputs null.
     */
    private static void splitQualifiedName(String qualifiedName, String[] outName, String[] outClass) {
        outName[0] = null;
        outClass[0] = null;
        if (qualifiedName != null) {
            int npos = StringUtils2.lastIndexOfComparison(qualifiedName, ".", (short) 4);
            if (npos != -1) {
                outClass[0] = StringUtils2.substring(qualifiedName, 0, npos);
                int l = qualifiedName.length() - (outClass[0]).length() - 1;
                if (l == 0) {
                    outName[0] = "";
                    return;
                }
                outName[0] = StringUtils2.substring(qualifiedName, npos + 1, l);
            } else {
                outName[0] = qualifiedName;
            }
        }
    }

    /**
     * Properties are filtered by kind bits, then by name for wildcard lookups. When parameter
     * types are supplied, only their count is compared with the property's parameters.
     */
    private PropertyAccessor[] findProperties(String name, int flags, JavaType[] parameters, boolean exact) {
        String[] outName = {name};
        boolean[] exactName = {false};
        boolean[] localculture = {false};
        int[] kind = {0};
        parseNameSpec(flags, outName, exact, exactName, localculture, kind);
        name = outName[0];
        exact = exactName[0];
        boolean culture = localculture[0];
        int lookupKind = kind[0];

        GenericList result = new GenericList<>();
        ResizableList<PropertyAccessor> all = getMemberCache().findOverrides(lookupKind, name);

        flags ^= 2;
        for (int i = 0, m = all.size(); i < m; ++i) {
            PropertyAccessor item = all.get5(i);
            if ((item.getKind() & flags) != item.getKind()) {
                continue;
            }

            // if we only do a partial match, check that
            if (!exact || matchesName(item, name, culture)) {
                // only the parameter count is compared
                if (parameters != null && item.getParameters().length != parameters.length) {
                    continue;
                }

                result.add5(item);
            }
        }

        return (PropertyAccessor[]) result.toArray(new PropertyAccessor[0]);
    }

    /**
     * Same shape as the other finders. The name normalisation still runs, and the member cache is
     * still created, so a later lookup finds it built.
     */
    private EventMember[] findJavaFields(String name, int flags, boolean exact) {
        String[] outName = {name};
        boolean[] exactName = {false};
        boolean[] localculture = {false};
        parseNameSpec(flags, outName, exact, exactName, localculture, new int[]{0});
        name = outName[0];
        exact = exactName[0];
        boolean culture = localculture[0];

        GenericList result = new GenericList<>();
        getMemberCache();
        // the member cache is not asked for events, so this list stays empty
        GenericList all = new GenericList<>();

        flags ^= 2;
        for (int i = 0, m = all.size(); i < m; ++i) {
            UnsupportedMember item = (UnsupportedMember) all.get5(i);
            if ((item.getSlot() & flags) != item.getSlot()) {
                continue;
            }

            // if we only do a partial match, check that
            if (!exact || matchesName(item, name, culture)) {
                result.add5(item);
            }
        }

        return (EventMember[]) result.toArray(new EventMember[0]);
    }

    /**
     * Returns the one field that best fits the name and flags, or null when none passes the
     * modifier filter. A field from a subtype of the current match's declaring type replaces it. A
     * field declared on an interface is replaced by any later candidate.
     */
    public FieldMember getFieldInfo(String mayBeSimpleName, int flags) {

        if (mayBeSimpleName == null) {
            throw new ArgumentNullException();
        }

        String[] name = {mayBeSimpleName};
        boolean[] exact = {false};
        int[] kind = {0};
        toWrapperNames(flags, name, exact, kind);
        mayBeSimpleName = name[0];
        int lookupKind = kind[0];

        ResizableList<JavaFieldMember> allObjects = getMemberCache().findFields(lookupKind, mayBeSimpleName);

        JavaFieldMember finalmatch = null;
        flags ^= 2;
        boolean finalIsFinal = false;

        for (int i = 0, l = allObjects.size(); i < l; ++i) {
            JavaFieldMember match = allObjects.get5(i);
            if ((match.getSlot() & flags) != match.getSlot()) {
                continue;
            }

            // Two candidates from the same declaring type can never be told apart, so this throws
            // on the spot.
            if (finalmatch != null) {
                // already got a match, if the declaring types match we have an ambiguous match
                if (match.getDeclaringType() == finalmatch.getDeclaringType()) {
                    throw new AmbiguousMatchException("Ambiguous match found.");
                }

                // Remembers that two interface-declared fields were seen; this only causes an
                // error if the final winner is still interface-declared.
                if (finalmatch.getDeclaringType().isInterfaceType() && match.getDeclaringType().isInterfaceType()) {
                    finalIsFinal = true;
                }
            }

            if (finalmatch == null
                    || match.getDeclaringType().isSubtypeOf(finalmatch.getDeclaringType())
                    || finalmatch.getDeclaringType().isInterfaceType()) {
                finalmatch = match;
            }
        }

        if (finalIsFinal && finalmatch.getDeclaringType().isInterfaceType()) {
            throw new AmbiguousMatchException("Ambiguous match found.");
        }

        return finalmatch;
    }

    public MethodInvoker[] getDeclaredMethods(int flags) {
        // A null name makes parseNameSpec return kind 0 so every method is fetched, with no
        // parameter filter and no prefix test.
        return findMethods(null, flags, 3, null, false);
    }

    protected final ConstructorBase getConstructorImpl(int flags, MemberResolver resolver, JavaType[] parameters, Argument[] parameterDefaults) {
        // Constructors are searched with a null name, so all of them are candidates and the flags
        // alone filter them.
        ConstructorBase[] result = findConstructors(null, flags, 3, parameters, false);
        if (resolver == null) {
            resolver = JavaType.defaultResolver();
        }
        if (result.length == 0) {
            return null;
        }
        // When no arguments are given and a single parameterless constructor exists, it is
        // returned without calling the resolver.
        if (parameters.length == 0 && result.length == 1) {
            ParameterInfo[] criteria = result[0].getParameterInfos();
            if (criteria == null || criteria.length == 0) {
                return result[0];
            }
        }
        // Bit 0x10000 forces exact binding through OverloadResolver; otherwise the given resolver,
        // or the default one when null, chooses. Its result is cast to ConstructorBase.
        return TypeUtil.as((0x10000 & flags) != 0
                ? OverloadResolver.findApplicable(result, parameters, parameterDefaults)
                : resolver.resolve(flags, result, parameters, parameterDefaults), ConstructorBase.class);
    }

    @Override
    public JavaType findNestedType(String mayBeSimpleName, boolean exact) {

        if (mayBeSimpleName == null) {
            throw new ArgumentNullException();
        }
        // 48 is 0x10 | 0x20, so both class-like and other nested types are allowed. When exact is
        // true, bit 1 is added, which makes parseNameSpec lowercase the name and set lookup kind
        // 2.
        int nestedflags = 48;
        if (exact) {
            nestedflags = 49;
        }
        String[] name = {""};
        String[] clname = {""};
        splitQualifiedName(mayBeSimpleName, name, clname);
        String classname = clname[0];

        int[] kind = {0};
        toWrapperNames(nestedflags, name, new boolean[]{exact}, kind);
        mayBeSimpleName = name[0];
        int lookupKind = kind[0];

        ResizableList<KClassImpl> result = getMemberCache().findDeclaredTypes(lookupKind, mayBeSimpleName);
        KClassImpl finalmatch = null;

        for (int i = 0, l = result.size(); i < l; ++i) {
            KClassImpl kc = result.get5(i);
            // prefix is false here, so the name is not compared again; the cache lookup by name
            // and the classname filter decide. A second survivor throws an ambiguity error.
            if (!matchesNestedClass(kc, nestedflags, mayBeSimpleName, false, classname)) {
                continue;
            }
            if (finalmatch != null) {
                throw new AmbiguousMatchException("Ambiguous match found.");
            }
            finalmatch = kc;
        }

        return finalmatch;
    }

    public PropertyAccessor[] getPropertiesOf(int flags) {
        return findProperties(null, flags, null, false);
    }

    @Override
    public JavaType[] getNestedTypes() {
        return super.getNestedTypes();

    }

    @Override
    public Class getRuntimeClass() {
        return jClass;
    }

    @Override
    public String getFullName() {
        return getRuntimeClass().getName();
    }

    /**
     * True when the base type reports a value-like, enumeration or user type.
     */
    protected final boolean isSynthetic() {
        return super.isValueTypeLike() || super.isEnumeration() || super.isUserType();
    }

    public Object invokeWith(String ptrPaths, int type, MemberResolver resolver, Object obj, Object[] args, Argument[] values, Culture context, String[] names) {
        throw new NotImplementedException();
    }

    @Override
    public ResourceLoader getTypeInfo() {
        return ResourceLoader.getInstance();
    }

    /**
     * Returns null when no method survives. A single candidate with no argument types is returned
     * directly. With null argument types, all candidates must be equivalent before the most
     * specific one is chosen. Otherwise the resolver chooses, or the default one when the resolver
     * is null.
     */
    protected final MethodInvoker createMember(String name, int flags, MemberResolver resolver, int upto, JavaType[] parameters, Argument[] parameterDefaults) {

        MethodInvoker[] result = findMethods(name, flags, upto, parameters, false);
        if (result.length == 0) {
            return null;
        }

        ExecutableMember selected;
        if (parameters == null || parameters.length == 0) {
            if (result.length == 1) {
                return result[0];
            }

            if (parameters == null) {
                // without parameter types all candidates must be equivalent
                for (int i = 1; i < result.length; ++i) {
                    if (!OverloadResolver.hasSameParameterTypes(result[i], result[0])) {
                        throw new AmbiguousMatchException("Ambiguous match found.");
                    }
                }
                // Reached only when every candidate is equivalent to the first, so the choice is
                // among signatures that cannot be told apart by arguments.
                selected = OverloadResolver.mostSpecific(result, result.length);

            } else {
                selected = (resolver == null ? JavaType.defaultResolver() : resolver).resolve(flags, result, parameters, parameterDefaults);
            }
        } else {
            selected = (resolver == null ? JavaType.defaultResolver() : resolver).resolve(flags, result, parameters, parameterDefaults);
        }
        return TypeUtil.as(selected, MethodInvoker.class);
    }

    @Override
    public FieldMember[] getDeclaredConstructors(int flags) {
        return findFields(null, flags, false);
    }

    /**
     * flags picks the member kinds: 8 methods, 1 constructors, 0x10 properties, 2 events, 4
     * fields, 0x20 or 0x80 nested types. upto is passed on as the binding flags. Wildcard names
     * are allowed because exact is true.
     */
    public MemberInfo[] findMembers(String name, int flags, int upto) {
        if (name == null) {
            throw new ArgumentNullException();
        }

        MethodInvoker[] methods = new MethodInvoker[0];
        ConstructorBase[] constructors = new ConstructorBase[0];
        PropertyAccessor[] properties = new PropertyAccessor[0];
        EventMember[] events = new EventMember[0];
        FieldMember[] fields = new FieldMember[0];
        JavaType[] nestedTypes = new JavaType[0];

        // Kinds not asked for keep their empty arrays, so the concatenation below can size and
        // copy without null checks.
        if ((flags & 8) != 0) {
            methods = findMethods(name, upto, 3, null, true);
        }
        if ((flags & 1) != 0) {
            constructors = findConstructors(name, upto, 3, null, true);
        }
        if ((flags & 0x10) != 0) {
            properties = findProperties(name, upto, null, true);
        }
        if ((flags & 2) != 0) {
            events = findJavaFields(name, upto, true);
        }
        if ((flags & 4) != 0) {
            fields = findFields(name, upto, true);
        }
        if ((flags & 0xa0) != 0) {
            nestedTypes = findNestedClasses(name, upto, true);
        }

        // a single member kind returns its own array
        switch (flags) {
            case 1:
                return constructors;

            case 2:
                return events;

            case 4:
                return fields;

            case 16:
                return properties;

            case 32:
            case 128:
                return nestedTypes;

            case 8:
                return methods;

            // Methods and constructors together come back as one array, methods first.
            case 9:
                ExecutableMember[] res1 = new ExecutableMember[methods.length + constructors.length];
                System.arraycopy(methods, 0, res1, 0, methods.length);
                System.arraycopy(constructors, 0, res1, methods.length, constructors.length);
                return res1;
        }

        // All values or a mix of some.
        int n = 0;
        MemberInfo[] res = new MemberInfo[methods.length + constructors.length + properties.length + events.length + fields.length + nestedTypes.length];

        if (methods.length > 0) {
            System.arraycopy(methods, 0, res, n, methods.length);
        }
        // The offset moves even when nothing was copied, so each next block starts right after the
        // previous one.
        n += methods.length;
        if (constructors.length > 0) {
            System.arraycopy(constructors, 0, res, n, constructors.length);
        }
        n += constructors.length;

        if (properties.length > 0) {
            System.arraycopy(properties, 0, res, n, properties.length);
        }
        n += properties.length;
        if (events.length > 0) {
            System.arraycopy(events, 0, res, n, events.length);
        }
        n += events.length;
        if (fields.length > 0) {
            System.arraycopy(fields, 0, res, n, fields.length);
        }
        n += fields.length;

        if (nestedTypes.length > 0) {
            System.arraycopy(nestedTypes, 0, res, n, nestedTypes.length);
        }

        return res;
    }

    /**
     * Only array classes return a value here, namely the JavaType of their component class; every
     * other class gets null.
     */
    @Override
    public JavaType getEnclosingType() {
        if (resolvedClass.isArray()) {
            return TypeCache.get(resolvedClass.getComponentType());
        } else {
            return null;
        }
    }

    @Override
    public JavaType getDeclaringType() {
        return outerClass;
    }

    @Override
    public JavaType getCanonicalType() {
        return this.javaObjectClass;
    }

    protected final int getFlags() {
        return accessFlags;
    }

    /**
     * Counts nesting by walking component types until a non-array is reached. Example: int[][]
     * gives 2. A non-array class throws ArgumentException.
     */
    @Override
    public int getArrayRank() {
        if (!resolvedClass.isArray()) {
            throw new ArgumentException();
        }
        int rank = 0;
        Class elementType = resolvedClass;
        while (elementType.isArray()) {
            ++rank;
            elementType = elementType.getComponentType();
        }
        return rank;
    }

    /**
     * Returns the package name of the runtime class, which matchesNestedClass compares against the
     * part of a qualified name before the last dot.
     */
    public String getSimpleName3() {
        return this.getRuntimeClass().getPackage().getName();
    }

    @Override
    public String getName4() {
        return this.getRuntimeClass().getSimpleName();
    }

    public JavaType getType() {
        return getDeclaringType();
    }

    /**
     * Arrays count as value types here, as does any class assignable to ValueType.
     */
    protected final boolean checkValueType() {
        return resolvedClass.isArray() || ValueStruct.class.isAssignableFrom(resolvedClass);
    }

    @Override
    public JavaType getBaseType() {
        return resolvedClass.getSuperclass() != null ? TypeCache.get(resolvedClass.getSuperclass()) : null;
    }

    /**
     * Asks the member cache with lookup kind 0 and a null name and copies every returned entry
     * into a new array.
     */
    @Override
    public JavaType[] getInterfaces() {
        ResizableList<KClassImpl> out = getMemberCache().findInterfaces(0, null);
        int size = out.size();
        JavaType[] jintf = new JavaType[size];
        for (int i = 0; i < size; ++i) {
            jintf[i] = (JavaType) out.get5(i);
        }
        return jintf;
    }

    @Override
    public boolean isFinal() {
        return resolvedClass.getTypeParameters().length > 0;
    }

    /**
     * The annotation type must resolve, through its canonical type, to a KClassImpl; otherwise
     * ArgumentException is thrown. Collection is left to ClassMemberLookup.
     */
    public Object[] getAnnotationsOf(JavaType type, boolean inherit) {
        if (type == null) {
            throw new ArgumentNullException("attributeType");
        }

        KClassImpl classType = of(type.getCanonicalType());
        if (classType == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }
        return ClassMemberLookup.classAnnotations(this, classType, inherit);
    }

    /**
     * True when PrimitiveTypes maps the resolved class, which is a wrapper for primitives, back to
     * a primitive.
     */
    protected final boolean isInstantiated() {
        return TypeHelper.getPrimitiveType(resolvedClass) != null;
    }

    /**
     * Reads annotations from the resolved class, so a primitive reports its wrapper's annotations.
     */
    @Override
    public Annotation[] getAnnotations() {
        return resolvedClass.getAnnotations();
    }

}
