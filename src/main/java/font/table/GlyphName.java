/*
 * Identifies a glyph by its string name; instances are equal only to other GlyphName objects whose
 * names match under a null-safe comparison, and NOTDEF is a shared instance named ".notdef".
 */
package font.table;

public class GlyphName extends AbstractKey {
  public static GlyphName NOTDEF = new GlyphName(".notdef");

  private String glyphName;

  public GlyphName(String name) {
    glyphName = name;
  }

  public String getGlyphName() {
    return glyphName;
  }

  @Override
  public boolean equals(Object obj) {
    // castIfInstance yields null for any other type, including other AbstractKey kinds, which makes
    // equals return false.
    GlyphName name = app.collect.Types.castIfInstance(obj, GlyphName.class);
    if (name != null) {
      return app.arrays.StringHelper.equalsNullSafe(glyphName, name.glyphName);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return glyphName.hashCode();
  }

  @Override
  public String toString() {
    return glyphName;
  }
}
