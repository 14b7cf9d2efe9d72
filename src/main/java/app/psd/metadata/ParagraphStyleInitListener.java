/*
 * Forwards handled notifications to ParagraphStyleData.onChange, passing the data object captured
 * at construction together with the sender and context unchanged.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ParagraphStyleInitListener extends TypedHandler {
        private ParagraphStyleData owner;

        ParagraphStyleInitListener(ParagraphStyleData data) {
            owner = data;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            ParagraphStyleData.onChange(owner, sender, context);
        }
    }
