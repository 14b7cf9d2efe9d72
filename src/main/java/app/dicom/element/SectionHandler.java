/*
 * Common base through which each section type is decoded from the reader into an element.
 */
package app.dicom.element;

import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;

public abstract class SectionHandler
{
	public abstract void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 element, int length);
}
