/*
 * Relays change notifications from an observed holder to its owning ShapesSection by passing the
 * sender and context to ShapesSection.onChange.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class BoundsListener extends TypedHandler {
        private ShapesSection owner;

        BoundsListener(ShapesSection section) {
            owner = section;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            ShapesSection.onChange(owner, sender, context);
        }
    }
