/*
 * Forwards each handled notification to ParagraphStyleData.onUpdate for the data object captured
 * at construction, passing sender and context unchanged.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ParagraphStyleListener2 extends TypedHandler {
        private ParagraphStyleData owner;

        ParagraphStyleListener2(ParagraphStyleData data) {
            owner = data;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            ParagraphStyleData.onUpdate(owner, sender, context);
        }
    }
