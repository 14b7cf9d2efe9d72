/*
 * Forwards each change notification to the owning ShapeBuilder by calling resolve on it.
 */
package app.gdi.select;

import app.graphics.bezier.ShapeBuilder;

final class ChangeListener extends ShapeBuilder.Listener {
    private ShapeBuilder owner;

    ChangeListener(final ShapeBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.resolve();
    }
}
