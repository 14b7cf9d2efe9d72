/*
 * Task whose result is a new FileStream on FontCache.cacheDirPath, opened with arguments 4 and 3.
 * The cache argument is not kept.
 */
package font.task;

import app.file.FileStream;
import app.geometry.SafeInvoker;

final class FontCacheFactory extends SafeInvoker.ResultTask<FileStream> {
    FontCacheFactory(final FontCache cache) {
    }

    @Override
    public final Object compute() {
        return new FileStream(FontCache.cacheDirPath, 4, 3);
    }
}
