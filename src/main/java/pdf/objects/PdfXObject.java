/*
 * Wraps a stream-backed PDF external object and checks on construction that any Type entry names
 * XObject. Subclasses pass the stream holder up; the LazyStream parent is built first, then
 * typeObject reads the optional Type key, and getSubtype reads the Subtype name for callers that
 * dispatch on kind.
 */
package pdf.objects;

import app.arrays.OutOfRangeException;
import app.codec.number.ArrayHolder;
import app.codec.number.LazyStream;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;

/**
 * <p>
 * Base class for external objects (XObjects) backed by a stream.
 * </p>
 */
public abstract class PdfXObject extends LazyStream implements PdfObject {

	/**
	 * Simple constructor.
	 *
	 * @param array
	 *            The stream that contains this objects data.
	 * @throws OutOfRangeException
	 *             If a Type entry is present and is not XObject.
	 */
	protected PdfXObject(ArrayHolder array) {
		super(array);
		PdfNamed type = typeObject();
		// An absent Type passes; only a present Type with a different name throws.
		if( type != null && !"XObject".equals(type.getName()) ) {
			throw new OutOfRangeException("Invalid type of object.");
		}
	}
	
	/**
	 * Obtains this object type.
	 * @return This object type, or null if there is no Type entry.
	 */
	private PdfNamed typeObject() {
		PdfNamed returnValue = null;
		if( hasEntry("Type") ) {  // The type is optional.
			returnValue = getValueOf("Type").getNameObject();
		}
		return returnValue;
	}
	
	/**
	 * Obtains the subtype associated with this object.
	 * @return The subtype associated with this object.
	 */
	public final PdfNamed getSubtype() {
		return getValueOf("Subtype").getNameObject();
	}
}
