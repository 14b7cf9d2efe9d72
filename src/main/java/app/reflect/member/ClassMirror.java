/*
 * Wraps a java.lang.Class as a TypeInfo so that reflection lookups go through the app's member
 * model. The constructor builds a fixed attribute word from the class modifiers. Member queries go
 * through a MemberFinder that is built on first use; its results are filtered by name spec
 * (parseSpec, matchesName), by flag subsets and by argument shape (matchesArgs). Single-member
 * lookups such as getMethodImpl and getConstructorImpl call the find methods first, then narrow
 * several candidates with MethodResolver or an Invoker. Primitive classes are queried through
 * rawClass, while getSystemClass still returns the primitive.
 */
package app.reflect.member;

import app.util.SignatureUtil;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.TypeInfo;
import app.collect.Types;
import app.collections.generic.GrowableList;
import app.text.collation.CultureInfo;

import java.lang.reflect.Modifier;

class ClassMirror extends TypeInfo
{
	/**
	 * Attribute word built once in the constructor and returned by computeAttributes.
	 */
	private final int flags;
	private final Class clazz;
	/**
	 * Class used for every modifier and member query; it differs from clazz only for primitives,
	 * where SignatureUtil.boxedClass supplies it.
	 */
	private final Class rawClass;
	private final TypeInfo declaringType;
	/**
	 * The wrapped rawClass for primitives and this instance otherwise; exposed through
	 * getEnclosingType.
	 */
	private final TypeInfo boxedType;
	/**
	 * Created on the first lookup by getCache and reused for the life of this mirror.
	 */
	private MemberFinder cache; 

	public ClassMirror(Class clazz)
	{
		this.clazz = clazz;
		boolean primitive = clazz.isPrimitive();
		this.rawClass =
				primitive ? SignatureUtil.boxedClass(clazz)  : clazz;
		this.boxedType =
				primitive ? Types.wrapClass(rawClass): this;

		// Bits are 0x20 for interface, 0x80 for abstract non-interface and 0x100 for final, plus a
		// visibility code. For example, a public final top-level class gives 0x101 and a private
		// abstract nested class gives 0x83.
		int attrs = 0;
		int jflags = rawClass.getModifiers();

		if (rawClass.isInterface())
			attrs |= 0x20;
		if (Modifier.isAbstract(jflags) && !rawClass.isInterface())
			attrs |= 0x80;
		if (Modifier.isFinal(jflags))
			attrs |= 0x100;
		// Nested classes get one of the codes 0x02 to 0x05 by Java access level. Top-level classes
		// get 0x01 only when public, so package-private ones carry no visibility bit.
		if (rawClass.getDeclaringClass() != null)
		{
			if (Modifier.isPublic(jflags))
				attrs |= 0x02;
			else if (Modifier.isPrivate(jflags))
				attrs |= 0x03;
			else if (Modifier.isProtected(jflags))
				attrs |= 0x04;
			else
				attrs |= 0x05;
		}
		else if (Modifier.isPublic(jflags))
			attrs |= 0x01;

		this.flags = attrs;
		// Taken from clazz rather than rawClass, so a primitive has no declaring type.
		this.declaringType = clazz.getDeclaringClass() != null ?
				Types.wrapClass(clazz. getDeclaringClass()) : null;
	}
	/**
	 * Normalizes a name spec in place, using one-element arrays as out-parameters. With a name,
	 * flag bit 0x01 lowercases it in the default culture and sets kind 2; otherwise kind is 1.
	 * When toLower is true and the name passes the star test, the last character is cut, the
	 * suffix flag is set and kind drops to 0. A null name also gives kind 0. Example: flags 0x01,
	 * name "Foo" and toLower false yield "foo", kind 2, lowered true and suffix false.
	 */
	private static void parseSpec(
		int flags, String[] name, boolean toLower,
		boolean[] suffieReturned, boolean[] toLowerReturned, int[] kind)
	{
		suffieReturned[0] = false;
		toLowerReturned[0] = false;
		if (name[0] != null) {   
			if ((flags & 0x01) != 0) {
				name[0] = StringHelper.toLowerWithCulture(name[0],
						CultureInfo.getDefault());
				kind[0] = 2;
				toLowerReturned[0] = true;
			}else
			{
				kind[0] = 1;
			}
			if (!toLower || !StringHelper.endsWithComparison(name[0], "*",
					(short) 4))
				return;
			// a trailing '*' turns the name into a prefix matched against all names
			name[0] = StringHelper.substring(name[0], 0,
					name[0].length() - 1);
			suffieReturned[0] = true;
		}
		kind[0] = 0;
	}
	/**
	 * Builds the finder from rawClass on the first call; all find methods share it.
	 */
	private MemberFinder getCache()
	{
		if (cache == null)
			cache = new MemberFinder(this.rawClass);
		return cache;
	}
	/**
	 * Accepts a type only when all of these hold. Its visibility matches the requested bit: 0x10
	 * for public or assembly visibility, 0x20 otherwise. Bit 0x02 does not exclude it for having a
	 * declaring type that differs from its target type. Its modifiers are 32 or 128, or bit 0x04
	 * is set. An optional name suffix matches. When namespace is non-null, its namespace equals it
	 * exactly.
	 */
	private static boolean matchesMember(TypeInfo info, int flags,
			String name, boolean isWildcard, String namespace)
	{
		boolean matched = false;
		boolean isPublic = info.isAssemblyVisibility() || info.isPublicVisibility();
		boolean isAccessibile = info.isFamilyVisibility();

		matched = isPublic ? (flags & 0x10) != 0 : (flags & 0x20) != 0;
		if (matched)
		{
			boolean internalDeclarator = (info.getDeclaringType() != info.getTargetType());
			matched = ((flags & 0x02) == 0 || !internalDeclarator) && (
					info.getModifiers() == 32 ||
					info.getModifiers() == 128 ||
					(flags & 0x04) != 0);
			if (matched)
				matched = !isWildcard || matchesName(info, name, (flags & 0x01) != 0);
			// In this case only a MethodMember that is varargs or abstract is kept, and a null
			// cast result rejects the type.
			if (matched && (flags & 0x02) == 0 && internalDeclarator && isAccessibile
					&& (flags & 0x20) != 0 && (flags & 0x04) != 0)
			{
				MemberInfo method = Types.cast(info, MethodMember.class);
				matched = method != null &&
					(method.isVarArgs()   ||  method.isAbstract());
			}
		}

		if (!matched) return false;
		return namespace == null ? true :
			info.getNamespace().equals(namespace);
	}
	/**
	 * Splits at the last dot: the left part becomes the namespace and the rest the name, and a
	 * trailing dot gives an empty name. Without a dot the namespace stays null and the whole
	 * string is the name; a null input leaves both null.
	 */
	private static void splitName(String fullName, String[] name, String[] namespace)
	{
		name[0] = null;
		namespace[0] = null;
		if (fullName != null) {
			int lastIndex = StringHelper.lastIndexOfComparison(fullName, ".", (short) 4);
			if (lastIndex != -1)
			{
				namespace[0] = StringHelper.substring(fullName, 0, lastIndex);
				int l = fullName.length() - namespace[0].length() - 1;
				if (l == 0)
				{
					name[0] = "";
					return;
				}
				name[0] = StringHelper.substring(fullName, lastIndex + 1, l);
			}
			else
			{
				name[0] = fullName;
			}
		}
	}
	/**
	 * Without argTypes the member passes. When the counts differ it fails unless one of bits
	 * 0x3300 is set, and a case judged a candidate still ends in false. With equal counts, bit
	 * 0x10000 without 0x100 requires each non-null argument type to be the very parameter type
	 * object, while null entries match anything.
	 */
	private static boolean matchesArgs(MemberInfo info, int flags, int index, TypeInfo[] argTypes)
	{
		if ((index & 3) == 0)
		{
			if ((index & 2) != 0)
				if ((info.getSlotCount() & 2) == 0)
					return false;
			if ((index & 1) != 0)
				if ((info.getSlotCount() & 1) == 0)
					return false;
		}

		if (argTypes != null)
		{
			ParameterInfo[] args = info.copyParameters();
			if (argTypes.length != args.length)
			{
				if ((flags & 0x3300) == 0) {
					return false;
				}

				boolean candidiate = argTypes.length > args.length ?
					(info.getSlotCount() & 2)  == 0:
					(0x40000 & flags) == 0 || !args[argTypes.length].isFinal();

				if (candidiate)
				{
					if (args.length != 0)
					{
						if (argTypes.length < args.length - 1)
							return false;
	
						if (!args[args.length - 1].getOwner().isArray())
						{
						}
					}
					return false;
				}
			}
			else if ((flags & 0x10000) != 0 && (flags & 0x100) == 0)
			{
				for (int i = 0; i < args.length; ++i)
				{
					if (argTypes[i] != null &&
							args[i].getOwner() != argTypes[i])
						return false;
				}
			}
		}
		return true;		
	}
	/**
	 * Prefix test against getMemberName. With toLower the member name is lowercased in the default
	 * culture first, so the spec must already be lowercase to match.
	 */
	private static boolean matchesName(MemberInfo2 info, String name, boolean toLower)
	{
		String base = info.getMemberName();
		if (toLower)
		{
			base = StringHelper.toLowerWithCulture(base, CultureInfo.getDefault());
			if (!StringHelper.startsWithComparison(base, name,
				(short) 4))
				return false;
		}
		else if (!StringHelper.startsWithComparison(base, name,
				(short) 4))
			return false;
		return true;
	}

	/**
	 * Collects MethodPair properties from the cache by kind and name, then filters them by flags,
	 * optional name suffix and parameter count.
	 */
	private ExecutableMember[] findMethods(String name, int flags, TypeInfo[] argTypes, boolean isWildcard)
	{
		boolean lowerCased; int kind;
		String[] names = { name };
		boolean[] suffix = new boolean[1];
		boolean[] lower = new boolean[1];
		int[] kinds = new int[1];
		parseSpec(flags, names, isWildcard, suffix, lower, kinds);
		name = names[0]; isWildcard = suffix[0];
		lowerCased = lower[0]; kind = kinds[0]; 
		GrowableList<MethodPair> properties = getCache()
				.getProperties(kind, name);
		GrowableList<ExecutableMember> results = new GrowableList<ExecutableMember>();

		// Toggles bit 0x02 before the subset test below, so a member carrying 0x02 is kept only
		// when the caller left that bit clear. Example: flags 0x14 become 0x16, so a property with
		// flags 0x06 is kept and one with 0x21 is not.
		flags ^= 2;
		for (int i = 0; i < properties.size(); i++)
		{
			MethodPair propertie = properties.getAt(i);
			if ((propertie.getFlags() & flags) != propertie.getFlags())
				continue;
			if (isWildcard && !matchesName(propertie, name, lowerCased))
				continue;
			
			// Only the parameter count is compared here; the types are not checked.
			if (argTypes != null && propertie.getParameters().length != argTypes.length)
				continue;
			results.append(propertie);
		}
		return results.toArray(new ExecutableMember[0]);
	}
	/**
	 * Same pipeline as findMethods, but over constructors and with an added matchesArgs check
	 * using index 3.
	 */
	private ConstructorMember[] findConstructors(String memberId,
		int flags, int index, TypeInfo[] argTypes, boolean isWildcard)
	{
		boolean lowerCased; int kind;
		String[] names = { memberId };
		boolean[] suffix = new boolean[1];
		boolean[] lower = new boolean[1];
		int[] kinds = new int[1];
		parseSpec(flags, names, isWildcard, suffix, lower, kinds);
		memberId = names[0]; isWildcard = suffix[0];
		lowerCased = lower[0]; kind = kinds[0]; 

		GrowableList<ReflectedConstructor> constructors =
			getCache().getConstructors(kind, memberId);
		GrowableList<ConstructorMember> results = 
			new GrowableList<ConstructorMember>(); 

		flags ^= 2;
		for (int i = 0; i < constructors.size(); i++)
		{
			ReflectedConstructor constructor = constructors.getAt(i);
			// getIndex holds the constructor's flag bits, and all of them must be present in the
			// toggled flags.
			if ((flags & constructor.getIndex()) != constructor.getIndex())
				continue;

			if (!matchesArgs(constructor, flags, 3, argTypes))
				continue;
			
			if (isWildcard && !matchesName(constructor, memberId, lowerCased))
				continue;
			
			results.append(constructor);
		}
		return results.toArray(new ConstructorMember[0]);
	}
	/**
	 * Composes a flag word in the bit layout the find methods test. Example: assembly-visible,
	 * protected and not abstract gives 0x10|0x02|0x04 = 0x16; not assembly-visible, protected and
	 * abstract gives 0x20|0x02|0x48 = 0x6A.
	 */
	static int buildModifiers(boolean assemblyVisible, boolean isProtected,
			boolean isAbstract)
	{
		int flags;
		flags = assemblyVisible ? 0x10 : 0x20;
		if (isProtected)
		{
			flags |= 0x02;
			if (isAbstract)
			{
				flags |= 0x48;
			}
			else flags |= 0x04;
		}
		else if (isAbstract)
		{
			flags |= 0x08;
		}
		else flags |= 0x04;
		return flags;
	}
	/**
	 * Looks up ReflectedMethod entries from the cache and filters them as findConstructors does,
	 * passing the caller's index to matchesArgs.
	 */
	private MethodMember[] findFields(String fileId,
			int flags, int index, TypeInfo[] arrayType, boolean isWildcard)
	{
		boolean lowerCased; int kind;
		String[] names = { fileId };
		boolean[] suffix = new boolean[1];
		boolean[] lower = new boolean[1];
		int[] kinds = new int[1];
		parseSpec(flags, names, isWildcard, suffix, lower, kinds);
		fileId = names[0]; isWildcard = suffix[0];
		lowerCased = lower[0]; kind = kinds[0];

		GrowableList<ReflectedMethod> methods =
			getCache().getMethods(kind, fileId);
		GrowableList<MethodMember> results = 
			new GrowableList<MethodMember>(); 

		flags ^= 2;
		for (int i = 0; i < methods.size(); i++)
		{
			ReflectedMethod method = methods.getAt(i);
			if ((flags & method.index) != method.index)
				continue;

			if (!matchesArgs(method, flags, index, arrayType))
				continue;
			
			if (isWildcard && !matchesName(method, fileId, lowerCased))
				continue;
			
			results.append(method);
		}
		return results.toArray(new MethodMember[0]);
	}
	/**
	 * Runs parseSpec with toLower false, so the star branch is never taken and the name is only
	 * lowercased or left as is; the suffix result is discarded.
	 */
	private static void parseNameOnly(int flags,
			String[] name, boolean[] lowerCased, int[] kind)
	{
		String[] names = new String[1];
		boolean[] suffix = new boolean[1];
		names[0] = name[0];
		parseSpec(flags, names, false, suffix, lowerCased, kind);
		name[0] = names[0];
	}
	@Override
	public String getMemberName() {
		return this.getSystemClass(). getSimpleName();
	}
	@Override
	public TypeInfo getDeclaringType() {
		return declaringType;
	}
	/**
	 * Fetches every constructor by passing a null name, and returns null when none exist.
	 */
	@Override
	protected final ConstructorMember getConstructorImpl(int flags,
			Invoker invoker, TypeInfo[] argTypes, ArgumentSpec[] args) 
	{
		ConstructorMember[] results = findConstructors(null, flags, 3,
				argTypes, false);
		if (invoker == null)
			invoker = TypeInfo.getTypeFactory();

		if (results.length == 0)
			return null;
		
		// When no arguments are given, a lone constructor with no parameters is returned directly,
		// skipping resolution. args must be non-null once any constructor is found.
		if (args.length == 0 && results.length == 1)
		{
			ParameterInfo[] params = results[0].copyParameters();
			if (params == null || params.length == 0)
				return results[0];
		}
		// Bit 0x10000 selects MethodResolver.resolve; otherwise the invoker, which defaults to the
		// type factory, chooses among the candidates.
		return Types.cast((flags & 0x10000) != 0 ? 
				MethodResolver.resolve(results, argTypes, args) :
				invoker.invoke(flags, results, argTypes, args), ConstructorMember.class);
	}
	@Override
	public String getFullName() {
		return this.getSystemClass().getName();
	}
	@Override
	public String getSimpleName2() {
		return this.getMemberName();
	}
	/**
	 * For instance-compatible types an exact rawClass match is accepted before deferring to the
	 * base check.
	 */
	@Override
	public boolean isAssignableFrom(TypeInfo other) {
		return isInstanceCompatible() ?
			rawClass.equals(other.getSystemClass()) ||super.isAssignableFrom(other) :
			super.isAssignableFrom(other);
	}
	@Override
	public boolean isGenericTypeDefinition() {
		return rawClass.getTypeParameters().length > 0;
	}
	@Override
	public TypeInfo getTargetType() {
		return this.getDeclaringType();
	}
	@Override
	protected final boolean isSealedFlag() {
		return super.isArray() || super.isByReference() ||  super.isNotPrimitive();
	}
	@Override
	public TypeInfo getEnclosingType() {
		return this.boxedType;
	}
	@Override
	public TypeInfo[] getNestedTypes() {
		return super.getNestedTypes();
	}
	@Override
	public TypeInfo getParentType() {
		return rawClass.getSuperclass() != null ? Types.wrapClass(rawClass.getSuperclass()) : null;
	}

	@Override
	public ExecutableMember[] getConstructors(int attrs) {
		return findMethods(null, attrs, null, false);
	}

	@Override
	protected final int computeAttributes() {
		return flags;
	}

	/**
	 * Copies the finder's interface list, fetched with kind 0 and no name, into a plain array.
	 */
	@Override
	public TypeInfo[] getInterfaces()
	{
		GrowableList<ClassMirror> results = getCache().getInterfaces(0, null);
		TypeInfo[] interfaces = new TypeInfo[results.size()];
		for (int i = 0; i < results.size(); i++)
		{
			interfaces[i] = results.getAt(i);
		}
		return interfaces;
	}
	/**
	 * Both Java arrays and subclasses of SystemArray count as arrays.
	 */
	@Override
	protected final boolean isArrayImpl() {
		return rawClass.isArray() || 
			SystemArray.class.isAssignableFrom(this.rawClass);
	}

	@Override
	public Class getSystemClass() {
		return this.clazz;
	}

	@Override
	public ResourceLoader getAssembly() {
		return ResourceLoader.getInstance();
	}

	@Override
	protected final boolean isInstanceCompatibleImpl() {
		return SignatureUtil.getSignature(rawClass) != null;
	}
	@Override
	public TypeInfo getArrayElementType() {
		if (rawClass.isArray())
			return Types.wrapClass(rawClass.getComponentType());
		return null;
	}

	/**
	 * Splits the name into namespace and simple name and normalizes the simple name. It then
	 * requires exactly one finder result that passes matchesMember: none gives null, and two or
	 * more throw AmbiguousMatchException.
	 */
	@Override
	public TypeInfo findNestedType(String name, boolean isWildcard) 
	{
		if (name == null)
			throw new NullArgumentException();

		// 48 is 0x30, which sets both visibility bits so that public and non-public types both
		// match. The wildcard adds 0x01, which makes parseSpec lowercase the name.
		int typeFlags = 48;
		if (isWildcard)
			typeFlags |= 1;
		String[] names = { "" };
		String[] ns = { "" };
		splitName(name, names, ns);
		// A null namespace, which comes from a name without a dot, disables the namespace check in
		// matchesMember.
		String candidateName = ns[0];
		int[] kinds = new int[1];
		parseNameOnly(typeFlags, names, new boolean[] { isWildcard }, kinds);
		name = names[0]; int kind = kinds[0];
		GrowableList<ClassMirror> types = getCache().getInterfaces(kind,
				name);		
		ClassMirror result = null;
		for (int i = 0; i < types.size(); i++)
		{
			ClassMirror type = types.getAt(i);
			if (!matchesMember(type, typeFlags, name, false,
					candidateName))
				continue;
			if (result == null) {
				result = type;
			}
			else
				throw new AmbiguousMatchException("Ambiguous match found.");
		}
		return result;
	}

	/**
	 * Counts array nesting, for example 2 for int[][]; non-array classes throw
	 * OutOfRangeException.
	 */
	@Override
	public int getRank() {
		if (rawClass.isArray() == false)
			throw new OutOfRangeException();
		int rank = 0;
		Class elementType = rawClass;
		while (elementType.isArray())
		{
			++rank;
			elementType = elementType.getComponentType();
		}
		return rank;
	}

	/**
	 * Finds candidates by name, returns null when there are none, and returns a single candidate
	 * directly when no argument types are given.
	 */
	@Override
	protected final MethodMember getMethodImpl(String fieldId, int flags,
			Invoker invoker, int index, TypeInfo[] arrayType, ArgumentSpec[] args) 
	{
		MethodMember[] results = findFields(fieldId, flags, index, arrayType,
				false);
		if (results.length == 0)
			return null;
		MemberInfo result = null;
		if (arrayType == null || arrayType.length == 0)
		{
			if (results.length == 1)
			{
				return results[0];
			}
			else if (arrayType == null) {
				for (int i = 1; i < results.length; i++) {
					if (!MethodResolver.sameSignature(results[i],
							results[0])) {
						throw new AmbiguousMatchException(
								"Ambiguous match found.");
						}
				}
				result = MethodResolver.mostSpecific(results, results.length);
			}
			else
			{
				if (invoker == null)
					invoker = TypeInfo.getTypeFactory();
				result = invoker.invoke(flags, results, arrayType, args);
			}
		}
		else
		{
			if (invoker == null)
				invoker = TypeInfo.getTypeFactory();
			result = invoker.invoke(flags, results, arrayType, args);
		}
		return Types.cast(result, MethodMember.class);
	}

	/**
	 * Lists all methods by passing a null name, filtered only by flags, with index 3.
	 */
	@Override
	public MethodMember[] getMethodsByFlags(int attrs) {
		return findFields(null, attrs, 3, null, false);
	}

	@Override
	public String getNamespace() {
		Package pkg = this.getSystemClass().getPackage();
		return pkg != null ? pkg.getName() : "";
	}

}
