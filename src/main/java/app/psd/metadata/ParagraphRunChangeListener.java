/*
 * Forwards each handled notification to LayerRunSection.onUpdate for the section captured at
 * construction, passing sender and context along unchanged.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ParagraphRunChangeListener extends TypedHandler {
        private LayerRunSection owner;

        ParagraphRunChangeListener(LayerRunSection section) {
            owner = section;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            LayerRunSection.onUpdate(owner, sender, context);
        }
    }
