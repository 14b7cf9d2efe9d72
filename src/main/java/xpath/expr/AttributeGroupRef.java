/*
 * Reads an attributeGroup reference element from an XML Schema document into a new object and
 * checks it during compilation. read checks the element name, copies the source position, takes
 * the id and ref attributes, and reports attributes that are not allowed. It then reads child
 * content, keeping at most one annotation. validateRef runs once per compilation id;
 * applyStyleName returns the result stored by that run.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import psd.error.SystemException;

public class AttributeGroupRef extends CurveSegment
{

	public AttributeGroupRef()
	{
		referenceValue = QName.LOCK;
	}

	/**
	 * Returns null, skipping the element, when the reader is not on an attributeGroup element in
	 * the XML Schema namespace. Attributes with no namespace (except xmlns) and attributes in the
	 * schema namespace are errors if not id or ref. Attributes in other namespaces are kept
	 * through readUnhandledAttribute.
	 */
	static AttributeGroupRef read(SchemaReader enterStyle, CompositeNode source)
	{
		AttributeGroupRef lAttributeGroupRef = new AttributeGroupRef();
		enterStyle.moveToElement();
		if(!"http://www.w3.org/2001/XMLSchema".equals(enterStyle
				.getNamespaceUri())
				|| !"attributeGroup".equals(enterStyle.getLocalName()))
		{
			reportError(source,
					StringUtils2.concatStrings("Should not happen :1: XmlSchemaAttributeGroupRef.Read, name=", enterStyle.getName()), null);
			enterStyle.skip();
			return null;
		}
		lAttributeGroupRef.setLineNumber(enterStyle.getLineNumber());
		lAttributeGroupRef.setLinePosition(enterStyle.getLinePosition());
		lAttributeGroupRef.setSourceUri(enterStyle.getBaseUri());
		while(enterStyle.moveToNextAttribute())
			if("id".equals(enterStyle.getName()))
				lAttributeGroupRef.setId(enterStyle.getValue());
			else
			if("ref".equals(enterStyle.getName()))
			{
				// readQName leaves any failure in errs[0]; the QName is still stored, and the
				// failure is passed on with the error report.
				SystemException errs[] = new SystemException[1];
				lAttributeGroupRef.referenceValue = SchemaHelper.readQName(enterStyle, errs);
				if(errs[0] != null)
					reportError(source,
							StringUtils2.concatStrings(enterStyle.getValue(), " is not a valid value for ref attribute")
							, errs[0]);
			} else
			if("".equals(enterStyle.getNamespaceUri()) && !"xmlns".equals(enterStyle.getName())
					|| "http://www.w3.org/2001/XMLSchema".equals(enterStyle.getNamespaceUri()))
			{
				reportError(source, StringUtils2.concatStrings(enterStyle.getName(), " is not a valid attribute for attributeGroup in this context"), null);
			} else
			{
				SchemaHelper.processAttribute(enterStyle, lAttributeGroupRef);
			}

		// The reader must go back from the last attribute to the element before isEmptyElement and
		// the child reads can be used.
		enterStyle.moveToElement();
		if(enterStyle.isEmptyElement())
			return lAttributeGroupRef;
		int level = 1;
		do
		{
			if(!enterStyle.read())
				break;
			// 15: end of the element
			if(enterStyle.getNodeType() == 15)
			{
				if(!"attributeGroup".equals(enterStyle.getLocalName()))
					reportError(source,
							StringUtils2.concatStrings("Should not happen :2: XmlSchemaAttributeGroupRef.Read, name=", enterStyle.getName()), null);
				break;
			}
			// Setting level to 2 after the first annotation sends any later annotation, and every
			// other child, to rejectElement.
			if(level <= 1 && "annotation".equals(enterStyle.getLocalName()))
			{
				SchemaAnnotation annotation = SchemaAnnotation.read(enterStyle, source);
				if(annotation != null)
					lAttributeGroupRef.setAnnotation(annotation);
				level = 2;
			} else
			{
				enterStyle.rejectElement();
			}
		} while(true);
		return lAttributeGroupRef;
	}

	/**
	 * Returns 0 at once when this object's enterStyle already matches the document's, so repeated
	 * calls in one compilation do no work. Otherwise it resets applyStyleName to 0, requires a
	 * non-empty ref, registers the id, and stores a copy of the document's compilation id before
	 * returning applyStyleName.
	 */
	@Override
	final int validateRef(CompositeNode source, SchemaDocument enterStyle)
	{
		if(GuidFormatter.equal(this.enterStyle, enterStyle.enterStyle))
			return 0;
		applyStyleName = 0;
		if(getRef() != null && !getRef().isEmpty())
		{
			SchemaHelper.checkQName(getRef());
		} else
		{
			reportError(source, "ref must be present");
		}
		SchemaHelper.compileId(getId(), this, enterStyle.getIds(), source);
		setCompilationId(enterStyle.enterStyle.clone());
		return applyStyleName;
	}

	public QName getRef()
	{
		return referenceValue;
	}

	@Override
	final int applyStyleName(CompositeNode source, SchemaDocument enterStyle)
	{
		return applyStyleName;
	}

	private QName referenceValue;
}
