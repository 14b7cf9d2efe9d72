/*
 * The attribute wildcard of a schema (xs:anyAttribute) in an attribute group: the namespaces it
 * lets attributes come from (##any, ##other, or a list of URIs, ##targetNamespace and ##local)
 * and how their content is processed. read takes it from a schema reader; validateRef checks the
 * namespace list once per compilation.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;

public class PointPosition extends CurveSegment
{
	/** processContents: not given, skip, lax, strict. */
	static final int PROCESS_NONE = 0, PROCESS_SKIP = 1, PROCESS_LAX = 2, PROCESS_STRICT = 3;

	/** The namespace attribute as written; null means ##any. */
	private String namespace;

	private int processContents;

	/**
	 * Returns null, skipping the element, when the reader is not on an anyAttribute element in the
	 * XML Schema namespace. Attributes with no namespace (except xmlns) and attributes in the
	 * schema namespace are errors if not id, namespace or processContents; attributes in other
	 * namespaces are kept through processAttribute. Of the children, one annotation is kept.
	 */
	static PointPosition read(SchemaReader reader, CompositeNode handler)
	{
		PointPosition any = new PointPosition();
		reader.moveToElement();
		if(!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				|| !"anyAttribute".equals(reader.getLocalName()))
		{
			reportError(handler, StringUtils2.concatStrings("Should not happen :1: XmlSchemaAnyAttribute.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}
		any.setLineNumber(reader.getLineNumber());
		any.setLinePosition(reader.getLinePosition());
		any.setSourceUri(reader.getBaseUri());
		while(reader.moveToNextAttribute())
		{
			if("id".equals(reader.getName()))
				any.setId(reader.getValue());
			else
			if("namespace".equals(reader.getName()))
				any.namespace = reader.getValue();
			else
			if("processContents".equals(reader.getName()))
			{
				String value = reader.getValue();
				any.processContents = "skip".equals(value) ? PROCESS_SKIP : "lax".equals(value) ? PROCESS_LAX
						: "strict".equals(value) ? PROCESS_STRICT : PROCESS_NONE;
				if(any.processContents == PROCESS_NONE)
					reportError(handler, StringUtils2.concatStrings(value, " is not a valid value for processContents attribute"), null);
			} else
			if("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())
					|| "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
				reportError(handler, StringUtils2.concatStrings(reader.getName(), " is not a valid attribute for anyAttribute"), null);
			else
				SchemaHelper.processAttribute(reader, any);
		}
		reader.moveToElement();
		if(reader.isEmptyElement())
			return any;
		int level = 1;
		while(reader.read())
		{
			// 15: end of the element
			if(reader.getNodeType() == 15)
			{
				if(!"anyAttribute".equals(reader.getLocalName()))
					reportError(handler, StringUtils2.concatStrings("Should not happen :2: XmlSchemaAnyAttribute.Read, name=", reader.getName()), null);
				break;
			}
			if(level <= 1 && "annotation".equals(reader.getLocalName()))
			{
				SchemaAnnotation annotation = SchemaAnnotation.read(reader, handler);
				if(annotation != null)
					any.setAnnotation(annotation);
				level = 2;
			} else
			{
				reader.rejectElement();
			}
		}
		return any;
	}

	/**
	 * Returns the errors of the last run at once when this compilation already checked the
	 * wildcard. ##any and ##other stand alone; a list holds ##targetNamespace, ##local and URIs.
	 */
	@Override
	final int validateRef(CompositeNode handler, SchemaDocument schema)
	{
		if(GuidFormatter.equal(this.enterStyle, schema.enterStyle))
			return applyStyleName;
		applyStyleName = 0;
		if(namespace != null)
		{
			String[] tokens = namespace.trim().split("[ \t\r\n]+");
			for(String token : tokens)
			{
				if(("##any".equals(token) || "##other".equals(token)) && tokens.length > 1)
					reportError(handler, StringUtils2.concatStrings(token, " must not be used with other namespaces"));
				else
				if(token.startsWith("##") && !"##any".equals(token) && !"##other".equals(token)
						&& !"##targetNamespace".equals(token) && !"##local".equals(token))
					reportError(handler, StringUtils2.concatStrings(token, " is not a valid value for namespace attribute"));
			}
		}
		SchemaHelper.compileId(getId(), this, schema.getIds(), handler);
		setCompilationId(schema.enterStyle.clone());
		return applyStyleName;
	}
}
