/*
 * Outline entry that ties a title and a navigation URL to one page of a MultiPageDocument. The
 * constructor stores its arguments and then resolves the URL to a page at once, so building an
 * item fails if the URL does not name a page. A URL is read as a 1-based page number. The resolved
 * page is kept in target, and toString reports the title and URL.
 */
package outline;

import psd.error.SystemException;
import codec.TextureMath;
import app.array2.MessageFormat;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;

/**
 * The contents of an item in the outline.
 */
public class OutlineItem {
    private OutlineItem parent;
    private MultiPageDocument document;
    private alphaPresent target;
    /** the title of this item */
    private String title;
    /** the URL that this item navigates to */
    private String url;
    private OutlineItem[] children;
    
    /**
     * Constructor.
     */
    public OutlineItem(MultiPageDocument document, OutlineItem parent, String title, String url, OutlineItem[] children) {
        this.document = document;
        this.parent = parent;
        this.title = title;
        this.url = url;
        this.children = children;
        // Must run after document and url are assigned, because resolution reads both.
        resolveTarget();
    }

    private void resolveTarget() {
        int pageNumber = 0;
        boolean validFormat = false;
        int[] value = new int[1];
        // A plain integer URL such as "3" is taken directly as the page number.
        if (TextureMath.tryParseInt(url, value)) {
            pageNumber = value[0];
            validFormat = true;
        }
        // The second parse is tried only when the first one failed and MessageFormat.startsWith
        // reports a "#" prefix; the text is then parsed from index 1 onward.
        if ((!validFormat) && (MessageFormat.startsWith(url, "#") == true)) {
            if (TextureMath.tryParseInt(MessageFormat.substringFrom(url, 1), value)) {
                pageNumber = value[0];
                validFormat = true;
            }
        }
        if (validFormat) {
            // Converts the 1-based number to an array index: with 3 pages, "3" becomes index 2 and
            // is accepted, while "4" becomes index 3 and fails the range check.
            pageNumber--;
            alphaPresent[] pages = document.getPages();
            if ((pageNumber >= 0) && (pageNumber < pages.length)) {
                alphaPresent target = pages[pageNumber];
                if (this.target != target) {
                    this.target = target;
                }
            } else {
                // Zero, negative and past-the-end page numbers all end here and abort
                // construction.
                throw new SystemException(MessageFormat.concatStrings("Navigation URL is out of range: ", url));
            }
        } else {
            // Any URL that no parse accepts, including null or empty text if the parser rejects
            // it, aborts construction.
            throw new SystemException(MessageFormat.concatStrings("Navigation URL in unknown format: ", url));
        }
    }
    
    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Yields "title : url", for example "Page 2 : #2".
        return MessageFormat.formatInvariant("{0} : {1}", title, url);
    }
}
