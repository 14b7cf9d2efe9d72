/*
 * Operations on tree nodes typed as plain Object, so callers can build, join, copy and inspect
 * trees without depending on a node class.
 */
package app.tree.node2;

import font.face.FallbackFont;
import font.face.FontFace;
import font.face.IndexedFace;

public interface TreeAdapter {
  Object create(int n, String string);

  /**
   * The first argument is the node being attached and the second the tree it joins;
   * implementations return the resulting root.
   */
  Object attachTo(Object o, Object o2);

  FontFace getToken(Object o);

  void setRange(Object o, FontFace offsetAtIndex, FontFace tokenAtIndex);

  int getKind(Object o);

  Object wrap(FontFace impl);

  void appendChild(Object o, Object o2);

  Object createRule(IndexedFace e, FontFace start, FontFace end, FallbackFont function);

  Object createEmpty();

  Object unwrapRoot(Object o);

  Object duplicate(Object o);

  Object copyTree(Object o);

  String toText(Object o);
}
