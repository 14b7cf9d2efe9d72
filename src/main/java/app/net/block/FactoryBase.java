/*
 * Declares creating a FontFace from a writing mode and DPI, and looking up a FontFamily by name.
 */
package app.net.block;

public abstract class FactoryBase {
	public abstract FontFace create(String writingMode, int screenDpi);
	public abstract FontFamily lookup(String name);
}
