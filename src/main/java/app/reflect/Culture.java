/*
 * The culture the ported code formats and compares text with. Every accessor gives the culture of
 * the current thread's call context, which is the invariant culture.
 */
package app.reflect;

public final class Culture {

    /** The culture of the current call context. */
    public static final class CallContext {

        private CallContext() {}

        public static lib.core.common.ported.system.runtime.calendars.CallContext getCulture() {
            return lib.core.common.ported.system.runtime.calendars.CallContext.getCurrent();
        }
    }

    private Culture() {}

    public static lib.core.common.ported.system.runtime.calendars.CallContext currentCulture() {
        return CallContext.getCulture();
    }

    public static lib.core.common.ported.system.runtime.calendars.CallContext current() {
        return CallContext.getCulture();
    }

    public static lib.core.common.ported.system.runtime.calendars.CallContext getCurrentCulture() {
        return CallContext.getCulture();
    }

    public static lib.core.common.ported.system.runtime.calendars.CallContext getDefault() {
        return CallContext.getCulture();
    }
}
