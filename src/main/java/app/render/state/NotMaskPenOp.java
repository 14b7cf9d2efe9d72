/*
 * Raster operation marker that GraphicsRenderer wraps in a CompositeAdapter; it adds nothing to
 * CompositeAdapter.Target2.
 */
package app.render.state;

import app.css.composite.CompositeAdapter;

final class NotMaskPenOp implements CompositeAdapter.Target2 {
}
