/*
 * Adds the display names of font files in one directory to a shared registry list. Then it passes
 * each subdirectory name, with the same registry, to FontCache.scanFontFile, so every result
 * collects in that one list.
 */
package font.task;

import app.collections2.ResizableList;
import app.geometry.SafeInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.DirectoryInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FilePath;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;

final class FontDirScanTask extends SafeInvoker.VoidTask {
    private final String dir;
    private final ResizableList registry;

    FontDirScanTask(final String dir, final ResizableList registry) {
        this.dir = dir;
        this.registry = registry;
    }

    @Override
    public final void execute() {
        final DirectoryInfo root;
        root = new DirectoryInfo(this.dir);

        // registers font files of this directory, then scans the subdirectories
        for (final FilePath file : root.getFiles()) {
            final String ext;
            // The name is lowercased before the checks, so ".TTF" matches the same as ".ttf". What
            // gets added is the display name, not the lowercased string.
            ext = PathUtils.getExtension(file.getPath()).toLowerCase();

            if (ext.equals(".ttf") || ext.equals(".otf") || ext.equals(".ttc"))
                this.registry.addItem(file.getDisplayName());
        }

        // Subdirectories are handled only after all files of this directory have been registered.
        for (final DirectoryInfo dir : root.getDirectories())
            FontCache.scanFontFile(dir.getPath(), this.registry);
    }
}
