/*
 * Empty package-private class that only implements CompositeAdapter.Target2, adding nothing.
 */
package app.render.state;

import app.css.composite.CompositeAdapter;

final class MarkerFour implements CompositeAdapter.Target2 {
}
