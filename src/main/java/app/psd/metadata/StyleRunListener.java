/*
 * Forwards each handled notification to RunArrayDataSection.onUpdate, with the section given at
 * construction as owner and sender and context unchanged.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class StyleRunListener extends TypedHandler {
        private RunArrayDataSection owner;

        StyleRunListener(RunArrayDataSection section) {
            owner = section;
        }

        @Override
        public final void handle(Object sender, Marker2 context) {
            RunArrayDataSection.onUpdate(owner, sender, context);
        }
    }
