/*
 * Models an XML Schema attributeGroup element. read parses it from a SchemaReader into a new
 * instance, validateRef checks the name and sums the counts of its members, and applyStyleName
 * compiles the group into a fresh ObjectMap through SchemaHelper.computeSize. Both passes keep
 * their running total in the inherited applyStyleName and return the cached total when the
 * current schema compilation already handled the group. A group with a parent node takes it as
 * its base group and processes it first.
 */
package xpath.expr;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import xml.schema.model.NodeList2;
import xml.schema.model.SchemaReader;

public class AttributeGroup extends CurveSegment {
    // Fields
    private String name;
    /**
     * Stays QName.LOCK until validateRef accepts the name and replaces it with that name in the
     * schema's target namespace.
     */
    private QName qualifiedName = QName.LOCK;
    private NodeList2 attributes = new NodeList2();
    private PointPosition anyAttribute;
    /**
     * Holds the wildcard value that computeSize writes back during applyStyleName, kept apart from
     * the parsed anyAttribute.
     */
    private PointPosition anyAttributeResolved;
    /**
     * Set while computeSize takes the uses of this group through a reference, so a group that
     * refers to itself is found.
     */
    boolean hasRef;
    private AttributeGroup baseGroup;
    /**
     * Replaced by a new map on every full applyStyleName pass and returned by getCompiledState;
     * null before the first pass.
     */
    private ObjectMap attributeGroupSource;
    /** The compilation id of the schema this group was last validated in. */
    private GuidFormatter pushState;

    // Methods
    final ObjectMap getCompiledState() {
        return attributeGroupSource;
    }

    @Override
    final int applyStyleName(CompositeNode target, SchemaDocument reader) {
    // When this schema compilation already validated the group, the total from that pass is
    // returned without being recomputed.
    if (GuidFormatter.equal(pushState, reader.enterStyle))
        return applyStyleName;

    // The parent is checked and compiled before this group and cached as baseGroup, so later
    // passes skip this step.
    if (baseGroup == null) {
        if (parentNode != null) {
            parentNode.validateRef(target, reader);
            baseGroup = (AttributeGroup)parentNode;
            baseGroup.applyStyleName(target, reader);
        }
    }

    NodeList2 collection = getAttributeList();
    // One-element array used as an out parameter: computeSize may replace the entry, which is
    // copied back into anyAttributeResolved after the call.
    PointPosition[] anyAttributeSource = {anyAttributeResolved};

    ObjectMap compiledState = attributeGroupSource = new ObjectMap();
    applyStyleName += SchemaHelper.computeSize(compiledState, target, reader, collection, getAnyAttribute(), anyAttributeSource,
                                          baseGroup, false);
    anyAttributeResolved = anyAttributeSource[0];

    pushState = reader.enterStyle.clone();

    return applyStyleName;
}

    public void setAnyAttribute(PointPosition anyAttribute) {
        this.anyAttribute = anyAttribute;
    }

    public PointPosition getAnyAttribute() {
        return anyAttribute;
    }

    public String getName() {
        return this.name;
    }

    public QName getQualifiedName() {
        return qualifiedName;
    }

    final PointPosition getAnyAttributeResolved() {
        return this.anyAttributeResolved;
    }

    @Override
    final int validateRef(CompositeNode target, SchemaDocument reader) {
    // The same compilation as the last visit means the group was already checked, so the cached
    // total is returned.
    if (GuidFormatter.equal(enterStyle, reader.enterStyle))
        return this.applyStyleName;

    applyStyleName = 0;

    if (parentNode != null) {
        int lock = 0;
        // The base group's count is added to this group's total, and a zero result makes the
        // parent node the base group.
        applyStyleName += (lock = parentNode.validateRef(target, reader));
        if (lock == 0)
            baseGroup = (AttributeGroup)parentNode;
    }
    SchemaHelper.compileId(getId(), this, reader.getIds(), target);

    // A null or empty name is reported; otherwise isNCName decides whether the name is
    // accepted and qualified with the schema's target namespace.
    if (getName() == null || StringUtils2.equalsOrSame(getName(), StringUtils2.Empty))
        reportError(target, "Name is required in top level simpletype");
    else
    if (AcroFont.isNCName(getName()))
        qualifiedName = new QName(getName(), getSchema().getTargetNamespace());
    else
        reportError(target, "name attribute of a simpleType must be NCName");

    if (getAnyAttribute() != null)
        applyStyleName += getAnyAttribute().validateRef(target, reader);

    // Each attribute adds its own count and each group reference adds its validateRef result; any
    // other member is reported and adds nothing.
    for (SchemaObject refPart : (Iterable<SchemaObject>) getAttributeList())
    {
        if (refPart instanceof PathList)
            applyStyleName += ((PathList)refPart).validateRef(target, reader);
        else
            if (refPart instanceof AttributeGroupRef)
                applyStyleName += ((AttributeGroupRef)refPart).validateRef(target, reader);
            else
                reportError(target, "invalid type of object in Attributes property");
    }
    setCompilationId(reader.enterStyle.clone());
    return applyStyleName;
}

    @Override
    public final void setParent(xml.schema.model.XmlNode value) {
        // After the inherited parent is set, the wildcard and every member get this group as their
        // parent.
        super.setParent(value);
        if (getAnyAttribute() != null)
            getAnyAttribute().setParent(this);

        for (SchemaObject obj : (Iterable<SchemaObject>) getAttributeList())
            obj.setParent(this);
    }

    /**
     * The attributes and attribute group references of the group; the inherited getAttributes
     * holds the attributes of other namespaces it was written with.
     */
    public NodeList2 getAttributeList() {
        return attributes;
    }

    static AttributeGroup read(SchemaReader reader, CompositeNode handler) {
        AttributeGroup attrGroup = new AttributeGroup();
        reader.moveToContent();

        // Only an attributeGroup element in the XML Schema namespace is accepted; anything else is
        // reported, its whole element is skipped, and null is returned.
        if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) && "attributeGroup".equals(reader.getLocalName()))) {
            SchemaObject.reportError(handler, StringUtils2.concatStrings("Should not happen :1: XmlSchemaAttributeGroup.Read, name=",
                                                      reader.getAttributeName()), null);
            reader.skipElement();
            return null;
        }

        attrGroup.setLineNumber(reader.getLineNumber());
        attrGroup.setLinePosition(reader.getLinePosition());
        attrGroup.setSourceUri(reader.getBaseUri());

        while (reader.moveToNextAttribute()) {
            // id and name are taken as they are. Other attributes with no namespace (except
            // xmlns), or in the schema namespace, are reported, and attributes in any other
            // namespace go to SchemaHelper.applyStyleName.
            if ("id".equals(reader.getAttributeName()))
                attrGroup.setId(reader.getAttributeValue());
            else
            if ("name".equals(reader.getAttributeName()))
                attrGroup.name = reader.getAttributeValue();
            else
            if (("".equals(reader.getNamespace()) && !"xmlns".equals(reader.getAttributeName()))
                ||
                "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())) {
                SchemaObject.reportError(handler, StringUtils2.concatStrings(reader.getAttributeName(),
                                                                    " is not a valid attribute for attributeGroup in this context"), null);
            }else {
                SchemaHelper.applyStyleName(reader, attrGroup);
            }
        }

        reader.moveToContent();

        // An empty element has no children, so the group is returned with only its attributes set.
        if (reader.isEmptyElement())
            return attrGroup;

        // Content order: annotation (1), attributes and attribute groups (2), anyAttribute (up to 3), done (4)
        int state = 1;
        while (reader.read()) {
            // Event type 15, which NodeTypeMap names EndElement, ends the loop; an end tag for
            // anything other than attributeGroup is reported first.
            if (reader.getNodeType() == 15) {
                if (!"attributeGroup".equals(reader.getLocalName())) {
                    SchemaObject.reportError(handler, StringUtils2.concatStrings("Should not happen :2: XmlSchemaAttributeGroup.Read, name=",
                                                              reader.getAttributeName()), null);
                }
                break;
            }
            // Because state only grows, an annotation after an attribute, or an attribute after
            // anyAttribute, fails its test and falls through to skipNode.
            if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, handler);
                if (annotation != null)
                    attrGroup.setAnnotation(annotation);
                state = 2;
            }else
            if (state <= 2 && "attribute".equals(reader.getLocalName())) {
                PathList item = PathList.read(reader, handler);
                if (item != null) {
                    NodeList2 at = attrGroup.getAttributeList();
                    at.add(item);
                }
                state = 2;
            }else
            if (state <= 2 && "attributeGroup".equals(reader.getLocalName())) {
                AttributeGroupRef item = AttributeGroupRef.read(reader, handler);
                if (item != null) {
                    attrGroup.attributes.add(item);
                }
                state = 2;
            }else
            if (state <= 3 && "anyAttribute".equals(reader.getLocalName())) {
                // Setting 4 rejects every later child, so only the first anyAttribute is kept.
                state = 4;
                PointPosition anyAttribute = PointPosition.read(reader, handler);
                if (anyAttribute != null)
                    attrGroup.setAnyAttribute(anyAttribute);
            }else {
                reader.skipNode();
            }
        }
        return attrGroup;
    }
}
