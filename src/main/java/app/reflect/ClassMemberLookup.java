/*
 * Answers reflection queries about one class (its fields, constructors, methods, nested types,
 * interfaces, and a pairing of methods into PropertyAccessor entries) and gathers annotations for
 * classes, methods, fields and parameters. The constructor loads a MemberSnapshot that walks the
 * superclass chain once. Each find method then filters that snapshot with a NameFilter and stores
 * the list in its own lazily created MemberCache, keyed by the requested name. findOverrides
 * builds on findMethods and on dedupe/addMethod, which keep one method per name and signature. The
 * static annotation helpers share addAnnotations and addFiltered, and size their result arrays by
 * the requested annotation type.
 */
package app.reflect;

import app.array2.AnnotationPredicate;
import app.array2.JavaType;
import app.array2.StringUtils2;
import app.array2.Strict;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.errors.reflect.AmbiguousMatchException;
import app.util.SignatureUtil;
import app.arrays.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

class ClassMemberLookup
{
	/**
	 * Each cache is created on first use by its find method, not in the constructor.
	 */
	private MemberCache<JavaConstructor> constructorCache;
	private MemberCache<JavaFieldMember> fieldCache;
	private MemberCache<MethodMember> methodCache;
	private MemberCache<KClassImpl> nestedTypeCache;
	private MemberCache<KClassImpl> interfaceCache;
	private MemberCache<PropertyAccessor> overrideCache;
	/**
	 * Must be set before snapshot.load() runs, since MemberSnapshot reads it through the enclosing
	 * instance.
	 */
	private Class targetClass;
	
	/**
	 * Filled by load() in the constructor; the find methods read its arrays instead of calling
	 * reflection again.
	 */
	private MemberSnapshot snapshot = new MemberSnapshot();
	
	public ClassMemberLookup(Class type){
		this.targetClass = type;
		// The field initializer creates the snapshot before this body runs, but load() reads
		// targetClass, so it has to come after the assignment above.
		this.snapshot.load();
	}
	
	/**
	 * Reduces list to one entry per name and parameter signature, keeping the one with the most
	 * derived declaring type. For each pair where member overrides other and is declared in a
	 * subtype, member is passed on in place of other; addMethod then drops repeats and lets a
	 * subtype entry replace a base one. Example: Base.run() and Derived.run() end as just
	 * Derived.run(). The pairwise loop is quadratic in the list size.
	 */
	private ResizableList<MethodMember> dedupe(ResizableList<MethodMember> list){
		ResizableList<MethodMember> results = new ResizableList<>();
		for(MethodMember member : list){
			for(MethodMember other : list){
				if(this.overrides(member, other)){
					if(member.getDeclaringType().isSubtypeOf(other.getDeclaringType()))
						other = member;
				}
				
				// Reached for every pair, overriding or not, so each method in list is offered to
				// results.
				addMethod(results, other);
				
			}
		}
		
		return results;
	}
	
	/**
	 * Result holds only annotations passing the filter for annotationBase, in an array whose
	 * component type is annotationBase's runtime class. Own annotations come first; with
	 * followType, those on same-named methods up the base-type chain follow.
	 */
	static Object[] methodAnnotations(MethodMember member, JavaType annotationBase, boolean followType){
		Class currentClass = annotationBase.getRuntimeClass();
		// Zero-length array used only to fix the component type of the toArray result.
		Object[] empty = (Object[])Array.newInstance(currentClass, 0);
		
		// A non-synthetic default method is swapped for its overridden member before anything is
		// read; the cast expects that member to be a MethodMember.
		if(member.isDefault() && !member.isSynthetic())
			member = TypeUtil.cast(member.getOverridden(), MethodMember.class);
		
		ResizableList<Object> annotations = new ResizableList<Object>();
		AnnotationTypeFilter filter = null;
		
		// A base of Object leaves filter null, so every annotation is accepted.
		if(!annotationBase.isSameType(TypeUtil.typeOf(Object.class)))
			filter = new AnnotationTypeFilter(annotationBase);
		
		// Own annotations go through addAnnotations, which skips the Strict check that addFiltered
		// applies to the inherited ones.
		addAnnotations(member.getAnnotations(), annotations, filter);
		
		if(followType){
			Type[] methodtypes = member.getMethod().getParameterTypes();
			
			JavaType[] tokenTypes = new JavaType[methodtypes.length];
			for(int i=0;i<methodtypes.length;i++)
				tokenTypes[i] = TypeUtil.typeOf((Class)methodtypes[i]);
			
			addInherited(member, tokenTypes, annotations, filter);
		}
		
		Object[] result = annotations.toArray(empty);
		return result;
	}
	
	/**
	 * Returns a new list and only reads methods, so a cached source list is left unchanged.
	 */
	private static ResizableList<MethodMember> filterMethods(ResizableList<MethodMember> methods, AnnotationPredicate<MethodMember> filter){
		ResizableList<MethodMember> filtered = new ResizableList<>();
		for(MethodMember method : methods)
			if(filter.matches(method))
				filtered.add(method);
		
		return filtered;
	}
	
	/**
	 * Starts at base itself and follows getBaseType() until null, adding through addFiltered;
	 * annotations already added for base are skipped by the containsValue check.
	 */
	private static void addTypeAnnotations(JavaType base, ResizableList<Object> annotationList, AnnotationPredicate<Annotation> filter){
		JavaType workingType = base;
		
		do{
			Annotation[] baseAnnotations = workingType.getAnnotations();
			if(baseAnnotations != null && baseAnnotations.length > 0)
				addFiltered(baseAnnotations, annotationList, filter, true);
			workingType = workingType.getBaseType();
		} while(workingType != null);		
	}
	
	/**
	 * A null filter passes everything and a null array adds nothing; duplicates already in
	 * annotationList are skipped. Strict meta-annotations are not consulted here.
	 */
	static void addAnnotations(Annotation[] annotations, ResizableList<Object> annotationList, AnnotationPredicate<Annotation> filter){
		if(annotations == null) return;
		for(Annotation annotation : annotations){
			if(filter !=null && !filter.matches(annotation)) continue;
			if(annotationList.containsValue(annotation)) continue;
			
			annotationList.add(annotation);
		}
	}
	
	/**
	 * Only the field's own annotations are collected; there is no inheritance walk for fields.
	 */
	static Object[] fieldAnnotations(JavaFieldMember member, JavaType fieldType){
		Class currentClass = fieldType.getRuntimeClass();
		Object[] empty = (Object[])Array.newInstance(currentClass, 0);
		
		ResizableList<Object> annotations = new ResizableList<Object>();
		AnnotationFilter2 filter = null;
		
		if(!fieldType.isSameType(TypeUtil.typeOf(Object.class)))
			filter = new AnnotationFilter2(fieldType);
		
		addAnnotations(member.getAnnotations(), annotations, filter);
		
		Object[] result = annotations.toArray(empty);
		return result;
	}
	
	/**
	 * Starts at invoker itself, then looks up a method with the same name and args on the base of
	 * each declaring type. The walk ends when there is no base type or the lookup returns null.
	 */
	private static void addInherited(MethodInvoker invoker, JavaType[] args, ResizableList<Object> annotations, AnnotationPredicate<Annotation> filter){
		do{
			Annotation[] baseAnnotations = invoker.getAnnotations();
			if(baseAnnotations != null && baseAnnotations.length > 0)
				addFiltered(baseAnnotations, annotations, filter, true);
			
			JavaType base = invoker.getDeclaringType().getBaseType();
			if(base == null) return;
			// Reassigning invoker makes the next pass read the found method's annotations and move
			// to the base of its declaring type.
			invoker = base.getMethod(invoker.getName(), args);
		} while(invoker != null);
	}
	
	/**
	 * Takes an annotation only if it passes filter, is not yet listed, and its annotation type is
	 * not meta-annotated Strict with enabled() false; a type with no Strict meta-annotation is
	 * taken.
	 */
	static void addFiltered(Annotation[] array, ResizableList<Object> annotations, AnnotationPredicate<Annotation> filter, boolean strictFilter){
		for(Annotation annotation : array){			
			if(filter !=null && !filter.matches(annotation)) continue;
			if(annotations.containsValue(annotation)) continue;
			
			Annotation[] baseAnnotations = annotation.annotationType().getAnnotations();
			boolean approved = true;
			
			// a Strict meta-annotation decides whether the annotation is taken
			for(Annotation baseAnnotation : baseAnnotations)
				if(baseAnnotation.annotationType().equals(Strict.class))
					approved = ((Strict)baseAnnotation).enabled();
			
			if(approved)
				annotations.add(annotation);
			
		}
	}
	
	/**
	 * When the owning member is a MethodInvoker or ConstructorBase, the annotations are read from
	 * the underlying Method or Constructor and replace parameter.getAnnotations(); for other
	 * members that value is kept.
	 */
	static Object[] parameterAnnotations(ParameterInfo parameter, JavaType parameterType){
		Class currentClass = parameterType.getRuntimeClass();
		Object[] empty = (Object[])Array.newInstance(currentClass, 0);
		
		ResizableList<Object> annotations = new ResizableList<Object>();
		AnnotationTypeFilterAlt filter = null;
		
		if(!parameterType.isSameType(TypeUtil.typeOf(Object.class)))
			filter = new AnnotationTypeFilterAlt(parameterType);
		
		Annotation[] allparameterAnnotations = parameter.getAnnotations();
		
		if(parameter.getMember() instanceof MethodInvoker){
			// getIndex() must fall within the reflected per-parameter array, or the access throws
			// ArrayIndexOutOfBoundsException.
			allparameterAnnotations = ((MethodInvoker)parameter.getMember()).getMethod().getParameterAnnotations()[parameter.getIndex()];
		}
		else if(parameter.getMember() instanceof ConstructorBase){
			ConstructorBase constructorBase = (ConstructorBase)parameter.getMember();
			Annotation[][] all = constructorBase.getConstructor().getParameterAnnotations();
			allparameterAnnotations = all[parameter.getIndex() + all.length - constructorBase.getParameters().length];
		}
		
		addAnnotations(allparameterAnnotations, annotations, filter);
		
		Object[] result = annotations.toArray(empty);
		return result;
	}
	
	
	/**
	 * Adds other unless it is already present. If an entry with the same name and signature
	 * exists, other replaces it only when declared in a subtype of that entry's type; otherwise
	 * other is dropped. A list built only through this method therefore holds one entry per name
	 * and signature.
	 */
	private void addMethod(ResizableList<MethodMember> resizableList, MethodMember other){
		if(resizableList.containsValue(other)) return;
		
		MethodMember override = null;
		for(MethodMember existing : resizableList){
			if(this.overrides(existing, other)){
				override = existing;
				break;
			}
		}
		
		boolean replaceOverride = false;
		if(override != null){
			if(other.getDeclaringType().isSubtypeOf(override.getDeclaringType()))
				replaceOverride = true;			
		}
		
		if(replaceOverride){
			resizableList.remove(override);
			resizableList.add(other);
		}
		else if(override == null)
			resizableList.add(other);
	}
	
	/**
	 * Nested types (non-null enclosing type) get an empty array. Otherwise the class's own
	 * annotations come first; with followType, annotations from the class and each base type
	 * follow through addFiltered.
	 */
	static Object[] classAnnotations(KClassImpl nativeClass, JavaType annotationBase, boolean followType){
		Class currentClass = annotationBase.getRuntimeClass();
		Object[] empty = (Object[])Array.newInstance(currentClass, 0);
		
		if(nativeClass.getEnclosingType() != null) return empty;
		
		ResizableList<Object> annotations = new ResizableList<Object>();
		AnnotationFilter filter = null;
		
		if(!annotationBase.isSameType(TypeUtil.typeOf(Object.class)))
			filter = new AnnotationFilter(annotationBase);
		
		addAnnotations(nativeClass.getAnnotations(), annotations, filter);
		
		if(followType)
			addTypeAnnotations(nativeClass, annotations, filter);
		
		Object[] result = annotations.toArray(empty);
		return result;
	}
	
	/**
	 * Depth-first: the superclass chain is visited before rootClass and its directly implemented
	 * interfaces, so inherited interfaces are listed first. rootClass is added only if it is an
	 * interface whose simple name passes filter. For interfaces getSuperclass() is null, so
	 * recursion continues only through getInterfaces().
	 */
	private void collectInterfaces(NameFilter filter, Class rootClass, ResizableList<KClassImpl> interfaceList){
		
		if(rootClass.getSuperclass() != null)
			collectInterfaces(filter, rootClass.getSuperclass(), interfaceList);
		
		if(rootClass.isInterface() && filter.matches(rootClass.getSimpleName()))
		{
			KClassImpl type = new KClassImpl(rootClass);
			// Guards against listing an interface twice when it is reachable along more than one
			// path.
			if(!interfaceList.containsValue(type))
				interfaceList.add(type);
		}
		
		for(Class i : rootClass.getInterfaces())
			collectInterfaces(filter, i, interfaceList);
	}
	
	/**
	 * True when names and parameter types match and the two are different objects. A member never
	 * overrides itself, so the pairwise loops in dedupe and addMethod can compare an element with
	 * itself.
	 */
	private static boolean overrides(MethodMember overrider, MethodMember overridee){
		return StringUtils2.equalsOrSame(overrider.getName(), overridee.getName()) 
				&& SignatureUtil.hasParameterTypes(overrider.method, overridee.method.getParameterTypes())
				&& overrider != overridee?true:false;
	}
	
	/**
	 * On a miss, the list is built from the snapshot fields. The cache key is the name alone, so
	 * the comparisonKind of the first call for a name decides what later calls get. Callers
	 * receive the cached list itself, so changing it changes the cache.
	 */
	public final ResizableList<JavaFieldMember> findFields(int comparisonKind, String fieldName){
		if(this.fieldCache == null)
			this.fieldCache = new MemberCache<JavaFieldMember>();
		
		ResizableList<JavaFieldMember> results = this.fieldCache.lookup(fieldName);
		
		if(results == null)
		{
			// A null or empty name becomes a null pattern, which in mode 1 accepts every non-null
			// name.
			String filterName = StringUtils2.isNullOrEmpty(fieldName)?null:fieldName;
			NameFilter filter = new NameFilter(filterName, comparisonKind);
			results = new ResizableList<>();
			
			MemberSnapshot memberSnapshot = this.snapshot;
			// load() already filled fields, so getFields() is only a fallback for a null array.
			if(memberSnapshot.fields == null) memberSnapshot.fields = this.targetClass.getFields();
			Field[] fields = memberSnapshot.fields;
			
			for(Field field : fields){
				if(filter.matches(field.getName())){
					
					int modifiers = field.getModifiers();
					boolean isPublic = Modifier.isPublic(modifiers);
					boolean isStatic = Modifier.isStatic(modifiers);
					// A field declared by a superclass is marked inherited; the snapshot includes
					// non-private superclass fields, and a hidden field appears once per declaring
					// class.
					boolean isInherited = field.getDeclaringClass().equals(this.targetClass) == false;
					int flags = KClassImpl.computeAccessFlags(isPublic, isInherited, isStatic);
					
					results.add(new JavaFieldMember(field, flags));
				}
			}
			// Stored under the original name; a null name goes to the cache's separate unnamed
			// slot.
			this.fieldCache.put(fieldName, results);
		}
		return results;
	}
	
	/**
	 * Same caching and filtering as findFields, over the constructors declared by targetClass
	 * only; constructors are always flagged not inherited.
	 */
	public final ResizableList<JavaConstructor> findConstructors(int comparisonKind, String constructorName){
		if(this.constructorCache == null)
			this.constructorCache = new MemberCache<JavaConstructor>();
		
		ResizableList<JavaConstructor> results = this.constructorCache.lookup(constructorName);
		
		if(results == null){
			String filterName = StringUtils2.isNullOrEmpty(constructorName)?null:constructorName;
			NameFilter filter = new NameFilter(filterName, comparisonKind);
			results = new ResizableList<>();
			
			MemberSnapshot memberSnapshot = this.snapshot;
			if(memberSnapshot.constructors == null) memberSnapshot.constructors = this.targetClass.getConstructors();
			Constructor[] constructors = memberSnapshot.constructors;
			
			for(Constructor constructor : constructors){
				// Constructor.getName() returns the declaring class's binary name, so in mode 1 a
				// query must use that form to match.
				if(filter.matches(constructor.getName())){
					
					int modifiers = constructor.getModifiers();
					int flags = KClassImpl.computeAccessFlags(Modifier.isPublic(modifiers), 
							false, 
							Modifier.isStatic(modifiers));
					
					results.add(new JavaConstructor(constructor, flags));
				}
			}
			this.constructorCache.put(constructorName, results);
		}
		
		return results;
	}
	
	/**
	 * Same caching as findFields over the snapshot methods; every method is flagged not inherited,
	 * even one declared by a superclass. findOverrides calls this with a null name, sharing the
	 * unnamed slot.
	 */
	public final ResizableList<MethodMember> findMethods(int comparisonKind, String methodName){
		
		if(this.methodCache == null)
			this.methodCache = new MemberCache<MethodMember>();
		
		ResizableList<MethodMember> results = this.methodCache.lookup(methodName);
		
		if(results == null){
			String filterName = StringUtils2.isNullOrEmpty(methodName)?null:methodName;
			NameFilter filter = new NameFilter(filterName, comparisonKind);
			results = new ResizableList<>();
			
			MemberSnapshot memberSnapshot = this.snapshot;
			// Falls back to public methods only if the snapshot array is null.
			if(memberSnapshot.methods == null) memberSnapshot.methods = targetClass.getMethods();
			for(Method method : memberSnapshot.methods){
				if(filter.matches(method.getName())){
					
					int modifiers = method.getModifiers();
					int flags = KClassImpl.computeAccessFlags(Modifier.isPublic(modifiers), 
							false, 
							Modifier.isStatic(modifiers));
					
					results.add(new MethodMember(method, flags));
				}
			}
			this.methodCache.put(methodName, results);
		}
		
		return results;
	}
	
	/**
	 * Interfaces are gathered by collectInterfaces on every miss; the snapshot is not used.
	 */
	public final ResizableList<KClassImpl> findInterfaces(int comparisonKind, String interfaceName){
		
		if(this.interfaceCache == null)
			this.interfaceCache = new MemberCache<KClassImpl>();
		
		ResizableList<KClassImpl> results = this.interfaceCache.lookup(interfaceName);		
		
		if(results == null){
			String filterName = StringUtils2.isNullOrEmpty(interfaceName)?null:interfaceName;
			NameFilter filter = new NameFilter(filterName, comparisonKind);
			results = new ResizableList<>();
			
			collectInterfaces(filter, this.targetClass, results);
			
			interfaceCache.put(interfaceName, results);
		}		
		return results;
	}
	
	/**
	 * Only types declared directly in targetClass, matched on simple name; nested types of
	 * superclasses are not included.
	 */
	public final ResizableList<KClassImpl> findDeclaredTypes(int comparisonKind, String memberName){
		if(this.nestedTypeCache == null)
			this.nestedTypeCache = new MemberCache<KClassImpl>();
		
		ResizableList<KClassImpl> results = this.nestedTypeCache.lookup(memberName);		
		
		if(results == null){
			String filterName = StringUtils2.isNullOrEmpty(memberName)?null:memberName;
			NameFilter filter = new NameFilter(filterName, comparisonKind);
			results = new ResizableList<>();
			
			Class[] nestedTypes = this.targetClass.getDeclaredClasses();
			for(Class nested : nestedTypes){
				if(filter.matches(nested.getSimpleName())){
					KClassImpl type = new KClassImpl(nested);
					if(!results.containsValue(type))
						results.add(type);
				}
			}
			
			this.nestedTypeCache.put(memberName, results);
		}
		return results;
	}
	
	/**
	 * Builds the whole-class pairing once, caches it under the null key, then filters it by
	 * methodName. A null methodName stores its filtered list in that same null slot, replacing the
	 * full pairing.
	 */
	public final ResizableList<PropertyAccessor> findOverrides(int comparisonKind, String methodName){
		if(this.overrideCache == null)
			this.overrideCache = new MemberCache<PropertyAccessor>();
		
		ResizableList<PropertyAccessor> results = this.overrideCache.lookup(methodName);
		
		if(results == null){
			ResizableList<PropertyAccessor> methodOverrides = this.overrideCache.lookup(null);
			
			if(methodOverrides == null){
				// A null name makes every snapshot method a candidate; the two filtered lists are
				// new, so the cached list is untouched.
				ResizableList<MethodMember> staticMethods = this.findMethods(comparisonKind, null);
				ResizableList<MethodMember> filteredMethods1 = filterMethods(staticMethods, new ElementFilter(this));
				ResizableList<MethodMember> filteredMethods2 = filterMethods(staticMethods, new VisibleAccessorFilter(this));
				
				// Each side is reduced to its most derived method per name and signature before
				// pairing.
				ResizableList<MethodMember> builderClassmethods = dedupe(filteredMethods1);
				// pojoClassMethods is a fresh list from dedupe, so removing matched methods from
				// it below does not touch the method cache.
				ResizableList<MethodMember> pojoClassMethods = dedupe(filteredMethods2);
				
				ResizableList<PropertyAccessor> overrides = new ResizableList<PropertyAccessor>();
				for(MethodMember member : builderClassmethods){
					ResizableList<MethodMember> overrider = new ResizableList<MethodMember>();
					
					for(MethodMember candidate : pojoClassMethods){
						boolean matched = false;
						
						String builderMethodName = member.getName();
						String candidateMethodName = candidate.getName();
						
						// Drops the first prefixLength characters of each name. For example, with
						// a prefixLength of 3 on both sides, getName and setName both reduce to
						// Name and may pair.
						String builderStripedName = StringUtils2.substringFrom(builderMethodName, member.prefixLength);
						String candidateStripedName = StringUtils2.substringFrom(candidateMethodName, candidate.prefixLength);
						
						// The declaring types are compared by reference, so both methods must come
						// from the same type object.
						if(StringUtils2.equalsOrSame(builderStripedName, candidateStripedName)
								&& member.getDeclaringType() == candidate.getDeclaringType()){
							
							ParameterInfo returnMember = member.getReturnTypeInfo();
							ParameterInfo returnCandidate = candidate.getReturnTypeInfo();
							// A pair needs a non-void return on the builder side and a void return
							// on the candidate side.
							if(!TypeUtil.typeOf(void.class).isSameType(returnMember.getSize())
									&& TypeUtil.typeOf(void.class).isSameType(returnCandidate.getSize())){
								
								ParameterInfo[] parameters = member.getParameters();
								ResizableList<JavaType> baseArgs = new ResizableList<JavaType>();
								
								for(ParameterInfo parameter : parameters)
									baseArgs.add(parameter.getSize());
								
								// The expected candidate signature is the builder's parameter
								// types followed by its return type; for a no-argument builder
								// method returning String, args is just [String].
								baseArgs.add(returnMember.getSize());
								
								JavaType[] args = baseArgs.toArray(new JavaType[0]);
								matched = SignatureUtil.acceptsTypes(candidate.method, args);
							}
						}
						
						if(matched)
							overrider.add(candidate);						
					}
					
					// Two or more candidates for one builder method abort the build with
					// AmbiguousMatchException, leaving the override cache unfilled.
					if(overrider.size() > 1)
						throw new AmbiguousMatchException();
					
					MethodMember overridee = (overrider.size()==1)?overrider.get(0):null;
					
					// Removing the matched candidate keeps it from pairing with a later builder
					// method and from being added below as unpaired.
					if(overridee!= null)
						pojoClassMethods.remove(overridee);
					
					int index = member.index;				
					overrides.add(new PropertyAccessor(member, overridee, index));
				}
				
				// Candidates left unpaired get entries with a null first argument and their own
				// index.
				for(MethodMember method : pojoClassMethods){
					int index = method.index;	
					overrides.add(new PropertyAccessor(null, method, index));
				}
				
				methodOverrides = new ResizableList<PropertyAccessor>();
				// Collapses overrides to one entry per getName(). A later entry replaces an
				// earlier one only when its declaring type (from getOverridden() when non-null,
				// else getMethod()) is a subtype of the earlier one's; otherwise the later
				// same-named entry is dropped.
				for(PropertyAccessor method : overrides){
					
					if(methodOverrides.containsValue(method)) continue;
					
					if(methodOverrides.containsValue(method)) continue;
					
					PropertyAccessor override = null;
					for(PropertyAccessor current : methodOverrides)
					{
						if(current.getName().equals(method.getName())){
							override = current;
							break;
						}
					}
					
					boolean replaceOverride = false;
					if(override != null){
						
						JavaType overriderType = ((override.getAlternateInvoker() != null)?override.getAlternateInvoker():override.getInvoker()).getDeclaringType();
						JavaType thisOverriderType = ((method.getAlternateInvoker() != null)?method.getAlternateInvoker():method.getInvoker()).getDeclaringType();
						
						if(thisOverriderType.isSubtypeOf(overriderType)){
							replaceOverride = true;			
						}
					}
					
					if(replaceOverride){
						methodOverrides.remove(override);
						methodOverrides.add(method);
					}
					else{
						if(override == null){
							methodOverrides.add(method);
						}
					}
					
				}
				
				overrideCache.put(null, methodOverrides);
			}
			
			String filterName = StringUtils2.isNullOrEmpty(methodName)?null:methodName;
			NameFilter filter = new NameFilter(filterName, comparisonKind);
			results = new ResizableList<>();
			
			for(PropertyAccessor methodOverride : methodOverrides)
				if(filter.matches(methodOverride.getName()))
					results.add(methodOverride);

			this.overrideCache.put(methodName, results);
		}
		
		return results;
	}
	
	/**
	 * Inner rather than static, so collect and load read the enclosing targetClass.
	 */
	final class MemberSnapshot{
		
		Method[] methods;
		Field[] fields;
		Constructor[] constructors;
		
		/**
		 * Recurses to the superclass first and stops below Object, so Object's members are left
		 * out unless targetClass is Object, and ancestors are processed before subclasses. Private
		 * fields and methods are kept only from targetClass, and bridge methods are skipped.
		 * Interfaces are not walked, so their default methods are not collected here.
		 */
		private void collect(Class classBase, ResizableList<Field> fields, ResizableList<Method> methods){
			if(classBase.getSuperclass() != null && classBase.getSuperclass() != Object.class)
				collect(classBase.getSuperclass(), fields, methods);
			
			for(Field field : classBase.getDeclaredFields()){
				if(classBase.equals(targetClass) || !Modifier.isPrivate(field.getModifiers()))
					fields.add(field);
			}
			
			for(Method method : classBase.getDeclaredMethods()){
				if((Modifier.isPrivate(method.getModifiers()) && !classBase.equals(targetClass)) || method.isBridge())
					continue;
				
				Method match = null;
				
				// Linear search by name and then parameter types over the methods collected so
				// far.
				for(Method existing : methods){
					if(existing.getName().equals(method.getName()))						
						if(SignatureUtil.hasParameterTypes(existing, method.getParameterTypes()))
						{
							match = existing;
							break;
						}
				}
				
				boolean replaceOverride = match != null;
				
				// a method redeclared in a subclass replaces the inherited one
				if(replaceOverride && !methods.remove(match))
					throw new IllegalStateException();
				
				methods.add(method);
				
			}
			
		}
		
		/**
		 * Fields and methods come from collect; constructors are only those declared by
		 * targetClass itself.
		 */
		final void load(){
			
			ResizableList<Field> fields = new ResizableList<>();
			ResizableList<Method> methods = new ResizableList<>();
			collect(targetClass, fields, methods);
			
			this.fields = fields.toArray(new Field[0]);
			this.constructors = targetClass.getDeclaredConstructors();
			this.methods = methods.toArray(new Method[0]);
		}		
	}
	
	/**
	 * Built per query from the requested name and the comparisonKind passed to the find methods.
	 */
	static final class NameFilter{
		private String pattern;
		private int mode;
		public NameFilter(String pattern, int mode)
		{
			this.mode = mode;
			this.pattern = pattern;
		}
		
		// mode 1: exact name, a null pattern accepting any name; mode 2: comparison with flags 3; otherwise everything matches
		public final boolean matches(String input)
		{
			if(this.mode == 1)
			{
				if(this.pattern == null && input != null)
					return true;
				
				return StringUtils2.equalsOrSame(pattern, input);
			}
			else if(this.mode == 2)
				return StringUtils2.equalsWithComparison(pattern, input, (short)3);
			else
				return true;
		}
	}
	
	/**
	 * All reads and writes go through lock. A miss returns null, which the find methods treat as a
	 * signal to rebuild and put.
	 */
	final class  MemberCache<T>{
		
		private final Object lock = new Object();
		private final HashDictionary<String, ResizableList<T>> byName = new HashDictionary<>();
		
		private ResizableList<T> unnamed = null;
		/**
		 * Named entries in insertion order; index 0 is the oldest and is evicted first.
		 */
		private final ResizableList<String> recentNames = new ResizableList<>();
		
		// keeps only the ten most recently added names; the null name has its own slot
		final void put(String name, ResizableList<T> list){
			
			synchronized(lock){
				if(name != null){
					// A name already present keeps its first list; a later put for it is ignored.
					if(!byName.containsKey(name)){
						byName.add(name, list);
						recentNames.add(name);
						// When an eleventh distinct name is added, the oldest name is dropped from
						// both structures, leaving ten.
						if(recentNames.size() > 10){
							String first = recentNames.get(0);
							byName.removeAt(first);
							recentNames.removeAt(0);
						}
					}
				}
				else
					unnamed = list;
			}
		}
		
		final ResizableList<T> lookup(String name){
			synchronized(lock){
				if(name != null){
					// tryGetValue writes the found value into slot 0; for an unknown name the slot
					// stays null.
					Object[] cacheResults = new Object[]{null};
					byName.tryGetValue(name, cacheResults);
					ResizableList<T> result = (ResizableList<T>)cacheResults[0];
					return result;
				}
				else
					return unnamed;
			}
		}
	};
}
