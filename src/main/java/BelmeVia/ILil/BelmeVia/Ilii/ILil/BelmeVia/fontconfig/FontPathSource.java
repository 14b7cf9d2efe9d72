/*
 * FontPathFinder implements this, and its getFontPaths result depends on the detected OS.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

public interface FontPathSource {
	void setListener(app.collections.CompareInfo value);
	String[] getFontPaths();
}
