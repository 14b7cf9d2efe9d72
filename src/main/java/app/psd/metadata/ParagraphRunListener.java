/*
 * Handler that TextBlockProperties attaches to its ParagraphRun section; each notification goes to
 * TextBlockProperties.onRefresh, which runs update on that block.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ParagraphRunListener extends TypedHandler {
        private TextBlockProperties owner;

        ParagraphRunListener(TextBlockProperties properties) {
            owner = properties;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            TextBlockProperties.onRefresh(owner, sender, context);
        }
    }
