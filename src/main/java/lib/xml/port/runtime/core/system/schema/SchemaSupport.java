/*
 * Static helpers for reading an XML Schema. They parse attribute values from a SchemaReader
 * (whitespace lists, QNames, derivation flags and the use, form and processContents keywords),
 * register named objects and ids, merge attribute declarations and group references into a
 * BindingMap, and compare typed values. The keyword parsers switch on positions in the shared
 * KEYWORDS table, so the order of that table is part of their contract. Parsers that take a
 * one-slot SystemException array clear it first and report errors there along with a fallback
 * result. Errors tied to a schema node are appended to a MapEntry through that node's appendChild.
 * The static allowDuplicates setting changes how both collectAttributes and addSchemaObject treat
 * repeated names.
 */
package lib.xml.port.runtime.core.system.schema;

import java.util.Iterator;
import app.collect.CodePageEncoding;
import app.collect.StringIndex;
import app.collect.Types;
import app.arrays.Adapter;
import app.arrays.ConvertUtil;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.SystemException;
import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import xml.schema.collections.KeyValueTable;
import xml.schema.model.AnyType;
import xml.schema.model.AttributeGroupRef;
import xml.schema.model.BaseFunctionExpr;
import xml.schema.model.BaseValue;
import xml.schema.model.BindingMap;
import xml.schema.model.BitReader2;
import xml.schema.model.BooleanType;
import xml.schema.model.CharStringSource;
import xml.schema.model.Color2;
import xml.schema.model.DatatypeBase;
import xml.schema.model.DateType;
import xml.schema.model.DayTimeType;
import xml.schema.model.DecimalType;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementDecl;
import xml.schema.model.DoubleType;
import xml.schema.model.FloatType;
import xml.schema.model.FontFactory;
import xml.schema.model.IntegerType;
import xml.schema.model.LongComparator;
import xml.schema.model.MapEntry;
import xml.schema.model.NCNameType;
import xml.schema.model.NCNameType2;
import xml.schema.model.NameFunction;
import xml.schema.model.NodeKind;
import xml.schema.model.NodeList2;
import xml.schema.model.NodeRegistry;
import xml.schema.model.NotImplementedArrayException;
import xml.schema.model.ResolveOptions;
import xml.schema.model.ResolverStream;
import xml.schema.model.SchemaNode;
import xml.schema.model.SchemaReader;
import xml.schema.model.StringType;
import xml.schema.model.TimeType;
import xml.schema.model.ValueConverter;
import xml.schema.model.Wildcard;
import xml.schema.model.XmlNode;
import xml.schema.model.XmpQualifier;

public final class SchemaSupport
{

  /**
   * Bit value 6 combines extension (2) and restriction (4), using the bit values that
   * parseDerivationFlags assigns.
   */
  static int defaultDerivation = 6;

  static int defaultBlock = 6;

  /**
   * When true, collectAttributes skips attribute uses whose use code is 2, and addSchemaObject
   * lets a later clean entry replace an earlier one instead of reporting a duplicate.
   */
  static boolean allowDuplicates = true;

  /**
   * 6 | 1 is 7, which adds substitution (1) to extension and restriction.
   */
  static int defaultFinal = 6 | 1;

  /**
   * The switches below use positions in this table as case labels. 0 to 3 are checked in the XPath
   * datatypes namespace and 4 to 0x30 in the XML Schema namespace. 0x32 to 0x37 are derivation
   * keywords, 0x38 and 0x39 are form values, 0x3B and 0x3C are processContents values and 0x3D to
   * 0x3F are use values. Inserting or removing an entry shifts every later index.
   */
  private static final StringIndex KEYWORDS = new StringIndex(
      "anyAtomicType",
      "untypedAtomic",
      "dayTimeDuration",
      "yearMonthDuration",
      "anySimpleType",
      "duration",
      "dateTime",
      "time",
      "date",
      "gYearMonth",
      "gYear",
      "gMonthDay",
      "gDay",
      "gMonth",
      "boolean",
      "base64Binary",
      "hexBinary",
      "float",
      "double",
      "anyURI",
      "QName",
      "NOTATION",
      "string",
      "normalizedString",
      "token",
      "language",
      "Name",
      "NCName",
      "",
      "IDREF",
      "IDREFS",
      "ENTITY",
      "ENTITIES",
      "NMTOKEN",
      "NMTOKENS",
      "decimal",
      "integer",
      "nonPositiveInteger",
      "negativeInteger",
      "nonNegativeInteger",
      "unsignedLong",
      "unsignedInt",
      "unsignedShort",
      "unsignedByte",
      "positiveInteger",
      "long",
      "int",
      "short",
      "byte",
      "",
      "#all",
      "substitution",
      "extension",
      "restriction",
      "list",
      "union",
      "qualified",
      "unqualified",
      "",
      "strict",
      "skip",
      "optional",
      "prohibited",
      "required" );


  /**
   * Splits on the four XML whitespace characters (tab, LF, CR, space) and drops empty tokens; null
   * or empty input yields an empty array. Example "a  b": the first space closes token "a" at
   * index 1, token "b" starts at 3 and is added after the loop, which gives ["a","b"].
   */
  public static String[] splitList( String value )
  {
    if ( value == null || StringHelper.equalsNullSafe( value, StringHelper.EMPTY ) )
    {
      return new String[] {};
    }
    // The list is created only when a token is cut off, so a value without whitespace never needs
    // it.
    ObjectList list = null;
    int start = 0;
    boolean whitespace = true;
    for ( int i = 0; i < value.length(); i++ )
    {
      char c = value.charAt( i );
      if ( c == 0x9 || c == 0xA || c == 0xD || c == 0x20 )
      {
        if ( !whitespace )
        {
          if ( list == null )
          {
            list = new ObjectList();
          }
          // The substring is given as a start and a length, so i - start is the token length.
          list.addItem( StringHelper.substring( value, start, i - start ) );
        }
        whitespace = true;
      }
      else
      {
        if ( whitespace )
        {
          whitespace = false;
          start = i;
        }
      }
    }
    // If the scan is still inside a token that began at 0, no whitespace was seen at all, so the
    // original string is returned as the only element.
    if ( whitespace == false && start == 0 )
    {
      return new String[] { value };
    }
    // All-whitespace input reaches here with no list and ends as an empty array.
    if ( list == null )
    {
      list = new ObjectList();
    }
    // Adds the last token when the value does not end in whitespace; trailing whitespace has
    // already closed it inside the loop.
    if ( whitespace == false && start < value.length() )
    {
      list.addItem( start != 0 ? StringHelper.substringFrom( value, start ) : value );
    }
    Object array = SystemArray.getRawArray( list.toArrayOf( Types.classType( String.class ) ) );
    if ( !( array instanceof String[] ) )
    {
      return null;
    }
    return ( String[] ) array;
  }


  /**
   * Merges attribute declarations and attribute-group references from nodes into bindings,
   * resolving each one first and appending errors to entries; returns the sum of the resolveRef
   * counts. anyAttributeRef is a one-slot out parameter for the effective wildcard and needs at
   * least one element. With restrictionChecking, an attribute that isSameAttribute matches against
   * an already bound one is not registered again.
   */
  public static int collectAttributes( BindingMap bindings,
                                       MapEntry entries,
                                       SchemaNode baseInfo,
                                       NodeList2 nodes,
                                       Wildcard anyAttribute,
                                       Wildcard[] anyAttributeRef,
                                       NotImplementedArrayException referenced,
                                       boolean restrictionChecking )
  {
    int count = 0;
    // Seeds the out slot with the caller's own wildcard unless the slot is already filled.
    if ( anyAttribute != null && anyAttributeRef[ 0 ] == null )
    {
      anyAttributeRef[ 0 ] = anyAttribute;
    }
    // Holds the family names of direct attributes only, for the duplicate check; attributes that
    // come from groups are not added.
    ObjectList contained = new ObjectList();
    Iterator iterator = nodes.iterator();
    while ( iterator.hasNext() )
    {
      XmlNode node = ( XmlNode ) iterator.next();
      AttributeGroupRef attr_ref = null;
      FontFactory attr = null;
      if ( node instanceof AttributeGroupRef )
      {
        attr_ref = ( AttributeGroupRef ) node;
      }
      if ( attr_ref != null )
      {
        NotImplementedArrayException attr_group;
        // The group being defined is matched by name, so a reference to itself resolves to it
        // rather than going through the schema's lookup.
        if ( referenced != null && ObjectHelper.objectEquals( attr_ref.getRefName(),
                                                      referenced.getQualifiedName() ) )
        {
          attr_group = referenced;
        }
        else
        {
          attr_group = ( NotImplementedArrayException ) baseInfo.getArrays().get( attr_ref.getRefName() );
        }
        if ( attr_group == null )
        {
          // A missing group is reported only when baseInfo is not flagged; in either case the
          // reference is skipped.
          if ( !baseInfo.flagged )
          {
            attr_ref.appendChild( entries, StringHelper.concatObjects(
                "Referenced attribute group ",
                attr_ref.getRefName(), " was not found in the corresponding schema." ) );
          }
          continue;
        }
        // inRecursion stays set while the group resolves, so a group that is reached again through
        // its own references is reported instead of looping.
        if ( attr_group.inRecursion )
        {
          attr_group.appendChild( entries,
              "Attribute group recursion was found: " + attr_ref.getRefName() );
          continue;
        }
        // The finally clause clears the flag even if resolveRef throws, so later references to the
        // group are not misreported as recursion.
        try
        {
          attr_group.inRecursion = true;
          count += attr_group.resolveRef( entries, baseInfo );
        }
        finally
        {
          attr_group.inRecursion = false;
        }
        // A group's wildcard fills the out slot only when the caller passed no wildcard of its
        // own.
        if ( attr_group.getAnyAttribute() != null && anyAttribute == null )
        {
          anyAttributeRef[ 0 ] = attr_group.getAnyAttribute();
        }
        Iterator uses = attr_group.getAttributeUses().iterator();
        while ( uses.hasNext() )
        {
          FontFactory attr2 = ( FontFactory ) ( ( KeyValueEntry ) uses.next() ).getValue();
          // 2 is the code parseUse assigns to prohibited; such uses are not bound while
          // allowDuplicates is set.
          if ( allowDuplicates && attr2.getUse() == 2 )
          {
            continue;
          }
          // Uses with a non-empty ref name are registered under that name, unless restriction
          // checking finds an equal attribute already bound there; in that case the family-name
          // check below decides.
          if ( attr2.getRefName() != null &&
              !attr2.getRefName().isEmpty() &&
              ( !restrictionChecking || !isSameAttribute( attr2,
                                                          Types.castTo(
                                                              bindings.get(
                                                                  attr2.getRefName() ),
                                                              FontFactory.class ) ) ) )
          {
            addSchemaObject( bindings, attr2, attr2.getRefName(), entries );
            continue;
          }
          // Under restriction checking, an attribute equal to the one already bound under its
          // family name is left as it is.
          if ( restrictionChecking )
          {
            FontFactory target = Types.castTo( bindings.get( attr2.getFamilyName() ),
                                               FontFactory.class );
            if ( isSameAttribute( attr2, target ) )
            {
              continue;
            }
          }
          addSchemaObject( bindings, attr2, attr2.getFamilyName(), entries );
        }
        // The group is handled, so the node is not also examined as an attribute or a wildcard.
        continue;
      }
      if ( node instanceof FontFactory )
      {
        attr = ( FontFactory ) node;
      }
      if ( attr != null )
      {
        count += attr.resolveRef( entries, baseInfo );
        // A duplicate family name is reported, but the attribute is still processed, so the later
        // one can still replace the earlier one in bindings.
        if ( contained.contains( attr.getFamilyName() ) )
        {
          attr.appendChild( entries, StringHelper.formatMessage(
              "Duplicate attributes was found for '{0}'", attr.getFamilyName() ) );
        }
        contained.addItem( attr.getFamilyName() );
        if ( allowDuplicates && attr.getUse() == 2 )
        {
          continue;
        }
        if ( attr.getRefName() != null &&
            !attr.getRefName().isEmpty() &&
            ( !restrictionChecking || !isSameAttribute( attr,
                                                        Types.castTo(
                                                            bindings.get( attr.getRefName() ),
                                                            FontFactory.class ) ) ) )
        {
          addSchemaObject( bindings, attr, attr.getRefName(), entries );
          continue;
        }
        if ( restrictionChecking )
        {
          FontFactory target = Types.castTo( bindings.get( attr.getFamilyName() ),
                                             FontFactory.class );
          if ( isSameAttribute( attr, target ) )
          {
            continue;
          }
        }
        addSchemaObject( bindings, attr, attr.getFamilyName(), entries );
        continue;
      }
      // Any other node is cast to Wildcard, so only wildcard nodes may reach here while the caller
      // passes anyAttribute. It is the caller's wildcard that gets resolved, not the node; without
      // one, such nodes are ignored.
      if ( anyAttribute != null )
      {
        anyAttributeRef[ 0 ] = ( Wildcard ) node;
        anyAttribute.resolveRef( entries, baseInfo );
      }
    }
    return count;
  }


  /**
   * Adds one flag bit to flags. The flag must share a bit with mask unless mask is 0xff, and it
   * must not already be set. Example: with mask 6 and flags 2, flag 4 gives 6, while repeating
   * flag 2 throws because it is already specified.
   */
  private static int setFlag( int flags,
                              int flag,
                              int mask )
  {
    if ( ( flag & mask ) == 0 && mask != 0xff )
    {
      throw new OutOfRangeException( StringHelper.concatStrings(
                                     Adapter.describe(
                                         IntegerType.class,
                                         flag ),
                                     " is not allowed in this attribute." ) );
    }
    if ( ( flags & flag ) != 0 )
    {
      throw new OutOfRangeException( StringHelper.concatStrings(
                                     Adapter.describe(
                                         IntegerType.class,
                                         flag ),
                                     " is already specified in this attribute." ) );
    }
    return flags | flag;
  }


  /**
   * Compares two typed values. Null values are never equal, and a null type falls back to the
   * BaseValue instance. Float and double values compare numerically, and only against their own
   * family. Decimals compare by magnitude and then by subtype compatibility. All other values must
   * be equals() and then pass the type checks below.
   */
  public static boolean isEqualValue( DatatypeBase type1,
                                      Object value1,
                                      DatatypeBase type2,
                                      Object value2 )
  {
    if ( value1 == null || value2 == null )
    {
      return false;
    }
    type1 = type1 != null ? type1 : BaseValue.getInstance();
    type2 = type2 != null ? type2 : BaseValue.getInstance();
    // Compared by identity with the type info of specific classes below, rather than through
    // instanceof.
    TypeInfo typeInfo2 = ObjectHelper.typeOf( type2 );
    if ( type1 instanceof FloatType )
    {
      if ( type2 instanceof FloatType )
      {
        // Primitive ==, so NaN never equals itself and 0.0 equals -0.0.
        return ConvertUtil.toFloat( value1 ) == ConvertUtil.toFloat( value2 );
      }
      return false;
    }
    if ( type1 instanceof DoubleType )
    {
      if ( type2 instanceof DoubleType )
      {
        return ConvertUtil.toDouble( value1 ) == ConvertUtil.toDouble( value2 );
      }
      return false;
    }
    if ( type1 instanceof DecimalType )
    {
      if ( type2 instanceof DecimalType )
      {
        // Equality goes through compareTo, so values equal in magnitude match even when their
        // representations differ.
        if ( ConvertUtil.toDecimal( value1 ).compareTo( ConvertUtil.toDecimal( value2 ) ) == 0 )
        {
          // Equal numbers still differ when the types are incompatible. Each branch accepts its
          // own kind or exactly DecimalType or DateType, and the DayTimeType and LongComparator
          // branches also accept TimeType. Decimal types outside these branches accept any decimal
          // type2.
          if ( type1 instanceof BaseFunctionExpr )
          {
            return type2 instanceof BaseFunctionExpr ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DecimalType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DateType.class );
          }
          if ( type1 instanceof DayTimeType )
          {
            return type2 instanceof DayTimeType ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DecimalType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DateType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( TimeType.class );
          }
          if ( type1 instanceof LongComparator )
          {
            return type2 instanceof LongComparator ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DecimalType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DateType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( TimeType.class );
          }
          if ( type1 instanceof TimeType )
          {
            return type2 instanceof TimeType ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DecimalType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DateType.class );
          }
          if ( type1 instanceof AnyType )
          {
            return type2 instanceof AnyType ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DecimalType.class ) ||
                typeInfo2 == CodePageEncoding.getTypeInfo( DateType.class );
          }
          return true;
        }
      }
      return false;
    }
    // From here on the values must be equals(), whatever their types.
    if ( !value1.equals( value2 ) )
    {
      return false;
    }
    // Among NodeKind types, StringType, BooleanType and NameFunction reject each other, as do
    // NCNameType and NCNameType2; every other pair of NodeKind types counts as equal.
    if ( type1 instanceof NodeKind )
    {
      if ( !( type2 instanceof NodeKind ) )
      {
        return false;
      }
      if ( type1 instanceof StringType &&
          ( type2 instanceof BooleanType || type2 instanceof NameFunction ) )
      {
        return false;
      }
      if ( type2 instanceof StringType &&
          ( type1 instanceof BooleanType || type1 instanceof NameFunction ) )
      {
        return false;
      }
      if ( type1 instanceof NameFunction &&
          ( type2 instanceof BooleanType || type2 instanceof StringType ) )
      {
        return false;
      }
      if ( type2 instanceof NameFunction &&
          ( type1 instanceof BooleanType || type1 instanceof StringType ) )
      {
        return false;
      }
      if ( type1 instanceof NCNameType2 &&
          type2 instanceof NCNameType )
      {
        return false;
      }
      if ( type1 instanceof NCNameType &&
          type2 instanceof NCNameType2 )
      {
        return false;
      }
    }
    else
    {
      // Non-NodeKind types must be the very same instance.
      return type1 == type2;
    }
    return true;
  }


  /**
   * Turns the reader's current value into a bit set: substitution 1, extension 2, restriction 4,
   * list 8, union 0x10 and #all 0xFF, each checked against allowed by setFlag. ex[0] is cleared
   * and then holds any error. Unknown tokens are reported together, but the valid ones are still
   * returned. Example: "extension restriction" with allowed 6 gives 6.
   */
  public static int parseDerivationFlags( SchemaReader reader,
                                          SystemException[] ex,
                                          String flagName,
                                          int allowed )
  {
    ex[ 0 ] = null;
    try
    {
      String value = reader.getValue();

      // #all must stand alone: "#all extension" sets the error and returns 0xFF without parsing
      // further.
      if ( StringHelper.indexOfOrdinal( value, "#all" ) != -1 &&
          !"#all".equals( StringHelper.trimWhitespace( value ) ) )
      {
        ex[ 0 ] = new SystemException( StringHelper.concatStrings(
            value, " is not a valid value for ",
            flagName, ". #all if present must be the only value" ) );
        return 0xFF;
      }

      String[] split_value = splitList( value );
      int flags = 0;
      String invalidFlags = "";
      // Tokens come from splitList, so an empty value gives 0 with no error.
      for ( int i = 0, len = split_value.length; i < len; i++ )
      {
        String flag = split_value[ i ];
        switch ( KEYWORDS.indexOf( flag ) )
        {
          case 0x31:
            flags = setFlag( flags, 0, allowed );
            break;
          case 0x32:
            flags = setFlag( flags, 0xFF, allowed );
            break;
          case 0x33:
            flags = setFlag( flags, 1, allowed );
            break;
          case 0x34:
            flags = setFlag( flags, 2, allowed );
            break;
          case 0x35:
            flags = setFlag( flags, 4, allowed );
            break;
          case 0x36:
            flags = setFlag( flags, 8, allowed );
            break;
          case 0x37:
            flags = setFlag( flags, 0x10, allowed );
            break;
          default:
            // Each unknown token is appended with a trailing space, which also separates the list
            // from the message text added below.
            invalidFlags = StringHelper.concat( invalidFlags,
                                                StringHelper.concatStrings(
                                                    flag, " " ) );
            break;
        }
      }

      if ( !"".equals( invalidFlags ) )
      {
        ex[ 0 ] = new SystemException( StringHelper.concatStrings(
            invalidFlags, "is/are not valid values for ", flagName ) );
      }
      return flags;
    }
    catch ( SystemException excp )
    {
      // A SystemException caught while parsing is handed back through ex, and the result is 0x100,
      // which lies outside every combination of the bits above.
      ex[ 0 ] = excp;
      return 0x100;
    }
  }


  /**
   * strict gives 3 and skip gives 1. Unmatched values leave the result at 0 and set ex[0].
   */
  public static int parseProcessContents( SchemaReader reader,
                                          SystemException[] ex )
  {
    ex[ 0 ] = null;
    int result = 0;
    String value = reader.getValue();
    switch ( KEYWORDS.indexOf( value ) )
    {
      case 0x3a:
        result = 2;
        break;
      case 0x3b:
        result = 3;
        break;
      case 0x3c:
        result = 1;
        break;
      default:
        ex[ 0 ] = new SystemException(
            "only lax , strict or skip are valid values for processContents" );
        break;
    }
    return result;
  }


  /**
   * Finds what governs the attribute name on parent. A declared binding comes first; otherwise the
   * parent's wildcard is considered if it admits ns. Code 1 (skip in parseProcessContents) returns
   * the wildcard at once. Otherwise a global attribute declaration from currentInfo's type map
   * wins, and failing that, code 2 returns the wildcard. Any other code with no declaration gives
   * null.
   */
  public static XmlNode resolveAttribute( String ns,
                                          NodeRegistry currentInfo,
                                          ElementDecl parent,
                                          BitReader2 name )
  {
    XmlNode result = null;
    // The assignment inside the condition keeps the found binding for the early return.
    if ( ( result = parent.getBindings().get( name ) ) != null )
    {
      return result;
    }
    if ( parent.getWildcard() == null )
    {
      return null;
    }
    FontFactory attrDecl = null;
    Wildcard wild = parent.getWildcard();
    boolean present = wild.allowsNamespace( ns );

    if ( !present )
    {
      return null;
    }
    if ( parent.getWildcard().getProcessContents() == 1 )
    {
      return parent.getWildcard();
    }
    XmlNode found = currentInfo.getTypeMap().get( name );
    if ( found instanceof FontFactory )
    {
      attrDecl = ( FontFactory ) found;
    }
    if ( attrDecl != null )
    {
      return attrDecl;
    }
    if ( parent.getWildcard().getProcessContents() == 2 )
    {
      return parent.getWildcard();
    }
    return null;
  }


  /**
   * Splits v into at most two parts and requires each part to be an NCName. Two parts are a prefix
   * and a local name; one part is a local name in the default namespace, taken from
   * lookupNamespace(""). Failures set ex[0] and return BitReader2.EMPTY rather than null, so
   * callers must check ex[0].
   */
  public static BitReader2 parseQNameValue( SchemaReader reader,
                                          String v,
                                          SystemException[] ex )
  {
    ex[ 0 ] = null;
    String[] items = StringHelper.splitChars( v, new char[] {}, 2 );
    boolean ncNames = true;
    for ( String ncName : items )
    {
      if ( !CharStringSource.isNCName( ncName ) )
      {
        ncNames = false;
        break;
      }
    }
    if ( ncNames )
    {
      items = StringHelper.splitChars( v, new char[] {}, 2 );
      String ns = null;
      String name = null;
      if ( items.length == 2 )
      {
        ns = reader.lookupNamespace( items[ 0 ] );
        // An unknown prefix is an error, not a fallback to no namespace.
        if ( ns == null )
        {
          ex[ 0 ] = new SystemException( StringHelper.concatStrings(
              "Namespace Prefix '",
              items[ 0 ],
              "could not be resolved" ) );
          return BitReader2.EMPTY;
        }
        name = items[ 1 ];
      }
      else
      {
        ns = reader.lookupNamespace( "" );
        name = items[ 0 ];
      }
      // The constructor takes the local name first and the namespace second.
      return new BitReader2( name, ns );
    }
    ex[ 0 ] = new SystemException( StringHelper.concatStrings(
        v,
        " is an invalid QName. Either name or namespace is not a NCName" ) );
    return BitReader2.EMPTY;
  }


  /**
   * Records value in ids as an id owned by node; a null value is ignored. A value that is not an
   * NCName, or an id already present, appends an error to node, and the first owner stays in the
   * table.
   */
  public static void registerId( String value,
                                 XmlNode node,
                                 KeyValueTable ids,
                                 MapEntry ex )
  {
    if ( value == null )
    {
      return;
    }

    String error;
    if ( !CharStringSource.isNCName( value ) )
    {
      error = StringHelper.concatStrings(
          value,
          " is not a valid id attribute" );
    }
    else
    {
      if ( !ids.containsKey( value ) )
      {
        ids.put2( value, node );
        return;
      }
      error = StringHelper.concatStrings(
          "Duplicate id attribute ",
          value );
    }
    node.appendChild( ex, error );
  }


  /**
   * optional gives 1, prohibited 2 and required 3; any other value leaves the result at 0 and sets
   * ex[0]. collectAttributes tests getUse() against 2.
   */
  public static int parseUse( SchemaReader reader, SystemException[] ex )
  {
    ex[ 0 ] = null;
    int result = 0;
    String v = reader.getValue();
    switch ( KEYWORDS.indexOf( v ) )
    {
      case 0x3D:
        result = 1;
        break;
      case 0x3E:
        result = 2;
        break;
      case 0x3F:
        result = 3;
        break;
      default:
        ex[ 0 ] = new SystemException(
            "only optional , prohibited or required are valid values for use" );
        break;
    }
    return result;
  }


  /**
   * Constant true; no input is inspected.
   */
  public static boolean isTrue()
  {
    return true;
  }


  /**
   * In the XPath datatypes namespace, only the first four table entries count (anyAtomicType to
   * yearMonthDuration). In the XML Schema namespace, entries 4 through 0x30 count, from
   * anySimpleType to byte. Any other namespace, or a name at another position, gives false.
   */
  public static boolean isBuiltInType( BitReader2 name )
  {
    if ( "http://www.w3.org/2003/11/xpath-datatypes".equals( name.getNamespace() ) )
    {
      int index = KEYWORDS.indexOf( name.getName() );
      return index == 0 || index == 1 || index == 2 || index == 3;
    }

    if ( "http://www.w3.org/2001/XMLSchema".equals( name.getNamespace() ) )
    {
      switch ( KEYWORDS.indexOf( name.getName() ) )
      {
        case 0x04:
        case 0x05:
        case 0x06:
        case 0x07:
        case 0x08:
        case 0x09:
        case 0x0A:
        case 0x0B:
        case 0x0C:
        case 0x0D:
        case 0x0E:
        case 0x0F:
        case 0x10:
        case 0x11:
        case 0x12:
        case 0x13:
        case 0x14:
        case 0x15:
        case 0x16:
        case 0x17:
        case 0x18:
        case 0x19:
        case 0x1A:
        case 0x1B:
        case 0x1C:
        case 0x1D:
        case 0x1E:
        case 0x1F:
        case 0x20:
        case 0x21:
        case 0x22:
        case 0x23:
        case 0x24:
        case 0x25:
        case 0x26:
        case 0x27:
        case 0x28:
        case 0x29:
        case 0x2A:
        case 0x2B:
        case 0x2C:
        case 0x2D:
        case 0x2E:
        case 0x2F:
        case 0x30:
          return true;
      }
    }

    return false;
  }


  /**
   * Reads the reader's value as a boolean; a conversion failure is stored in ex[0] and false is
   * returned.
   */
  public static boolean isNameValid( SchemaReader reader, SystemException[] ex )
  {
    ex[ 0 ] = null;
    boolean result = false;
    try
    {
      result = ValueConverter.toBoolean( reader.getValue() );
    }
    catch ( SystemException exc )
    {
      ex[ 0 ] = exc;
    }
    return result;
  }


  /**
   * False for names that start with "##", true otherwise.
   */
  public static boolean isNotDoubleHash( String name )
  {
    return !StringHelper.startsWithOrdinal( name, "##" );
  }


  public static boolean isValidIdentifier( String name )
  {
    return CharStringSource.isNCName( name );
  }


  /**
   * Registers node under name and settles clashes by the dirty flag. A dirty node takes the slot
   * and keeps the previous entry as its sibling; a dirty existing entry keeps the slot and takes
   * the new node as its sibling. Each node holds at most one sibling, so a second clash is
   * reported on node. Between two clean nodes, the later replaces the earlier when allowDuplicates
   * is set; otherwise an error is appended.
   */
  public static void addSchemaObject( BindingMap map,
                                      XmlNode node,
                                      BitReader2 name,
                                      MapEntry ex )
  {
    if ( map.containsKey( name ) )
    {
      if ( node.dirty )
      {
        if ( node.sibling != null )
        {
          node.appendChild( ex, StringHelper.formatMessage(
              "Named item {0} was already contained in the schema object table.",
              name ) );
        }
        else
        {
          node.sibling = map.get( name );
        }
        // The replacement happens even when the error was reported, so the dirty node always ends
        // up in the map.
        map.put( name, node );
      }
      else if ( map.get( name ).dirty )
      {
        if ( map.get( name ).sibling != null )
        {
          node.appendChild( ex, StringHelper.formatMessage(
              "Named item {0} was already contained in the schema object table.",
              name ) );
        }
        else
        {
          map.get( name ).sibling = node;
        }
      }
      else if ( !allowDuplicates )
      {
        node.appendChild( ex, StringHelper.formatMessage(
            "Named item {0} was already contained in the schema object table. {1}",
            name, "" ) );
      }
      else
      {
        map.put( name, node );
      }
    }
    else
    {
      map.put( name, node );
    }
  }


  /**
   * qualified gives 1 and unqualified 2; anything else leaves the result at 0 and sets ex[0].
   */
  public static int parseForm( SchemaReader reader, SystemException[] ex )
  {
    ex[ 0 ] = null;
    int result = 0;
    String v = reader.getValue();
    switch ( KEYWORDS.indexOf( v ) )
    {
      case 0x38:
        result = 1;
        break;
      case 0x39:
        result = 2;
        break;
      default:
        ex[ 0 ] = new SystemException(
            "only qualified or unqulified is a valid value" );
        break;
    }
    return result;
  }


  /**
   * Parses the reader's current value as a QName, with the same rules and error reporting as
   * parseQNameValue.
   */
  public static BitReader2 parseQNameAttribute( SchemaReader reader,
                                              SystemException[] ex )
  {
    return parseQNameValue( reader, reader.getValue(), ex );
  }


  /**
   * Constant true, like isTrue.
   */
  public static boolean isAlwaysTrue()
  {
    return true;
  }


  /**
   * Stores the reader's current attribute on node in one of three ways. An attribute with no
   * namespace URI becomes a BitReader2 of prefix and value. One with an empty name becomes a
   * BitReader2 with an empty first part. Anything else becomes a namespaced attribute node in
   * attributeList. Only the last path rewrites arrayType values, and there the SystemException
   * from parseArrayType propagates.
   */
  public static void resolveArrayType( SchemaReader reader,
                                       Color2 node )
  {
    if ( "".equals( reader.getNamespaceUri() ) )
    {
      node.getAttributes().addItem( new BitReader2( reader.getPrefix(), reader.getValue() ) );
    }
    else if ( "".equals( reader.getName() ) )
    {
      node.getAttributes().addItem( new BitReader2( "", reader.getValue() ) );
    }
    else
    {
      // attributeList is created lazily, on first use.
      if ( node.attributeList == null )
      {
        node.attributeList = new ObjectList();
      }
      DocumentImpl factory = new DocumentImpl();
      XmpQualifier newAttr = factory.createAttributeWithNamespace( reader.getPrefix(),
                                                                   reader.getNamespaceUri() );
      newAttr.setValue( reader.getValue() );
      // The created attribute's own namespace and local name are tested, not the reader's.
      if ( "".equals( newAttr.getNamespaceUri() ) &&
          "arrayType".equals( newAttr.getLocalName() ) )
      {
        String[] ns = { null };
        String[] prefix = { "" };
        String[] local = { null };
        // parseArrayType fills ns with the type name and local with the dimensions.
        parseArrayType( newAttr.getValue(), ns, prefix, local );
        // Example: "t:int[3]" with t mapped to namespace N becomes "N:int[3]"; without a prefix it
        // stays "int[3]".
        String value = StringHelper.concatStrings(
            !"".equals( prefix[ 0 ] ) ? StringHelper.concatStrings(
                reader.lookupNamespace( prefix[ 0 ] ), ":" ) : prefix[ 0 ], ns[ 0 ],
            local[ 0 ] );
        newAttr.setValue( value );
      }
      node.attributeList.addItem( newAttr );
    }
  }


  /**
   * Splits a WSDL arrayType value (prefix:type[dimensions]) into its type name, namespace prefix
   * ("" when there is none) and dimensions.
   */
  private static void parseArrayType( String arrayType,
                                      String[] type,
                                      String[] prefix,
                                      String[] dimensions )
  {
    // The last colon separates the prefix, and the bracket is searched for only after it. Example:
    // "xsd:int[2,3]" gives prefix "xsd", type "int" and dimensions "[2,3]", while "int[]" gives
    // prefix "".
    int colon = arrayType.lastIndexOf( ':' );
    prefix[ 0 ] = colon == -1 ? "" : arrayType.substring( 0, colon );
    int bracket = arrayType.indexOf( '[', colon + 1 );
    // A value with no bracket after the type is rejected with a SystemException.
    if ( bracket == -1 )
    {
      throw new SystemException( "Cannot parse WSDL array type: " + arrayType );
    }
    type[ 0 ] = arrayType.substring( colon + 1, bracket );
    dimensions[ 0 ] = arrayType.substring( bracket );
  }


  /**
   * Null on either side is never the same. Schema types are compared by reference, form and use by
   * value, and the default and fixed values with null-safe string equality.
   */
  private static boolean isSameAttribute( FontFactory attr1,
                                          FontFactory attr2 )
  {
    return attr1 != null && attr2 != null && attr1.getSchemaType() == attr2.getSchemaType() &&
        attr1.getForm() == attr2.getForm() &&
        attr1.getUse() == attr2.getUse() &&
        StringHelper.equalsNullSafe( attr1.getDefaultValue(), attr2.getDefaultValue() ) &&
        StringHelper.equalsNullSafe( attr1.getFixedValue(), attr2.getFixedValue() );
  }


  /**
   * Returns the resolve options only when the reader is a ResolverStream; any other reader, or
   * null, gives null.
   */
  public static ResolveOptions getAnnotationOf( SchemaReader obj )
  {
    ResolverStream options = null;
    if ( obj instanceof ResolverStream )
    {
      options = ( ResolverStream ) obj;
    }
    if ( options != null )
    {
      return options.getResolveOptions();
    }
    return null;
  }
}
