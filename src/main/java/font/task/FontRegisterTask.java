/*
 * Looks up the style entry for a family and style in one cache. When that entry exists, it records
 * a FontInfo in another cache's excludedNames and touches the entry. When no entry is found,
 * nothing changes.
 */
package font.task;

import app.canvas.Font2;
import app.geometry.SafeInvoker;

final class FontRegisterTask extends SafeInvoker.VoidTask {
    private FontCache cache;
    private String familyName;
    private int style;
    private FontCache target;
    private FontInfo fontInfo;

    FontRegisterTask(
            final FontCache cache, final String familyName, final int style, final FontCache target, final FontInfo fontInfo) {
        this.cache = cache;
        this.familyName = familyName;
        this.style = style;
        this.target = target;
        this.fontInfo = fontInfo;
    }

    @Override
    public final void execute() {
        final Font2 fi = this.cache.findStyleInfo(this.familyName, this.style);

        if (fi != null) {
            // The key is the FontInfo's own family name, not the familyName field used for the
            // lookup. A second put under the same name replaces the first.
            this.target.excludedNames.put(this.fontInfo.getFamilyName(), this.fontInfo);
            fi.touch();
        }
    }
}
