/*
 * Task that hands its stored path to FontCache.clearCache when it runs.
 */
package font.task;

import app.geometry.SafeInvoker;

final class FontCacheClearTask extends SafeInvoker.VoidTask {
    private final String path;

    FontCacheClearTask(final String path) {
        this.path = path;
    }

    @Override
    public final void execute() {
        FontCache.clearCache(this.path);
    }
}
