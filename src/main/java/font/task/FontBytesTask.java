/*
 * Task that reads the whole file at the stored path and returns its bytes as the result. The cache
 * argument is not kept.
 */
package font.task;

import app.geometry.SafeInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

final class FontBytesTask extends SafeInvoker.ResultTask<byte[]> {
    private final String path;

    FontBytesTask(final FontCache cache, final String path) {
        this.path = path;
    }

    @Override
    public final Object compute() {
        return FileUtils2.readAllBytes(this.path);
    }
}
