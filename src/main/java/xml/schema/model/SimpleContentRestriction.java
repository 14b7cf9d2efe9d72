/*
 * Parses an XML Schema restriction element inside simple content into a node holding a base type
 * name, an optional inline simple type, a list of facets, attribute and attribute-group entries,
 * and an optional any-attribute wildcard. read walks the start tag's attributes and then the
 * children in a fixed order kept by a small state counter. It reports problems through
 * XmlNode.buildNode on the context instead of throwing. Once parsed, attachParent links child
 * nodes back to this node, countSubtree checks the base name and adds up child error counts, and
 * acceptVisitor resolves the base type into value.
 */
package xml.schema.model;

import app.arrays.ObjectHelper;
import app.array2.GuidFormatter;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import java.util.Iterator;

public class SimpleContentRestriction extends ValueHolder {

    /**
     * Starts as BitReader2.EMPTY and is replaced only when a base attribute is parsed; acceptVisitor
     * and countSubtree both read it.
     */
    private BitReader2 baseTypeName;

    /**
     * Inline simple type child; when set, acceptVisitor visits it and uses it as the resolved base
     * instead of looking up baseTypeName.
     */
    private RankNotSupportedException simpleType;
    /**
     * Wildcard from the anyAttribute child, kept apart from the attribute list, so attachParent
     * and countSubtree handle it in its own step.
     */
    private Wildcard anyAttribute;

    /**
     * Holds both attribute and attributeGroup children in document order; countSubtree tells them
     * apart by runtime type.
     */
    private NodeList2 attributes2;
    /**
     * Facet children of every kind in document order; a null result from a facet reader is never
     * added.
     */
    private NodeList2 facets;

    /**
     * Both lists are created here, so the add calls in read and the loops in attachParent and
     * countSubtree never meet a null list.
     */
    public SimpleContentRestriction() {
        baseTypeName = BitReader2.EMPTY;
        attributes2 = new NodeList2();
        facets = new NodeList2();
    }
    
    /**
     * Returns null only when the element is not a restriction in the XML Schema namespace; every
     * other problem is reported to context, and a partly filled node is still returned.
     */
    static SimpleContentRestriction read(SchemaReader reader, MapEntry context) {
        SimpleContentRestriction res = new SimpleContentRestriction();
        
        reader.moveToElement();
        
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) &&
            "restriction".equals(reader.getLocalName())) {
            
            // Source position is taken from the start tag before the attribute loop moves the
            // reader.
            res.setLine(reader.getLine());
            res.setColumn(reader.getColumn());
            
            res.setName(reader.getBaseUri());
            
            
            // parse the attributes
            while (reader.moveToNextAttribute()) {
                
                if ("base".equals(reader.getName())) {
                    // A one-element array acts as an out parameter, so readQNameAttribute can
                    // hand back a failure alongside its return value.
                    SystemException[] helperException_ = {null};
                    
                    res.baseTypeName = 
                        SchemaHelper.readQNameAttribute(reader, helperException_);

                    SystemException sqlex = helperException_[0]; 
                
                    // A bad base value is reported but parsing goes on, and baseTypeName keeps
                    // whatever readQNameAttribute returned.
                    if (sqlex != null) {
                        XmlNode.buildNode(
                                context,
                                StringHelper.concatStrings(
                                    reader.getAttributeValue(),
                                    " is not a valid value for base attribute"),
                                sqlex);
                    }
                }
                else if ("id".equals(reader.getName())) {
					res.setId(reader.getAttributeValue());
                }
                else if ((!"".equals(reader.getNamespace()) ||
                                "xmlns".equals(reader.getName())) && 
                         !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())) {
                    // Attributes in a namespace other than the schema namespace, or named xmlns,
                    // go to resolveArrayType; unqualified or schema-namespace attributes other
                    // than base and id fall to the error branch.
                    SchemaHelper.resolveArrayType(reader, res);
                }
                else {
                    // The unknown attribute is reported without leaving the loop, so each bad
                    // attribute on the tag gets its own message.
                    XmlNode.buildNode(
                            context,
                            StringHelper.concatStrings(
                                reader.getName(), 
                                " is not a valid attribute for restriction"),
                            null);
                }
            }
	        reader.moveToElement();
            // An empty restriction returns here with only the fields taken from attributes set.
            if (reader.isEmptyElement()) {
                return res;
            }
            // position in the expected order of child elements
            int state = 1;


            // state goes 1 for annotation, 2 for simpleType, 3 for facets, 4 for attributes and 6
            // after anyAttribute; each branch accepts a child only while state has not passed its
            // slot. Example: annotation, pattern, attribute take state from 1 to 2, 3, 4; a
            // simpleType arriving next fails state <= 2, matches nothing else and is skipped with
            // no message.
            while (reader.hasNextChild()) {
                int nodeType = reader.getNodeType();

                // 15 is the end-element node type
                if (nodeType != 15) {
                    // Setting state to 2 means a second annotation no longer matches and is
                    // skipped.
                    if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                        Rect2 annotation = Rect2.read(reader, context);
                        if (annotation != null) {
                            res.setAnnotation(annotation);
                        }
                        state = 2;
                        // Each branch continues, so the next child is tested from the top; moving
                        // past the child is left to the read method called.
                        continue;
                    }
                    
                    
                    if (state <= 2 && "simpleType".equals(reader.getLocalName())) {
                        RankNotSupportedException st = RankNotSupportedException.read(reader, context);
                        if (st != null) {
                            res.simpleType = st;
                        }
                        state = 3;
                        continue;
                    }
                
                    SchemaFacet facet = null;
                    // Facets may repeat and come in any order because each keeps state at 3; all
                    // twelve kinds share the same add-and-continue pattern.
                    if (state <= 3) {
                        if ("minExclusive".equals(reader.getLocalName())) { 
                            facet = MinExclusiveFacet.read(reader, context);
                            
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        } 
                        else if ("minInclusive".equals(reader.getLocalName())) { 
                            facet = MinInclusiveFacet.read(reader, context);
                            
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("maxExclusive".equals(reader.getLocalName())) { 
                            facet = SchemaMaxExclusive.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("maxInclusive".equals(reader.getLocalName())) { 
                            facet = MaxInclusiveFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("totalDigits".equals(reader.getLocalName())) { 
                            facet = TotalDigitsFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("fractionDigits".equals(reader.getLocalName())) { 
                            facet = FractionDigitsFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("length".equals(reader.getLocalName())) { 
                            facet = LengthFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("minLength".equals(reader.getLocalName())) { 
                            facet = Value.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("maxLength".equals(reader.getLocalName())) { 
                            facet = Descriptor.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("enumeration".equals(reader.getLocalName())) { 
                            facet = EnumerationFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("whiteSpace".equals(reader.getLocalName())) { 
                            facet = WhiteSpaceFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                        else if ("pattern".equals(reader.getLocalName())) { 
                            facet = PatternFacet.read(reader, context);
                            if (facet != null) {
                                res.facets.add(facet);
                            }
                            state = 3;
                            continue;
                        }
                    }
// Attributes and attribute groups may interleave, but once one is read, state 4 shuts out later
// facets and simpleType.
if (state <= 4)
                    {
                       Color2 attr = null;

                        if ("attribute".equals(reader.getLocalName())) {
                            attr = FontFactory.read(reader, context);
                            if (attr != null) {
                                // getAttributes3 returns attributes2, so this branch and the
                                // attributeGroup branch fill the same list.
                                NodeList2 list = res.getAttributes3();
                                list.add(attr);
                            }

                            state = 4;
                            continue;
                        }

                        else if ("attributeGroup".equals(reader.getLocalName())) {
                            attr = AttributeGroupRef.read(reader, context);

                            if (attr != null) {
                                NodeList2 list = res.attributes2;
                                list.add(attr);
                            }

                            state = 4;
                            continue;
                        }
    }
                    if (state <= 5 && "anyAttribute".equals(reader.getLocalName())) {
                        // state becomes 6 before reading, so any later child, a second
                        // anyAttribute included, falls through to skip.
                        state = 6;

                        Wildcard any = Wildcard.read(reader, context);
                        if (any != null) {
                            res.setAnyAttribute(any);
                        }
                        continue;
                    }
                    
                     // Children that are unknown or out of order are skipped without a message,
                     // unlike unknown attributes.
                     reader.skipToEnd();

                }
                else {
                    // The matching end tag ends the parse normally; any other end tag is reported
                    // and also ends it with the node built so far.
                    if ("restriction".equals(reader.getLocalName())) {
                        return res;
                    }
                    XmlNode.buildNode(
                            context,
                            StringHelper.concatStrings(
                                "Should not happen :2: XmlSchemaSimpleContentRestriction.Read, name=",
                                reader.getName()),
                            null);
                    return res;
                }
            }        
            // Reached when hasNextChild reports no more children before any end tag is seen.
            return res;
            
        }
        
        // Wrong element: report it, let the reader finish the element, and return null.
        XmlNode.buildNode(
                context,
                StringHelper.concatStrings(
                    "Should not happen :1: XmlSchemaComplexContentRestriction.Read, name=",
                    reader.getName()),
                null);
        reader.skipToEnd();
        return null;
    }
    
    /**
     * Sets this node's parent through the superclass, then makes this node the parent of the
     * inline simple type, the wildcard and every attribute or attribute group; the facet list is
     * not walked here.
     */
    @Override final 
    void attachParent(XmlNode parent) {
        super.attachParent(parent);
        
        if (this.getSimpleType() != null) {
            this.getSimpleType().attachParent(this);
        }
        
        if (this.getAnyAttribute() != null) { 
            this.getAnyAttribute().attachParent(this);
        }
        
        for (Iterator itor = this.getAttributes3().iterator(); itor.hasNext();) 
        {
            ((XmlNode)itor.next()).attachParent(this);
        }
    }
    
    public Wildcard getAnyAttribute() {
        return this.anyAttribute;
    }

    @Override final
    boolean isNillable() {
       
        return false;
    }

    /**
     * Returns the error count (depth) unchanged on every path; its effect is to set value to the
     * resolved base and to take the schema's validation id.
     */
    @Override final
    int acceptVisitor(MapEntry context, SchemaNode visitor) {

        // When this node already holds the schema's validation id, both the base resolution and
        // the taking of the id are skipped.
        if (this.matchesName(visitor.names)) {
            return depth;
        }

        RankNotSupportedException simp = this.simpleType;
        if (null != simp)
        {
            simp.acceptVisitor(context, visitor);
            // The inline type takes precedence, so baseTypeName is not consulted when simpleType
            // is set.
            this.value = this.simpleType;
        }
        else if (!baseTypeName.equals(BitReader2.EMPTY)) {

            // The base lookup runs only when a base name was given; a type found under the name
            // in the schema set is visited first and then stored.
            XmlNode node = visitor.findType(baseTypeName);

            if (node != null) {
                node.acceptVisitor(context, visitor);
                this.value = node;
            }
            else {
                // With no type found, the fallbacks in order are anySimpleType, a built-in type
                // from RankNotSupportedException.getType, and an error when a schema of the set
                // has the base's namespace; when none has it (a schema not loaded), value is left
                // as it was and nothing is reported.
                if (baseTypeName.equals(RankNotSupportedException.ANY_SIMPLE_TYPE)) {
                    this.value = RankNotSupportedException.getAnySimpleType();
                }
                else if (SchemaHelper.isBuiltInType(baseTypeName)) {

                    this.value = RankNotSupportedException.getType(baseTypeName);
                    if (this.value == null)
                    appendChild(context, "Invalid schema datatype name is specified.");
                }
                else if (!visitor.isNamespaceAbsent(baseTypeName.getNamespace())) {
                    appendChild(
                        context,
                        StringHelper.concatAll(
                            "Referenced base schema type ",
                            baseTypeName,
                            " was not found in the corresponding schema."));

                }

            }
        }

        // Taken on every path past the validation id check, even when resolution failed.
        visitor.names.copyTo(this.names);
        return depth;
    }

    public void setAnyAttribute(Wildcard value) {
        this.anyAttribute = value;
    }    

    @Override final
    BitReader2 getBaseType() {
        return this.baseTypeName;
    }

    public BitReader2 getBaseQName() {
        return this.baseTypeName;
    }

    /**
     * Adds the error counts of the inline simple type, the wildcard and each attribute or
     * attribute group onto depth and returns the total, recording errors with appendChild.
     * Returns 0 with no work when this node already holds the schema's compilation id.
     */
    @Override final
    int countSubtree(MapEntry context, SchemaNode visitor) {

        if (GuidFormatter.matches(this.values, visitor.values)) {
            return 0;
        }

        // hidden is copied down to the annotation, the wildcard and each attribute before their
        // own counts run, so they see it during countSubtree.
        if (this.hidden) {

            if (this.getAnnotation() != null) {
                this.getAnnotation().hidden = true;
            }

            if (this.getAnyAttribute() != null) {
                this.getAnyAttribute().hidden = true;
            }

            for (Iterator itor = this.getAttributes3().iterator(); itor.hasNext();) 
            {
                ((XmlNode)itor.next()).hidden = true;
            }
        }

        // An error is recorded when the base name is null or empty.
        if (getBaseQName() == null || getBaseQName().isEmpty()) {
            this.appendChild(context, "base must be present, as a QName");
        }

        if (this.getSimpleType() != null) {
            // Counts are added onto the existing depth rather than replacing it, so the result
            // includes whatever the field held before this call.
            depth += this.getSimpleType().countSubtree(context, visitor);
        }

        if (this.getAnyAttribute() != null) {
            depth = depth + this.getAnyAttribute().countSubtree(context, visitor);
        }

        for (Iterator itor = this.getAttributes3().iterator(); itor.hasNext();) 
        {
            XmlNode attr = (XmlNode)itor.next();
            // Entries are dispatched by runtime type; anything other than FontFactory or
            // AttributeGroupRef is reported by its type name and adds nothing to the count.
            if( attr instanceof FontFactory) {
                FontFactory attrDecl = (FontFactory) attr;
                depth = depth + attrDecl.countSubtree(context, visitor);
            }
            else if (attr instanceof AttributeGroupRef) {
                
                AttributeGroupRef attg = (AttributeGroupRef) attr;
                depth += attg.countSubtree(context, visitor);
            }
            else {
                this.appendChild(context, ObjectHelper.typeOf(attr) + " is not valid in this place::SimpleContentRestriction");    
            }
        }
        
        // Runs after all child counts: the id is filed in the schema's ids, and the node takes the
        // schema's compilation id.
        SchemaHelper.compileId(this.getId(), this, visitor.getEntries(), context);
        visitor.values.copyTo(this.values);
        
        return depth;
    }

    public RankNotSupportedException getSimpleType() {
        return this.simpleType;
    }

    public NodeList2 getAttributes3() {
        return this.attributes2;
    }
}
