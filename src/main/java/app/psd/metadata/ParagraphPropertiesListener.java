/*
 * Forwards change notifications to LayerRunSection.onChange for the section given at construction,
 * passing the sender and context through unchanged.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ParagraphPropertiesListener extends TypedHandler {
        private LayerRunSection owner;

        ParagraphPropertiesListener(LayerRunSection section) {
            owner = section;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            LayerRunSection.onChange(owner, sender, context);
        }
    }
