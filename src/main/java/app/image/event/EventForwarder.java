/*
 * Adapts a RecordListener to the event bus by casting each handled event to RecordEvent and
 * passing it on.
 */
package app.image.event;

import app.core.lib.module.listener.RecordListener;
import app.core.lib.module.media.image.records.RecordEvent;
import app.core.lib.module.media.image.eventbus.EventHandler;
import app.core.lib.module.media.image.eventbus.Event;

final class EventForwarder extends EventHandler {
    private RecordListener target;

    EventForwarder(RecordListener listener) {
        this.target = listener;
    }

    @Override
    public final void handle(Object obj, Event event) {
        // An event that is not a RecordEvent throws ClassCastException here; the source object is
        // ignored.
        RecordEvent recordEvent = (RecordEvent)event;
        this.target.onRecord(recordEvent);
    }
}
