/*
 * A simple type of a schema: the datatype its values have (getRank). read takes an xs:simpleType
 * element with the derivation that defines it: a restriction of a base type with its facets, a
 * list of an item type or a union of member types, each named or given inline. getType gives the
 * simple types XML Schema defines itself, by name. acceptVisitor finds the types the derivation
 * starts from; a restriction keeps the datatype of its base.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;

class RankNotSupportedException extends AbstractRecord {

    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The simple type all others derive from. */
    static final BitReader2 ANY_SIMPLE_TYPE = new BitReader2("anySimpleType", XSD);

    /** The local names of the simple types XML Schema defines. */
    private static final java.util.List<String> BUILT_IN_NAMES = java.util.Arrays.asList("anySimpleType", "string",
            "normalizedString", "token", "language", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES",
            "NMTOKEN", "NMTOKENS", "boolean", "decimal", "integer", "nonPositiveInteger", "negativeInteger",
            "nonNegativeInteger", "positiveInteger", "long", "int", "short", "byte", "unsignedLong", "unsignedInt",
            "unsignedShort", "unsignedByte", "float", "double", "base64Binary", "hexBinary", "anyURI", "QName",
            "NOTATION", "duration", "dateTime", "date", "time", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth");

    /** The built-in types handed out so far, one object for each name. */
    private static final java.util.Map<BitReader2, RankNotSupportedException> builtInTypes = new java.util.HashMap<BitReader2, RankNotSupportedException>();

    /** The derivation read: none, restriction, list, union. */
    static final int NONE = 0, RESTRICTION = 1, LIST = 2, UNION = 3;

    private DatatypeBase datatype;

    private int variety;

    /** The final attribute as written: the derivations the type refuses. */
    private String finalValue;

    /** The base type of a restriction or the item type of a list, by name; EMPTY when inline. */
    private BitReader2 baseTypeName = BitReader2.EMPTY;

    /** The member types of a union, by name. */
    private BitReader2[] memberTypeNames = new BitReader2[0];

    /** The types given inline: the base of a restriction, the item type of a list, union members. */
    private final NodeList2 inlineTypes = new NodeList2();

    private final NodeList2 facets = new NodeList2();

    /** The types the derivation starts from, as acceptVisitor found them. */
    private final java.util.List<XmlNode> baseTypes = new java.util.ArrayList<XmlNode>();

    public DatatypeBase getRank() {
        return datatype;
    }

    void setRank(DatatypeBase value) {
        datatype = value;
    }

    static boolean isBuiltInName(BitReader2 name) {
        return name != null && XSD.equals(name.getNamespace()) && BUILT_IN_NAMES.contains(name.getName());
    }

    /** The built-in simple type of that name; null for a name XML Schema does not define. */
    static RankNotSupportedException getType(BitReader2 name) {
        if (!isBuiltInName(name)) {
            return null;
        }
        synchronized (builtInTypes) {
            RankNotSupportedException type = builtInTypes.get(name);
            if (type == null) {
                type = new RankNotSupportedException();
                type.setName(name.getName());
                type.setQualifiedName(name);
                builtInTypes.put(name, type);
            }
            return type;
        }
    }

    static RankNotSupportedException getAnySimpleType() {
        return getType(ANY_SIMPLE_TYPE);
    }

    /**
     * Reads an xs:simpleType element: its id, name and final, an annotation and one restriction,
     * list or union. Another element is reported and skipped, and null is returned.
     */
    static RankNotSupportedException read(SchemaReader reader, MapEntry handler) {
        RankNotSupportedException type = new RankNotSupportedException();
        if (!SchemaHelper.readStart(reader, handler, type, "simpleType", "SimpleType")) {
            return null;
        }
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                type.setId(reader.getValue());
            } else if ("name".equals(reader.getName())) {
                type.setName(reader.getValue());
            } else if ("final".equals(reader.getName())) {
                type.finalValue = reader.getValue();
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, type, "simpleType");
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return type;
        }
        // 1: annotation may follow, 2: the derivation may follow, 3: all read
        int level = 1;
        while (reader.readNextElement()) {
            // 15 marks an end element.
            if (reader.getNodeType() == 15) {
                if (!"simpleType".equals(reader.getLocalName())) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :2: XmlSchemaSimpleType.Read, name=", reader.getName()), null);
                }
                break;
            }
            String name = reader.getLocalName();
            if (level <= 1 && "annotation".equals(name)) {
                Rect2 annotation = Rect2.read(reader, handler);
                if (annotation != null) {
                    type.setAnnotation(annotation);
                }
                level = 2;
            } else if (level <= 2 && ("restriction".equals(name) || "list".equals(name) || "union".equals(name))) {
                type.readDerivation(reader, handler, name);
                level = 3;
            } else {
                reader.raiseInvalidElementError();
            }
        }
        return type;
    }

    /**
     * Reads the restriction, list or union element: the base, itemType or memberTypes attribute,
     * then an annotation, the types given inline and, in a restriction, the facets.
     */
    private void readDerivation(SchemaReader reader, MapEntry handler, String element) {
        variety = "restriction".equals(element) ? RESTRICTION : "list".equals(element) ? LIST : UNION;
        String typeAttribute = variety == RESTRICTION ? "base" : variety == LIST ? "itemType" : "memberTypes";
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                continue;
            }
            if (typeAttribute.equals(reader.getName())) {
                SystemException[] failure = new SystemException[1];
                if (variety == UNION) {
                    String[] names = SchemaHelper.splitList(reader.getValue());
                    java.util.List<BitReader2> members = new java.util.ArrayList<BitReader2>();
                    for (String member : names) {
                        BitReader2 qname = SchemaHelper.readQName(reader, member, failure);
                        if (failure[0] != null) {
                            XmlNode.buildNode(handler, StringHelper.concatStrings(member, " is not a valid value for memberTypes attribute"), failure[0]);
                        } else {
                            members.add(qname);
                        }
                    }
                    memberTypeNames = members.toArray(new BitReader2[0]);
                } else {
                    baseTypeName = SchemaHelper.readQNameAttribute(reader, failure);
                    if (failure[0] != null) {
                        XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for ", typeAttribute, " attribute"), failure[0]);
                    }
                }
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, this, element);
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return;
        }
        boolean annotated = false;
        while (reader.readNextElement()) {
            if (reader.getNodeType() == 15) {
                break;
            }
            String name = reader.getLocalName();
            if (!annotated && inlineTypes.size() == 0 && facets.size() == 0 && "annotation".equals(name)) {
                Rect2.read(reader, handler);
                annotated = true;
            } else if ("simpleType".equals(name) && facets.size() == 0 && (variety == UNION || inlineTypes.size() == 0)) {
                RankNotSupportedException inline = read(reader, handler);
                if (inline != null) {
                    inlineTypes.add(inline);
                }
            } else if (variety == RESTRICTION && readFacet(reader, handler)) {
                continue;
            } else {
                reader.raiseInvalidElementError();
            }
        }
    }

    /** Reads the facet the reader stands on into facets; false when the element is no facet. */
    private boolean readFacet(SchemaReader reader, MapEntry handler) {
        String name = reader.getLocalName();
        SchemaFacet facet;
        if ("minExclusive".equals(name)) facet = MinExclusiveFacet.read(reader, handler);
        else if ("minInclusive".equals(name)) facet = MinInclusiveFacet.read(reader, handler);
        else if ("maxExclusive".equals(name)) facet = SchemaMaxExclusive.read(reader, handler);
        else if ("maxInclusive".equals(name)) facet = MaxInclusiveFacet.read(reader, handler);
        else if ("totalDigits".equals(name)) facet = TotalDigitsFacet.read(reader, handler);
        else if ("fractionDigits".equals(name)) facet = FractionDigitsFacet.read(reader, handler);
        else if ("length".equals(name)) facet = LengthFacet.read(reader, handler);
        else if ("minLength".equals(name)) facet = Value.read(reader, handler);
        else if ("maxLength".equals(name)) facet = Descriptor.read(reader, handler);
        else if ("enumeration".equals(name)) facet = EnumerationFacet.read(reader, handler);
        else if ("whiteSpace".equals(name)) facet = WhiteSpaceFacet.read(reader, handler);
        else if ("pattern".equals(name)) facet = PatternFacet.read(reader, handler);
        else return false;
        if (facet != null) {
            facets.add(facet);
        }
        return true;
    }

    @Override
    void attachParent(XmlNode parent) {
        super.attachParent(parent);
        for (java.util.Iterator it = inlineTypes.iterator(); it.hasNext();) {
            ((XmlNode) it.next()).attachParent(this);
        }
    }

    /**
     * A type declared at the top of the schema (its parent is the schema) is compiled under its
     * name; one given inline must have none. The inline types are compiled with it, and the derivation must name or give its
     * types.
     */
    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        if (getParent() instanceof SchemaNode) {
            super.countSubtree(handler, schema);
        } else {
            if (getName() != null) {
                appendChild(handler, "Name is prohibited in a local simpletype");
            }
            SchemaHelper.compileId(getId(), this, schema.getEntries(), handler);
            schema.values.copyTo(values);
        }
        for (java.util.Iterator it = inlineTypes.iterator(); it.hasNext();) {
            depth += ((XmlNode) it.next()).countSubtree(handler, schema);
        }
        if (variety == NONE) {
            appendChild(handler, "simpleType must have one of restriction, list or union");
        } else if (variety != UNION && baseTypeName.isEmpty() == (inlineTypes.size() == 0)) {
            appendChild(handler, variety == RESTRICTION ? "Either base or simpleType must be present, not both"
                    : "Either itemType or simpleType must be present, not both");
        } else if (variety == UNION && memberTypeNames.length == 0 && inlineTypes.size() == 0) {
            appendChild(handler, "Either memberTypes or simpleType must be present");
        }
        return depth;
    }

    /**
     * Finds the types the derivation starts from: the inline ones, and the named ones among the
     * types of the schema set or the built-in types. A name in a namespace of the set that names no
     * type there is reported. A restriction takes the datatype of its base.
     */
    @Override
    int acceptVisitor(MapEntry handler, SchemaNode schema) {
        if (matchesName(schema.names)) {
            return depth;
        }
        schema.names.copyTo(names);
        baseTypes.clear();
        for (java.util.Iterator it = inlineTypes.iterator(); it.hasNext();) {
            XmlNode inline = (XmlNode) it.next();
            inline.acceptVisitor(handler, schema);
            baseTypes.add(inline);
        }
        java.util.List<BitReader2> named = new java.util.ArrayList<BitReader2>(java.util.Arrays.asList(memberTypeNames));
        if (!baseTypeName.isEmpty()) {
            named.add(baseTypeName);
        }
        for (BitReader2 name : named) {
            XmlNode found = schema.findType(name);
            if (found != null) {
                found.acceptVisitor(handler, schema);
            } else {
                found = getType(name);
            }
            if (found != null) {
                baseTypes.add(found);
            } else if (!schema.isNamespaceAbsent(name.getNamespace())) {
                appendChild(handler, StringHelper.concatStrings("Referenced simple type ", name.toString(), " was not found in the corresponding schema."));
            }
        }
        if (variety == RESTRICTION && baseTypes.size() == 1 && baseTypes.get(0) instanceof RankNotSupportedException) {
            datatype = ((RankNotSupportedException) baseTypes.get(0)).getRank();
        }
        return depth;
    }
}
