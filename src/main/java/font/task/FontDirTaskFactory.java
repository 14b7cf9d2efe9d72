/*
 * Task whose result is a new FileStream on FontCache.cacheFilePath, opened with arguments 4 and 3.
 * The cache argument is not kept.
 */
package font.task;

import app.file.FileStream;
import app.geometry.SafeInvoker;

final class FontDirTaskFactory extends SafeInvoker.ResultTask<FileStream> {
    FontDirTaskFactory(final FontCache cache) {
    }

    @Override
    public final Object compute() {
        return new FileStream(FontCache.cacheFilePath, 4, 3);
    }
}
