/*
 * Describes how one type is mapped for XML serialization. The constructor sorts the type into a
 * numeric kind, derives its names and works out whether it may be null. For a collection it also
 * resolves the item mapping up front. getItemMapping builds and caches a mapping through
 * TypeMappings.mappingOf from the result of getItemType. getItemType works the item type out once,
 * caches it, and requires an addItem method for it.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;
import app.arrays.StringHelper;
import app.arrays.TypeInfo;
import app.arrays.UnsupportedMethodException;
import app.collect.Types;
import app.reflect.member.ExecutableMember;
import app.reflect.member.MethodMember;
import app.reflect.member.ParameterInfo;
import app.text.collation.CultureInfo;
import app.collections2.ObjectCollection;
import app.reflect.member.MemberInfo2;
import xpath.expr.PatternFacet;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectMap;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;

final class XmlTypeMapping
{
	private String simpleName;
	private String fullName;
	private TypeInfo type;
	private String elementName;
	/**
	 * Set once in the constructor; isCollection treats only 3 as a collection.
	 */
	private int kind;
	private XmlTypeMapping itemMapping;
	private TypeInfo itemType;
	private XmlTypeMapping baseMapping;
	private PatternFacet member;
	private boolean nullable = true;
	private boolean marked;

	public XmlTypeMapping(TypeInfo type, String elementName, boolean elementAttribute)
	{
		this(type, elementName, elementAttribute, null, null);
	}

	public XmlTypeMapping(TypeInfo type, String elementName, boolean elementAttribute, XmlTypeMapping baseType, PatternFacet member)
	{
		if (type.isGenericParameter())
		{
			throw new InvalidStateException("Generic type definition cannot be used in serialization. Only specific generic types can be used.");
		}
		this.baseMapping = baseType;
		this.member = member;
		// type must be set before isCollection and getItemMapping run below, because getItemType
		// reads it.
		this.type = type;
		this.simpleName = type.getMemberName();
		// Nested-type separators are normalised, so a full name like Outer+Inner becomes
		// Outer.Inner.
		this.fullName = StringHelper.replaceChar(type.getFullName(), '+', '.');
		if (elementAttribute)
		{
			this.kind = 1;
		}
		else
		{
			// The checks run in order and the first match wins: a value type is always 2, and a
			// type compatible with MemberInfo2 or NodeImpl gets 5 or 6 even if it is also
			// iterable.
			if (type.isValueType())
			{
				this.kind = 2;
			}
			else if (Types.typeOf(MemberInfo2.class).isCompatibleWith(type))
			{
				this.kind = 5;
			}
			else if (Types.typeOf(NodeImpl.class).isCompatibleWith(type))
			{
				this.kind = 6;
			}
			else if (type.isArray() || Types.typeOf(ResettableIterable.class).isCompatibleWith(type))
			{
				this.kind = 3;
			}
			else
			{
				this.kind = 4;
			}
		}

		boolean isCollection = this.isCollection();
		XmlTypeMapping itemMap = isCollection ? this.getItemMapping() : null;
		// For collections the elementName argument is ignored and the name is derived from the
		// item mapping, so the item type is resolved here and any error from getItemType surfaces
		// during construction.
		this.elementName = isCollection ? TypeMappings.elementNameOf(itemMap.elementName) : elementName;

		int num1 = this.kind;
		if (num1 == 3 || num1 == 4)
		{
			// Only kinds 3 and 4 can clear the default of true. Example: an interface is never
			// nullable, and neither is a non-array class without a no-argument constructor unless
			// it is special-name or simple.
			this.nullable = !(type.isInterface() || (!type.isArray() && type.getConstructor(TypeInfo.emptyTypes) == null && !type.isSpecialName() && !type.isSimpleType()));
		}
	}

	/**
	 * Fills the interface name, the item type's full name and the collection's full name into {0},
	 * {1} and {2}, formatted with the current culture.
	 */
	private static InvalidStateException createAddMethodError(TypeInfo type, String interfaceName, TypeInfo itemType)
	{
		return new InvalidStateException(StringHelper.format(CultureInfo.getCurrent(), StringHelper.concatStrings("To be XML serializable, types which inherit from {0} must have ", "an implementation of Add({1}) at all levels of their inheritance ", "hierarchy. {2} does not implement Add({1})."), interfaceName, itemType.getFullName(), type.getFullName()));
	}

	// Finds a property indexed by a single int parameter.
	public static ExecutableMember findIntIndexer(TypeInfo type)
	{
		for (ExecutableMember property : type.getProperties(20))
		{
			ParameterInfo[] parameters = property.getIndexParameters();
			// The first property with exactly one index parameter of type int wins, compared by
			// identity; null when none match.
			if (parameters != null && parameters.length == 1 && parameters[0].getParameterType() == Types.typeOf(int.class))
			{
				return property;
			}
		}
		return null;
	}

	// Searches the type and its interfaces for a generic iterable whose item type has an addItem method.
	static TypeInfo findEnumerableItemType(TypeInfo type)
	{
		// Needs an addItem method taking all the generic arguments but returns only the first
		// argument; otherwise the interfaces are searched depth-first and the first hit wins.
		if (type.isGenericType() && Types.typeOf(ResettableIterable.class).isCompatibleWith(type.getGenericTypeDefinition()))
		{
			TypeInfo[] arguments = type.getGenericArguments();
			if (type.getMethodWithTypes("addItem", arguments) != null)
			{
				return arguments[0];
			}
		}
		TypeInfo[] interfaces = type.getInterfaces();
		for (TypeInfo iface : interfaces)
		{
			TypeInfo found = findEnumerableItemType(iface);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	public final void setMarked(boolean value)
	{
		this.marked = value;
	}

	public final TypeInfo getType()
	{
		return this.type;
	}

	public final boolean isCollection()
	{
		int num = this.kind;
		return num == 3;
	}

	public final String getElementName()
	{
		return this.elementName;
	}

	/**
	 * Non-collections throw; arrays take their element type, and every other path must also find
	 * addItem(item type) or throw.
	 */
	public final TypeInfo getItemType()
	{
		TypeInfo type = this.type;
		if (type == null)
		{
			throw new InvalidStateException("Property ListItemType is not supported for custom types");
		}
		TypeInfo itemType = this.itemType;
		if (itemType != null)
		{
			return this.itemType;
		}
		TypeInfo type2 = null;
		if (!this.isCollection())
		{
			throw new InvalidStateException(StringHelper.concatStrings(this.type.getFullName(), " is not a collection"));
		}
		if (type.isArray())
		{
			this.itemType = this.type.getArrayElementType();
		}
		else if (!Types.typeOf(ObjectCollection.class).isCompatibleWith(this.type) && (type2 = findEnumerableItemType(this.type)) == null)
		{
			// Reached when the type is not an ObjectCollection and no generic iterable with
			// addItem was found; the item type becomes the return type of the iterator's next
			// method, or Object if there is none.
			MethodMember iterator = this.type.getMethodWithTypes("iterator", TypeInfo.emptyTypes);
			if (iterator == null)
			{
				MethodMember[] methods = Types.typeOf(ResettableIterable.class).getMethods();
				// If ResettableIterable declares exactly one method, that method's name is looked
				// up on the type in place of iterator.
				if (methods.length == 1)
				{
					String methodName = methods[0].getMemberName();
					iterator = this.type.getMethodWithFlags(methodName, 52, null, TypeInfo.emptyTypes, null);
				}
			}
			MethodMember next = iterator.getReturnType().getMethodByName("next");
			this.itemType = next == null ? Types.typeOf(Object.class) : next.getReturnType();
			if (this.type.getMethodWithTypes("addItem", new TypeInfo[]
					{
							this.itemType
					}) == null)
			{
				throw createAddMethodError(this.type, "IEnumerable", this.itemType);
			}
		}
		else
		{
			// Reached for ObjectCollection types or when the enumerable search succeeded; for
			// ObjectCollection, type2 stays null because the short-circuit skipped the search, so
			// the int indexer decides the item type.
			if (Types.typeOf(ObjectMap.class).isCompatibleWith(this.type))
			{
				throw new UnsupportedMethodException(StringHelper.format(CultureInfo.getCurrent(), StringHelper.concatStrings("The type {0} is not supported because it implements", " IDictionary."), this.type.getFullName()));
			}
			if (type2 != null)
			{
				this.itemType = type2;
			}
			else
			{
				ExecutableMember member = findIntIndexer(this.type);
				if (member == null)
				{
					throw new InvalidStateException(StringHelper.concatStrings("You must implement a default accessor on ", this.type.getFullName(), " because it inherits from ICollection"));
				}
				this.itemType = member.getDeclaringType3();
			}
			if (this.type.getMethodWithTypes("addItem", new TypeInfo[]
					{
							this.itemType
					}) == null)
			{
				throw createAddMethodError(this.type, "ICollection", this.itemType);
			}
		}

		return this.itemType;
	}

	public final XmlTypeMapping getItemMapping()
	{
		if (this.itemMapping == null && this.type != null)
		{
			this.itemMapping = TypeMappings.mappingOf(this.getItemType());
		}
		return this.itemMapping;
	}

}
 // XmlTypeMapping
