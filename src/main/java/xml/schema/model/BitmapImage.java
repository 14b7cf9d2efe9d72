/*
 * Callback told about a change in a document's tree: the changed node comes as sender and the
 * details as a FieldAnnotation.
 */
package xml.schema.model;

import app.arrays.AbstractTextBase;

public abstract class BitmapImage extends AbstractTextBase {
	public abstract void onNodeChange(Object sender, FieldAnnotation e);
}
