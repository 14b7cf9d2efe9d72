/*
 * Parses an XML Schema restriction element inside simple content into a node holding a base type
 * name, an optional inline simple type, a list of facets, attribute and attribute-group entries,
 * and an optional any-attribute wildcard. read walks the start tag's attributes and then the
 * children in a fixed order kept by a small state counter. It reports problems through
 * XmlNode.buildNode on the context instead of throwing. Once parsed, attachParent links child
 * nodes back to this node, countSubtree checks the base name and adds up child counts, and
 * acceptVisitor resolves the base type into alphaPresent.
 */
package xml.schema.model;

import app.arrays.ObjectHelper;
import app.array2.GuidFormatter;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import java.util.Iterator;
import app.arrays.TypeUtil;

public class SimpleContentRestriction extends SchemaContent {

    /**
     * Starts as NameTest.LOCK and is replaced only when a base attribute is parsed; acceptVisitor
     * and countSubtree both read it.
     */
    private NameTest baseTypeName;

    /**
     * Inline simple type child; when set, acceptVisitor visits it and uses it as the resolved base
     * instead of looking up baseTypeName.
     */
    private Particle simpleType;
    /**
     * Wildcard from the anyAttribute child, kept apart from the attribute list, so attachParent
     * and countSubtree handle it in its own step.
     */
    private EnumerationStateException anyAttribute;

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
        baseTypeName = NameTest.LOCK;
        attributes2 = new NodeList2();
        facets = new NodeList2();
    }
    
    /**
     * Returns null only when the element is not a restriction in the XML Schema namespace; every
     * other problem is reported to context, and a partly filled node is still returned.
     */
    static SimpleContentRestriction read(XmlReader reader, MapEntry context) {
        SimpleContentRestriction res = new SimpleContentRestriction();
        
        reader.next();
        
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) &&
            "restriction".equals(reader.getLocalName())) {
            
            // Source position is taken from the start tag before the attribute loop moves the
            // reader.
            res.setLine(reader.getLine());
            res.setColumn(reader.getColumn());
            
            res.setName(reader.getBaseUri());
            
            
            // parse the attributes
            while (reader.hasNext()) {
                
                if ("base".equals(reader.getName())) {
                    // A one-element array acts as an out parameter, so parseQNameAttribute can
                    // hand back a failure alongside its return value.
                    SystemException[] helperException_ = {null};
                    
                    res.baseTypeName = 
                        TypeUtil.parseQNameAttribute(reader, helperException_);

                    SystemException sqlex = helperException_[0]; 
                
                    // A bad base value is reported but parsing goes on, and baseTypeName keeps
                    // whatever parseQNameAttribute returned.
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
                    TypeUtil.resolveArrayType(reader, res);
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
	        reader.next();
            // An empty restriction returns here with only the fields taken from attributes set.
            if (reader.isEmpty()) {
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
                int nodeType = reader.getEventType();

                // 15 is the end-element node type
                if (nodeType != 15) {
                    // Setting state to 2 means a second annotation no longer matches and is
                    // skipped.
                    if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                        Annotation annotation = Annotation.read(reader, context);
                        if (annotation != null) {
                            res.addText(annotation);
                        }
                        state = 2;
                        // Each branch continues, so the next child is tested from the top; moving
                        // past the child is left to the read method called.
                        continue;
                    }
                    
                    
                    if (state <= 2 && "simpleType".equals(reader.getLocalName())) {
                        Particle st = Particle.read(reader, context);
                        if (st != null) {
                            res.simpleType = st;
                        }
                        state = 3;
                        continue;
                    }
                
                    ValueHolder facet = null;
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
                            attr = AttributeGroup.read(reader, context);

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

                        EnumerationStateException any = EnumerationStateException.read(reader, context);
                        if (any != null) {
                            res.setAnyAttribute(any);
                        }
                        continue;
                    }
                    
                     // Children that are unknown or out of order are skipped without a message,
                     // unlike unknown attributes.
                     reader.skip();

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
        reader.finishRead();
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
    
    public EnumerationStateException getAnyAttribute() {
        return this.anyAttribute;
    }

    @Override final
    boolean isNillable() {
       
        return false;
    }

    /**
     * Returns subtreeCount unchanged on every path; its effect is to set alphaPresent to the
     * resolved base and push visitedState onto visitor.state.
     */
    @Override final
    int acceptVisitor(MapEntry context, Visitor visitor) {

        // When hasAxis holds for the visitor's current state name, both the base resolution and
        // the visitedState push are skipped.
        if (this.hasAxis(visitor.state.getName())) {
            return super.subtreeCount;
        }

        Particle simp = this.simpleType;
        if (null != simp)
        {
            simp.acceptVisitor(context, visitor);
            // The inline type takes precedence, so baseTypeName is not consulted when simpleType
            // is set.
            this.alphaPresent = this.simpleType;
        }
        else if (NameTest.isEqualName(baseTypeName, NameTest.LOCK)) {

            // The base lookup runs only when isEqualName holds for baseTypeName and NameTest.LOCK;
            // a node found under the name is visited first and then stored.
            XmlNode node = visitor.getNode(baseTypeName);

            if (node != null) {
                node.acceptVisitor(context, visitor);
                this.alphaPresent = node;
            }
            else {
                // With no node found, the fallbacks in order are anySimpleType, a built-in type
                // from RankNotSupportedException.getType, and an error if the visitor has no
                // schema for the prefix; when it has one, alphaPresent is left as it was and
                // nothing is reported.
                if (NameTest.matchesName(baseTypeName, SchemaTypes.ANY_SIMPLE_TYPE)) {
                    this.alphaPresent = SchemaTypes.getAnySimpleType();
                }
                else if (TypeUtil.isBuiltInType(baseTypeName)) {

                    this.alphaPresent = RankNotSupportedException.getType(baseTypeName);
                    if (this.alphaPresent == null)
                    pushState(context, "Invalid schema datatype name is specified.");
                }
                else if (!visitor.hasSchema(baseTypeName.getPrefix())) {
                    pushState(
                        context,
                        StringHelper.concatAll(
                            "Referenced base schema type ",
                            baseTypeName,
                            " was not found in the corresponding schema."));

                }

            }
        }

        // Pushed on every path past the hasAxis check, even when resolution failed.
        visitor.state.push(this.visitedState);
        return super.subtreeCount;
    }

    public void setAnyAttribute(EnumerationStateException value) {
        this.anyAttribute = value;
    }    

    @Override final
    NameTest getBaseType() {
        return this.baseTypeName;
    }

    public NameTest getBaseQName() {
        return this.baseTypeName;
    }

    /**
     * Adds the counts of the inline simple type, the wildcard and each attribute or attribute
     * group onto super.subtreeCount and returns the total, recording errors with pushState.
     * Returns 0 with no work when compiledState matches visitor.compileState.
     */
    @Override final
    int countSubtree(MapEntry context, Visitor visitor) {

        if (GuidFormatter.matches(this.compiledState, visitor.compileState)) {
            return 0;
        }

        // isMixed is copied down to the annotation, the wildcard and each attribute before their
        // own counts run, so they see it during countSubtree.
        if (this.isMixed) {

            if (this.getAnnotation() != null) {
                this.getAnnotation().isMixed = true;
            }

            if (this.getAnyAttribute() != null) {
                this.getAnyAttribute().isMixed = true;
            }

            for (Iterator itor = this.getAttributes3().iterator(); itor.hasNext();) 
            {
                ((XmlNode)itor.next()).isMixed = true;
            }
        }

        // An error is pushed when the base name is null or isTrue holds for it.
        if (getBaseQName() != null && !getBaseQName().isTrue()) {
            getBaseQName();
            TypeUtil.isAlwaysTrue();
        }
        else {
            this.pushState(context, "base must be present, as a QName");
        }

        if (this.getSimpleType() != null) {
            // Counts are added onto the existing subtreeCount rather than replacing it, so the
            // result includes whatever the field held before this call.
            super.subtreeCount += this.getSimpleType().countSubtree(context, visitor);
        }

        if (this.getAnyAttribute() != null) {
            super.subtreeCount = super.subtreeCount + this.getAnyAttribute().countSubtree(context, visitor);
        }

        for (Iterator itor = this.getAttributes3().iterator(); itor.hasNext();) 
        {
            XmlNode attr = (XmlNode)itor.next();
            // Entries are dispatched by runtime type; anything other than FontFactory or
            // AttributeGroup is reported by its type name and adds nothing to the count.
            if( attr instanceof FontFactory) {
                FontFactory attrDecl = (FontFactory) attr;
                super.subtreeCount = super.subtreeCount + attrDecl.countSubtree(context, visitor);
            }
            else if (attr instanceof AttributeGroup) {
                
                AttributeGroup attg = (AttributeGroup) attr;
                super.subtreeCount += attg.countSubtree(context, visitor);
            }
            else {
                this.pushState(context, ObjectHelper.typeOf(attr) + " is not valid in this place::SimpleContentRestriction");    
            }
        }
        
        // Runs after all child counts, passing getAttributeArray together with the visitor's
        // context and the caller's context.
        TypeUtil.collectAttributes(this.getAttributeArray(), this, visitor.getContext(), context);
        this.setParentPath(visitor.compileState.getName());
        
        return super.subtreeCount;
    }

    public Particle getSimpleType() {
        return this.simpleType;
    }

    public NodeList2 getAttributes3() {
        return this.attributes2;
    }
}
