/*
 * Abstract base for graphics resources; its constructor only creates and discards a FloatColor.
 */
package pdf.graphics;

import app.graphics.bitmap.FloatColor;

public abstract class ResourceBase {
	public ResourceBase()
	{
		new FloatColor();
	}
}
