/*
 * Handler that TextBlockProperties attaches to its Rendered section; each notification calls
 * TextBlockProperties.onUpdate, which makes that block run update.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class RenderedListener extends TypedHandler {
        private TextBlockProperties owner;

        RenderedListener(TextBlockProperties properties) {
            owner = properties;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            TextBlockProperties.onUpdate(owner, sender, context);
        }
    }
