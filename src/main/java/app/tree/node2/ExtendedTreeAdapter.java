/*
 * Tree adapter source that can also format trees and fetch a child by index.
 */
package app.tree.node2;

import font.face.FontSource;

public interface ExtendedTreeAdapter extends FontSource {
  String formatTree(Object arg1, Object arg2);

  Object getChildAt(int arg1);

  TreeAdapter getAdapter();
}
