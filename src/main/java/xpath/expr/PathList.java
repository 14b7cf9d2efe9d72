/*
 * An attribute declaration of a schema (xs:attribute), global or inside an attribute group: its
 * name, or the ref to a global attribute, its type name, use, default or fixed value and form.
 * read takes it from a schema reader; validateRef checks the declaration once per compilation and
 * gives it its qualified name; applyStyleName returns the errors that check found.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import psd.error.SystemException;

public class PathList extends CurveSegment
{
	/** use: not given, optional, prohibited, required. */
	static final int USE_NONE = 0, USE_OPTIONAL = 1, USE_PROHIBITED = 2, USE_REQUIRED = 3;

	/** form: not given, qualified, unqualified. */
	static final int FORM_NONE = 0, FORM_QUALIFIED = 1, FORM_UNQUALIFIED = 2;

	private QName refName = QName.LOCK;

	private QName schemaTypeName = QName.LOCK;

	/** QName.LOCK until validateRef accepts the declaration. */
	private QName qualifiedName = QName.LOCK;

	private int use;

	private int form;

	private String defaultValue;

	private String fixedValue;

	/**
	 * Returns null, skipping the element, when the reader is not on an attribute element in the
	 * XML Schema namespace. Attributes with no namespace (except xmlns) and attributes in the
	 * schema namespace are errors if not one of the declaration's own; attributes in other
	 * namespaces are kept through processAttribute. Of the children, one annotation is kept.
	 */
	static PathList read(SchemaReader reader, CompositeNode handler)
	{
		PathList attribute = new PathList();
		reader.moveToElement();
		if(!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				|| !"attribute".equals(reader.getLocalName()))
		{
			reportError(handler, StringUtils2.concatStrings("Should not happen :1: XmlSchemaAttribute.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}
		attribute.setLineNumber(reader.getLineNumber());
		attribute.setLinePosition(reader.getLinePosition());
		attribute.setSourceUri(reader.getBaseUri());
		SystemException errs[] = new SystemException[1];
		while(reader.moveToNextAttribute())
		{
			String name = reader.getName();
			if("id".equals(name))
				attribute.setId(reader.getValue());
			else
			if("name".equals(name))
				attribute.setName(reader.getValue());
			else
			if("ref".equals(name) || "type".equals(name))
			{
				QName value = SchemaHelper.readQName(reader, errs);
				if(errs[0] != null)
					reportError(handler, StringUtils2.concatStrings(reader.getValue(), " is not a valid value for ", name, " attribute"), errs[0]);
				if("ref".equals(name))
					attribute.refName = value;
				else
					attribute.schemaTypeName = value;
			} else
			if("use".equals(name))
			{
				attribute.use = parseValue(reader.getValue(), "optional", "prohibited", "required");
				if(attribute.use == USE_NONE)
					reportError(handler, StringUtils2.concatStrings(reader.getValue(), " is not a valid value for use attribute"), null);
			} else
			if("form".equals(name))
			{
				attribute.form = parseValue(reader.getValue(), "qualified", "unqualified");
				if(attribute.form == FORM_NONE)
					reportError(handler, StringUtils2.concatStrings(reader.getValue(), " is not a valid value for form attribute"), null);
			} else
			if("default".equals(name))
				attribute.defaultValue = reader.getValue();
			else
			if("fixed".equals(name))
				attribute.fixedValue = reader.getValue();
			else
			if("".equals(reader.getNamespaceUri()) && !"xmlns".equals(name)
					|| "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
				reportError(handler, StringUtils2.concatStrings(name, " is not a valid attribute for attribute"), null);
			else
				SchemaHelper.processAttribute(reader, attribute);
		}
		reader.moveToElement();
		if(reader.isEmptyElement())
			return attribute;
		int level = 1;
		while(reader.read())
		{
			// 15: end of the element
			if(reader.getNodeType() == 15)
			{
				if(!"attribute".equals(reader.getLocalName()))
					reportError(handler, StringUtils2.concatStrings("Should not happen :2: XmlSchemaAttribute.Read, name=", reader.getName()), null);
				break;
			}
			if(level <= 1 && "annotation".equals(reader.getLocalName()))
			{
				SchemaAnnotation annotation = SchemaAnnotation.read(reader, handler);
				if(annotation != null)
					attribute.setAnnotation(annotation);
				level = 2;
			} else
			{
				reader.rejectElement();
			}
		}
		return attribute;
	}

	/** 1 for the first of the allowed values, 2 for the second ...; 0 for any other text. */
	private static int parseValue(String value, String... allowed)
	{
		for(int i = 0; i < allowed.length; i++)
			if(allowed[i].equals(value))
				return i + 1;
		return 0;
	}

	/**
	 * Returns the errors of the last run at once when this compilation already checked the
	 * declaration. A declaration has a name or a ref, not both; a named one has an NCName and takes
	 * the schema's target namespace when it is global or qualified, a ref takes the name it
	 * refers to. default and fixed exclude each other, and a default needs an optional use.
	 */
	@Override
	final int validateRef(CompositeNode handler, SchemaDocument schema)
	{
		if(GuidFormatter.equal(this.enterStyle, schema.enterStyle))
			return applyStyleName;
		applyStyleName = 0;
		boolean hasRef = refName != null && !refName.isEmpty();
		if(hasRef)
		{
			if(getName() != null)
				reportError(handler, "name and ref must not be present together");
			qualifiedName = refName;
		} else
		if(getName() == null || getName().isEmpty())
			reportError(handler, "Either name or ref must be present");
		else
		if(!AcroFont.isNCName(getName()))
			reportError(handler, "attribute name must be NCName");
		else
		if("xmlns".equals(getName()))
			reportError(handler, "attribute name must not be xmlns");
		else
		{
			boolean local = !(getParent() instanceof SchemaDocument);
			String namespace = local && form != FORM_QUALIFIED ? "" : schema.getTargetNamespace();
			qualifiedName = new QName(getName(), namespace == null ? "" : namespace);
		}
		if(hasRef && !schemaTypeName.isEmpty())
			reportError(handler, "type must not be present with ref");
		if(defaultValue != null && fixedValue != null)
			reportError(handler, "default and fixed must not be present together");
		if(defaultValue != null && use != USE_NONE && use != USE_OPTIONAL)
			reportError(handler, "use must be optional when default is present");
		SchemaHelper.compileId(getId(), this, schema.getIds(), handler);
		setCompilationId(schema.enterStyle.clone());
		return applyStyleName;
	}

	@Override
	final int applyStyleName(CompositeNode handler, SchemaDocument schema)
	{
		return applyStyleName;
	}

	public QName getQualifiedName()
	{
		return qualifiedName;
	}

	public int getUse()
	{
		return use;
	}
}
