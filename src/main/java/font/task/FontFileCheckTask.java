/*
 * Deletes the file at the stored path when it exists. For a missing path the task does nothing, so
 * no delete call is made.
 */
package font.task;

import app.geometry.SafeInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

final class FontFileCheckTask extends SafeInvoker.VoidTask {
    private final String path;

    FontFileCheckTask(final String path) {
        this.path = path;
    }

    @Override
    public final void execute() {
        if (FileUtils2.exists(this.path))
            FileUtils2.deleteFile(this.path);
    }
}
