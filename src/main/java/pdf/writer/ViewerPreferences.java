/*
 * Writes the viewer preferences dictionary as its own indirect object, emitting only entries whose
 * values differ from the defaults held in the fields. Box settings default to 1 and are turned
 * into names by BlockCore. The non-full-screen page mode needs both the set flag and a
 * nonzero value, and each boolean appears only when true.
 */
package pdf.writer;

///
/// Works as a container of the various properties that control the viewer preferences.
///
public class ViewerPreferences extends PdfObject {

    /**
     * Value 1 is the default for all four box settings and is never written.
     */
    private int printClip = 1;

    private int printArea = 1;

    private int viewClip = 1;

    private int viewArea = 1;

    /**
     * Mode 0 is omitted even when marked as set.
     */
    private int nonFullScreenPageMode = 0;

    private boolean displayDocTitle = false;

    private boolean centerWindow = false;

    private boolean fitWindow = false;

    private boolean hideWindowUi = false;

    private boolean hideMenubar = false;

    private boolean hideToolbar = false;

    private boolean nonFullScreenPageModeSet = false;

    ViewerPreferences(DocumentContext context$) {
        super(context$);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // beginObject records this object's byte offset for the cross-reference table, so it must
        // come before any output; endObject closes the object after the dictionary.
        writer.beginObject(this);
        writer.writeDictStart();

        // 1.
        if (printClip != 1) {
            writer.writeNameValue("/PrintClip", BlockCore.boxName(printClip));
        }

        // 2.
        if (printArea != 1) {
            writer.writeNameValue("/PrintArea", BlockCore.boxName(printArea));
        }

        // 3.
        if (viewClip != 1) {
            writer.writeNameValue("/ViewClip", BlockCore.boxName(viewClip));
        }

        // 4.
        if (viewArea != 1) {
            writer.writeNameValue("/ViewArea", BlockCore.boxName(viewArea));
        }

        // 5.
        if (nonFullScreenPageModeSet && nonFullScreenPageMode != 0) {
            writer.writeNameValue("/NonFullScreenPageMode", BlockCore.pageModeName(nonFullScreenPageMode));
        }

        // 6.
        if (displayDocTitle) {
            writer.writeNameBool("/DisplayDocTitle", displayDocTitle);
        }

        // 7.
        if (centerWindow) {
            writer.writeNameBool("/CenterWindow", centerWindow);
        }

        // 8.
        if (fitWindow) {
            writer.writeNameBool("/FitWindow", fitWindow);
        }

        // 9.
        if (hideWindowUi) {
            writer.writeNameBool("/HideWindowUI", hideWindowUi);
        }

        // 10.
        if (hideMenubar) {
            writer.writeNameBool("/HideMenubar", hideMenubar);
        }

        // 11.
        if (hideToolbar) {
            writer.writeNameBool("/HideToolbar", hideToolbar);
        }
        writer.writeDictEnd();
        writer.endObject();
    }

    /**
     * Sets the flag that step 5 checks before writing the page mode.
     */
    final void markNonFullScreenPageMode(boolean set) {
        nonFullScreenPageModeSet = set;
    }
}
