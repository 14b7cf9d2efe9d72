/*
 * Classifies a type into one of six kinds and derives from it the XML name, nullability and, for
 * the collection kind, the item type used for serialization mapping. The constructor assigns the
 * kind first. For collections it then resolves the item type straight away through getItemMapping,
 * which calls getItemType, and both results are cached. getItemType tries these sources in order:
 * the enclosing type of a value-type-like type, then an addItem-backed item type or an
 * int-parameter indexer, then an iterator's next member. Every path except the value-type-like one
 * demands a matching addItem method.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.collections.CompareInfo;
import app.collections.SizedCollection;
import app.collections.TypedIterable;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import app.reflect.ExecutableMember2;
import app.reflect.MethodInvoker;
import app.reflect.ParameterInfo;
import app.arrays.TypeUtil;

final class MemberMapping {

  // Classification of a type, stored in kind.
  private static final int typeKind_RootObject = 1; // Root element.
  private static final int typeKind_Delegate = 2;
  private static final int typeKind_Collection = 3; // Value-type-like or iterable type.
  private static final int typeKind_Object = 4;
  private static final int typeKind_Marker = 5;
  private static final int typeKind_GlyphRenderContext = 6;

  private TypeBase declaredType;
  private int kind;
  private String xmlName;
  private boolean nullable;
  private PatternFacet context;
  private MemberMapping parent;
  private MemberMapping itemMapping;
  private String dottedName;
  private String name;

  private TypeBase itemType;
  private boolean locked;

  public MemberMapping(TypeBase type, String xmlName, boolean isRootElement) {
    this(type, xmlName, isRootElement, null, null);
  }

  public MemberMapping(
      TypeBase type, String defaultXmlName, boolean isRootElement, MemberMapping parent, PatternFacet pattern) {
    // This default holds for every kind except Collection and Object, which recompute it at the
    // end of the constructor.
    this.nullable = true;

    if (type.isBoxed()) {
      throw new InvalidOperationException(
          "Generic type definition cannot be used in serialization. Only specific generic types can be used.");
    }

    this.parent = parent;
    this.context = pattern;
    this.declaredType = type;
    this.name = type.getName();
    this.dottedName = StringUtils2.replaceChar(type.getFullName(), '+', '.');

    // A root element is always typeKind_RootObject, whether or not the type is also a delegate, a
    // marker or a collection.
    if (isRootElement) {
      this.kind = typeKind_RootObject;
    } else {
      if (type.isDelegate()) {
        this.kind = typeKind_Delegate;
      } else {
        // The checks run in order and the first match wins, so a type compatible with both Marker
        // and TypedIterable is classified as a marker, not a collection.
        if (TypeUtil.typeOf(Marker.class).isCompatibleWith(type)) {
          this.kind = typeKind_Marker;
        } else if (TypeUtil.typeOf(GlyphRenderContext.class).isCompatibleWith(type)) {
          this.kind = typeKind_GlyphRenderContext;
        } else if (type.isValueTypeLike() || TypeUtil.typeOf(TypedIterable.class).isCompatibleWith(type)) {
          this.kind = typeKind_Collection;
        } else {
          this.kind = typeKind_Object;
        }
      }
    }

    // This must follow the kind assignment, because isCollection reads kind. For collections
    // getItemMapping resolves the item type here, so an unsupported collection fails during
    // construction and the name is built from the item mapping's xmlName.
    this.xmlName = isCollection() ? MapEntry.of(getItemMapping().xmlName) : defaultXmlName;

    if (this.kind == typeKind_Collection || this.kind == typeKind_Object) {
      // The result is non-nullable when the type is a generic instance, or when it is not
      // value-type-like, has no no-argument constructor and is neither an annotation type nor a
      // core type. For example, a plain class whose only constructor takes a String gets nullable
      // false.
      this.nullable =
          !(type.isGenericInstance()
              || (!type.isValueTypeLike()
                  && type.getConstructor(TypeBase.emptyTypes) == null
                  && !type.isAnnotationType()
                  && !type.isCoreType()));
    }
  }

  /**
   * Returns the first member from getDeclaredFields(20) that has exactly one parameter whose
   * getSize() is the int type. Members with null parameters are skipped, and null is returned when
   * nothing matches.
   */
  public static ExecutableMember2 findIndexer(TypeBase type) {
    for (ExecutableMember2 member : type.getDeclaredFields(20)) {
      ParameterInfo[] parameters = member.getParameters();
      if (parameters != null
          && parameters.length == 1
          && parameters[0].getSize() == TypeUtil.typeOf(int.class)) {
        return member;
      }
    }
    return null;
  }

  /**
   * Builds the missing-addItem error without throwing it. {0} is the interface name, {1} the item
   * type and {2} the offending type, all formatted with the invariant culture.
   */
  private static InvalidOperationException newAddMethodError(
      TypeBase type, String interfaceName, TypeBase itemType) {
    return new InvalidOperationException(
        StringUtils2.format(
            CallContext.invariantCulture(),
            StringUtils2.concatStrings(
                "To be XML serializable, types which inherit from {0} must have ",
                "an implementation of Add({1}) at all levels of their inheritance ",
                "hierarchy. {2} does not implement Add({1})."),
            interfaceName,
            itemType.getFullName(),
            type.getFullName()));
  }

  /**
   * Searches depth-first. A final type whose declaring type is TypedIterable-compatible yields its
   * first nested type when addItem accepts the nested types. Otherwise each interface is searched
   * recursively and the first non-null answer wins; null means the hierarchy has none.
   */
  static TypeBase findItemType(TypeBase type) {
    TypeBase itemType;
    if (type.isFinal()
        && // Sealed class.
        TypeUtil.typeOf(TypedIterable.class).isCompatibleWith(type.getDeclaringType4())) {
      TypeBase[] nested = type.getNestedTypes();
      if (type.getMethod("addItem", nested) != null) {
        return nested[0];
      }
    }

    for (TypeBase iface : type.getInterfaces()) {
      itemType = findItemType(iface);
      if (itemType != null) {
        return itemType;
      }
    }

    return null;
  }

  public final void setFrozen(boolean b) {
    this.locked = true;
  }

  public final String getXmlName() {
    return this.xmlName;
  }

  /**
   * The result is computed once and cached in itemType, and later calls return the cached value
   * without repeating the checks.
   */
  public final TypeBase getItemType() {
    if (this.declaredType == null) {
      throw new InvalidOperationException(
          "Property ListItemType is not supported for custom types");
    }

    if (this.itemType != null) {
      return this.itemType;
    }

    // Only typeKind_Collection has an item type; every other kind, including a root element,
    // throws here.
    if (this.kind != typeKind_Collection) {
      throw new InvalidOperationException(
          StringUtils2.concatStrings(declaredType.getFullName(), " is not a collection"));
    }

    TypeBase toAdd = null;
    if (declaredType.isValueTypeLike()) {
      this.itemType = declaredType.getEnclosingType();
    } else {
      // The item type lookup only runs for types that are not sized collections.
      if (TypeUtil.typeOf(SizedCollection.class).isCompatibleWith(declaredType)
          || (toAdd = findItemType(declaredType)) != null) {
        // A type compatible with CompareInfo is rejected even when an item type was found for it.
        if (TypeUtil.typeOf(CompareInfo.class).isCompatibleWith(declaredType)) {
          throw new NotSupportedException(
              StringUtils2.format(
                  CallContext.invariantCulture(),
                  StringUtils2.concatStrings(
                      "The type {0} is not supported because it implements",
                      " IDictionary."),
                  declaredType.getFullName()));
        }

        ExecutableMember2 indexer;
        // An item type from findItemType takes precedence over the indexer's owner.
        if (toAdd != null) {
          this.itemType = toAdd;
        } else if ((indexer = findIndexer(declaredType)) != null) {
          this.itemType = indexer.getOwner();
        } else {
          throw new InvalidOperationException(
              StringUtils2.concatStrings(
                  "You must implement a default accessor on ",
                  declaredType.getFullName(),
                  " because it inherits from ICollection"));
        }

        // addItem must accept exactly the resolved item type. The check runs after resolution so
        // the error message can name that type.
        if (declaredType.getMethod("addItem", new TypeBase[] {this.itemType}) == null) {
          throw newAddMethodError(declaredType, "ICollection", this.itemType);
        }
      } else {
        // A type that is neither a sized collection nor resolvable by findItemType falls back to
        // its iteration methods.
        MethodInvoker iteratorMethod =
            declaredType.getMethod("iterator", TypeBase.emptyTypes);

        if (iteratorMethod == null) {
          MethodInvoker[] methods = TypeUtil.typeOf(TypedIterable.class).getMethods();

          // The fallback looks up TypedIterable's single method by name on declaredType; if
          // TypedIterable has any other number of methods, iteratorMethod stays null.
          if (methods.length == 1) {
            String name = methods[0].getName();
            iteratorMethod =
                declaredType.invokeMethod(
                    name,
                    52,
                    null,
                    TypeBase.emptyTypes,
                    null);
          }
        }

        // The item type comes from the parent of the iterator's next member, and defaults to
        // Object when there is no next member.
        MethodInvoker nextMethod = iteratorMethod.getParent().getMember("next");

        if (nextMethod == null) {
          this.itemType = TypeUtil.typeOf(Object.class);
        } else {
          this.itemType = nextMethod.getParent();
        }

        if (declaredType.getMethod("addItem", new TypeBase[] {itemType}) == null) {
          throw newAddMethodError(declaredType, "IEnumerable", itemType);
        }
      }
    }
    return this.itemType;
  }

  public final boolean isCollection() {
    return this.kind == typeKind_Collection;
  }

  /**
   * Lazily creates the leaf mapping for the item type. getItemType throws for non-collection
   * kinds, so this only works when isCollection is true.
   */
  public final MemberMapping getItemMapping() {
    if (this.itemMapping == null && this.declaredType != null) {
      this.itemMapping = MapEntry.leafOf(getItemType());
    }
    return this.itemMapping;
  }

  public final TypeBase getDeclaredType() {
    return this.declaredType;
  }
}
