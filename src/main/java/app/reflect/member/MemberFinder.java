/*
 * Builds cached, name-filtered views of a class's public members: interfaces, constructors,
 * methods, and getter/setter properties. Each public getter method first looks in its own
 * RecentCache under the requested name. Only on a miss does it walk the reflected data, filter it
 * with a StringMatcher built from the name and mode, and store the list back under that same key.
 * Properties are derived from the unfiltered method list: getters and setters are split by
 * filters, pruned of overridden duplicates, paired by name and signature, and reduced to one pair
 * per property name.
 */
package app.reflect.member;

import app.arrays.Filter;
import app.arrays.StringHelper;
import app.arrays.TypeInfo;
import app.arrays.UnsupportedMethodException;
import app.collections.generic.GrowableList;
import app.util.SignatureUtil;
import app.collect.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class MemberFinder
{
  Class type;
  /**
   * Each cache is created lazily on first use and keyed by the requested name exactly as passed,
   * so null and an empty string are separate keys.
   */
  private RecentCache<ClassMirror> interfaceCache;
  private RecentCache<ReflectedConstructor> constructorCache;
  private RecentCache<ReflectedMethod> methodCache;
  private RecentCache<MethodPair> propertyCache;
  private MemberCollector members = new MemberCollector(this);
  
  
  public MemberFinder(Class type)
  {
    this.type = type;
    // This runs after type is assigned; the collector itself is built by the field initializer
    // before the constructor body runs, while type is still null.
    this.members.collect();
  }
  
  // adds the method unless a more specific override of it is already present
  private void addMostSpecific(GrowableList<ReflectedMethod> list, ReflectedMethod method)
  {
    // An identical entry already in the list means there is nothing to add.
    if (list.hasItem(method)) {
      return;
    }
    ReflectedMethod overridden = null;
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      ReflectedMethod candidate = (ReflectedMethod)iterator.next();
      // Only the first entry with the same name and parameter types is considered.
      if (isOverride(candidate, method))
      {
        overridden = candidate;
        break;
      }
    }
    if (overridden != null)
    {
      // The new method replaces that entry only when its declaring type is the same as, or a
      // supertype of, the entry's declaring type; otherwise the list is left unchanged.
      if (!method.getDeclaringType().isAssignableFrom(overridden.getDeclaringType())) {
        return;
      }
      list.removeItem(overridden);
    }
    list.addItem(method);
  }
  
  /**
   * Returns a new list of the accepted methods in input order, leaving the input list as it was.
   */
  private static GrowableList<ReflectedMethod> filterMethods(GrowableList<ReflectedMethod> methods, Filter<ReflectedMethod> filter)
  {
    GrowableList<ReflectedMethod> result = new GrowableList<>();
    Iterator iterator = methods.iterator();
    
    while (iterator.hasNext())
    {
      ReflectedMethod method = (ReflectedMethod)iterator.next();
      if (filter.accept(method)) {
        result.addItem(method);
      }
    }
    
    return result;
  }
  
  /**
   * A null array adds nothing, a null filter accepts every annotation, and annotations already in
   * the list are skipped.
   */
  private static void addAnnotations(Annotation[] annotations, GrowableList<Object> list, Filter<Annotation> filter)
  {
    if (annotations == null) {
      return;
    }
    
    for (Annotation annotation : annotations)
      if (filter == null || filter.accept(annotation))
        if (!list.hasItem(annotation)) {
          list.addItem(annotation);
        }
  }
  
  /**
   * Recurses into the superclass chain first, then checks the type itself, then its direct
   * interfaces, so a superclass's interfaces are added before the subclass's own. Only interface
   * types whose simple name matches are added, and hasItem keeps each mirror to one entry.
   */
  private void collectInterfaces(StringMatcher matcher, Class type, GrowableList<ClassMirror> list)
  {
    if (type.getSuperclass() != null) {
      collectInterfaces(matcher, type.getSuperclass(), list);
    }
    
    if (type.isInterface() && matcher.matches(type.getSimpleName()))
    {
      ClassMirror mirror = new ClassMirror(type);
      if (!list.hasItem(mirror)) {
        list.addItem(mirror);
      }
    }
    
    for (Class superInterface : type.getInterfaces()) {
      collectInterfaces(matcher, superInterface, list);
    }
  }
  
  /**
   * Compares every method with every method, so the cost grows with the square of the list size.
   * When method overrides other and method's declaring type is assignable from other's, method is
   * offered in other's place. Each offered method then goes through addMostSpecific, which decides
   * whether it replaces an overriding entry already in result.
   */
  private GrowableList<ReflectedMethod> pruneOverridden(GrowableList<ReflectedMethod> methods)
  {
    GrowableList<ReflectedMethod> result = new GrowableList<>();
    Iterator iterator = methods.iterator();
    
    while (iterator.hasNext())
    {
      ReflectedMethod method = (ReflectedMethod)iterator.next();
      Iterator otherIterator = methods.iterator();
      
      while (otherIterator.hasNext())
      {
        ReflectedMethod other = (ReflectedMethod)otherIterator.next();
        if (isOverride(method, other) && method.getDeclaringType().isAssignableFrom(other.getDeclaringType()))
          other = method;
        addMostSpecific(result, other);
      }
    }
    
    return result;
  }
  
  /**
   * Returns an array whose component type is annotationType's system class. Asking for Object
   * leaves matcher null, so addAnnotations keeps every annotation.
   */
  static Object[] findParameterAnnotations(ParameterInfo parameter, TypeInfo annotationType)
  {
    Object[] emptyArray = (Object[])Array.newInstance(annotationType.getSystemClass(), 0);
    GrowableList<Object> result = new GrowableList<>();
    AnnotationMatcher matcher = null;
    if (!annotationType.isSameType(Types.typeOf(Object.class))) {
      matcher = new AnnotationMatcher(annotationType);
    }
    Annotation[] annotations = parameter.getAnnotations();
    // For method and constructor sources, the annotations come from the reflected member's
    // parameter-annotation table at the parameter's index, replacing parameter.getAnnotations().
    if (parameter.getSource() instanceof MethodMember) {
      annotations = ((MethodMember)parameter.getSource()).getMethod().getParameterAnnotations()[parameter.getIndex()];
    } else if (parameter.getSource() instanceof ConstructorMember) {
      ConstructorMember constructor = (ConstructorMember)parameter.getSource();
      Annotation[][] all = constructor.getConstructor().getParameterAnnotations();
      annotations = all[parameter.getIndex() + all.length - constructor.getParameters().length];
    }
    
    addAnnotations(annotations, result, matcher);
    
    return result.toArray(emptyArray);
  }
  
  // same name and parameter types, but a different method object
  private static boolean isOverride(ReflectedMethod first, ReflectedMethod second)
  {
    // Parameter types are taken from second's method and checked against first's; return types and
    // declaring types are not compared.
    return (StringHelper.equalsNullSafe(first.getMemberName(), second.getMemberName())) && (SignatureUtil.hasParameterTypes(first.method, second.method.getParameterTypes())) && (first != second);
  }
  
  /**
   * The null key of propertyCache holds the full, unfiltered property list. Any other name is
   * answered by filtering that list and caching the result under the name as given.
   */
  public GrowableList<MethodPair> getProperties(int mode, String memberName)
  {
    String name = memberName;
    if (this.propertyCache == null) {
      this.propertyCache = new RecentCache<>(this, (byte) 0);
    }
    
    GrowableList<MethodPair> result = this.propertyCache.get(memberName);
    if (result == null) {
      GrowableList<MethodPair> allProperties = this.propertyCache.get(null);
      if (allProperties == null)
      {
        // Properties are always built from the unfiltered method list, whatever memberName is.
        GrowableList<ReflectedMethod> methods = getMethods(mode, null);
        GrowableList<ReflectedMethod> getters = filterMethods(methods, new MethodFilter(this));
        GrowableList<ReflectedMethod> setters = filterMethods(methods, new SyntheticFilter(this));
        getters = pruneOverridden(getters);
        setters = pruneOverridden(setters);
        GrowableList<MethodPair> pairs = new GrowableList<>();
        
        // pair each getter with the setter of the same property name and matching signature
        for (ReflectedMethod getMethod : getters) {
          GrowableList<ReflectedMethod> setMethod = new GrowableList<>();
          for (ReflectedMethod candidate : setters) {
            String getterName = getMethod.getMemberName();
            String setterName = candidate.getMemberName();
            boolean matches = false;
            // A candidate setter must have the same declaring type and a name equal to the
            // getter's after StringHelper.substringFrom(name, 4).
            if ((StringHelper.equalsNullSafe(StringHelper.substringFrom(getterName, 4), StringHelper.substringFrom(setterName, 4))) && (getMethod.getDeclaringType() == candidate.getDeclaringType()))
            {
              ParameterInfo getReturn = getMethod.getReturnParameter();
              ParameterInfo setReturn = candidate.getReturnParameter();
              
              // A matched getter returning void, or a matched setter returning a value, aborts the
              // whole lookup with UnsupportedMethodException.
              if (Types.typeOf(Void.TYPE).isSameType(getReturn.getOwner())) {
                throw new UnsupportedMethodException("bad getter signature");
              }
              
              if (!Types.typeOf(Void.TYPE).isSameType(setReturn.getOwner())) {
                throw new UnsupportedMethodException("bad setter signature");
              }
              
              ParameterInfo[] parameters = getMethod.getParameters();
              GrowableList<TypeInfo> signature = new GrowableList<>();
              int count = parameters.length;
              
              for (int index = 0; index < count; index++)
              {
                ParameterInfo parameter = parameters[index];
                signature.addItem(parameter.getOwner());
              }
              
              // The setter must accept the getter's parameters followed by its return type. For
              // example, a getter taking (int) and returning String pairs only with a setter
              // accepting (int, String).
              signature.addItem(getReturn.getOwner());
              matches = SignatureUtil.acceptsTypes(candidate, signature.toArray(new TypeInfo[0]));
            }
            
            if (matches) {
              setMethod.addItem(candidate);
            }
          }

          // More than one matching setter for a single getter is rejected with an exception.
          if(setMethod.size() > 1) {
            throw new AmbiguousMatchException();
          }

          ReflectedMethod setter = setMethod.size() == 1 ? setMethod.get(0) : null;
          if (setter != null) {
            // A paired setter is removed here, so the loop below turns only unpaired setters into
            // setter-only properties.
            setters.removeItem(setter);
          }
          pairs.addItem(new MethodPair(getMethod, setter, getMethod.index));
        }
        //all setter left
        for(ReflectedMethod setMethod: setters) {
          pairs.addItem(new MethodPair(null, setMethod, setMethod.index));
        }
        allProperties = new GrowableList<>();
        for(MethodPair memberPair: pairs) {
          if (allProperties.hasItem(memberPair)) {
            continue;
          }
          if (allProperties.hasItem(memberPair)) {
            continue;
          }
          // Looks for an already kept pair with the same property name.
          MethodPair existing = null;
          for (MethodPair candidate : allProperties) {
            if (candidate.getMemberName().equals(memberPair.getMemberName())) {
              existing = candidate;
              break;
            }
          }
          
          // keep only the property declared on the most specific type
          if (existing != null) {
            TypeInfo existingType = (existing.getMember() != null ? existing.getMember() : existing.getAllMembers()).getDeclaringType();
            // The declaring type comes from the getter, or from the setter when there is no
            // getter. The new pair replaces the existing one only when its type is a subclass of
            // the existing one's (TypeInfo.isAssignableFrom is that test); otherwise the new pair
            // is dropped.
            if (!(memberPair.getMember() != null ? memberPair.getMember() : memberPair.getAllMembers()).getDeclaringType().isAssignableFrom(existingType)) {
              continue;
            }
            allProperties.removeItem(existing);
          }
          
          allProperties.addItem(memberPair);
        }
        
        this.propertyCache.put(null, allProperties);
      }
      
      // An empty name is matched like null, but the result is still cached under memberName
      // itself.
      if(StringHelper.isNullOrEmpty(memberName)) {
        name = null;
      }
      
      StringMatcher stringMatcher = new StringMatcher(name, mode);
      result = new GrowableList<>();
      for (MethodPair property: allProperties) {
        if (stringMatcher.matches(property.getMemberName())) {
          result.addItem(property);
        }
      }

      this.propertyCache.put(memberName, result);
    }
    return result;
  }
  
  public GrowableList<ClassMirror> getInterfaces(int mode, String memberName)
  {
    if (this.interfaceCache == null) {
      this.interfaceCache = new RecentCache<>(this, (byte) 0);
    }
    
    GrowableList<ClassMirror> result = this.interfaceCache.get(memberName);
    
    if (result == null) {
      String name = StringHelper.isNullOrEmpty(memberName) ? null : memberName;
      StringMatcher matcher = new StringMatcher(name, mode);
      result = new GrowableList<>();
      // Walks the hierarchy starting at this.type itself, so an interface type includes itself
      // when its name matches.
      collectInterfaces(matcher, this.type, result);
      this.interfaceCache.put(memberName, result);
    }
    
    return result;
  }
  
  public GrowableList<ReflectedConstructor> getConstructors(int mode, String memberName)
  {
    if (this.constructorCache == null) {
      this.constructorCache = new RecentCache<>(this, (byte) 0);
    }
    
    GrowableList<ReflectedConstructor> result = this.constructorCache.get(memberName);
    if (result == null) {
      String name = StringHelper.isNullOrEmpty(memberName) ? null : memberName;
      StringMatcher matcher = new StringMatcher(name, mode);
      result = new GrowableList<>();
      MemberCollector collector = this.members;
      // The public constructors from Class.getConstructors are fetched once and kept on the
      // collector for later calls.
      if (collector.constructors == null) {
        collector.constructors = collector.owner.type.getConstructors();
      }
      Constructor[] constructors = collector.constructors;
      int count = constructors.length;
      
      for (int index = 0; index < count; index++)
      {
        Constructor constructor = constructors[index];
        // Constructor.getName returns the declaring class's binary name, so the matcher sees that
        // name rather than a simple name.
        if (matcher.matches(constructor.getName()))
        {
          int modifiers = constructor.getModifiers();
          int flags = ClassMirror.buildModifiers(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
          result.addItem(new ReflectedConstructor(constructor, flags));
        }
      }
      this.constructorCache.put(memberName, result);
    }
    
    return result;
  }
  
  public GrowableList<ReflectedMethod> getMethods(int mode, String methodName)
  {
    if (this.methodCache == null) {
      this.methodCache = new RecentCache<>(this, (byte) 0);
    }

    GrowableList<ReflectedMethod> result = this.methodCache.get(methodName);
    if (result == null) {
      String name = StringHelper.isNullOrEmpty(methodName) ? null : methodName;
      StringMatcher matcher = new StringMatcher(name, mode);
      result = new GrowableList<>();
      MemberCollector collector = this.members;
      // Class.getMethods supplies public methods, including those inherited from superclasses and
      // superinterfaces; the array is fetched once and kept on the collector.
      if (collector.methods == null) {
        collector.methods = collector.owner.type.getMethods();
      }
      Method[] methods = collector.methods;
      int count = methods.length;
      
      for (int index = 0; index < count; index++)
      {
        Method method = methods[index];
        if (matcher.matches(method.getName()))
        {
          int modifiers = method.getModifiers();
          int flags = ClassMirror.buildModifiers(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
          result.addItem(new ReflectedMethod(method, flags));
        }
      }
      
      this.methodCache.put(methodName, result);
    }
    
    return result;
  }
}
