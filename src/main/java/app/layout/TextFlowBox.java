/*
 * Builds the text of one line for a layout and optionally a clickable link from it. The line is an
 * indent prefix plus a title. When the page has a renderer, a run of dots and the parent page
 * number are added, and the dot spacing is stretched to fill the leftover width. The fields text,
 * parentBox, width and lastPosition persist between calls. A call on a page without a renderer
 * records the page, width and left edge, and a later call with a renderer builds a GoTo link
 * annotation pointing back there. Both steps depend on the visible flag.
 */
package app.layout;

import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.arrays.encoding.TextBuffer;

public final class TextFlowBox  extends FitChart
{
    /**
     * Created on the first call to getDefaultContext and then reused by every instance; it only
     * supplies the indent spacing when the attached page has no renderer.
     */
    private static SectionCounter defaultContext;
    static SectionCounter getDefaultContext()
    {
        if (defaultContext == null)
        {
            defaultContext = new SectionCounter();
        }
        return defaultContext;
    }

    private PageWrapper parentBox;
    public final PageWrapper getParentBox() {
        return parentBox;
    }
    private double width;
    public final double getWidth() {
        return width;
    }
    private boolean expanded;
    public final boolean isExpanded() {
        return expanded;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final void setParentBox(PageWrapper value) {
        parentBox = value;
    }

    private PageWrapper owner5;
    private int level;
    private String text;
    private double lastPosition;

    public final boolean isVisible2() {
        return visible;
    }

    /**
     * Gates both recording the link target in the no-renderer branch and creating the link
     * annotation in the renderer branch.
     */
    private boolean visible;
    final void layoutLine(double left, double width, Bounds innerSize, Rectangle2 textPanelSize, double dx, double scrollWidth, PageWrapper attachedPage, TextLayout2 layout) {
        // Nothing to lay out without lines; otherwise builds the line text (with dot leader when a renderer is attached) and, if visible, a link annotation
        if (layout.getLines().size() == 0) return;

        PropertyGroup s = getStyle();
        //update text
        if (this.text == null) this.text = "";
        if ("".equals(this.text) && this.isExpanded()) {
            SectionCounter renderer = attachedPage.getRenderer() == null ? getDefaultContext() : attachedPage.getRenderer();
            this.text = StringHelper.concatAll(renderer.formatNumber(this.getLevel()), ' ', ' ');
        }

        //leader
        String key = null;
        Style t = s;
        // The dot leader and page number are added only when the page carries its own renderer.
        boolean hasLeader = attachedPage.getRenderer() != null;
        if (hasLeader) {
            SectionCounter renderer = attachedPage.getRenderer();

            // Measuring and dash adjustment happen on a copy, so this box's own style is left
            // unchanged.
            t = new Style();
            (t).copyFrom(getStyle());

            if (renderer.getRecords() != null) {
                int nLine = renderer.getDepth();
                if (nLine < renderer.count()) {
                    ValueRecord tl = renderer.getRecords()[nLine];
                    throw null;
                }
            }

            //update line
            double origWidth = (t).measureWidth(this.text);
            double dotWidth = (t).measureWidth(".");
            // Example: scrollWidth 200 minus page number 10, title 80 and prefix 10 leaves 100.
            double availableWidth = scrollWidth - (getParentBox() != null ? (t).measureWidth(Int32Helper.formatDefault(getParentBox().getPageIndex())) : (t).measureWidth("0")) - (t).measureWidth(getTitle()) - origWidth - 0 - 0;
            // With dotWidth 3 the 100 above gives truncate(33.3) - 1 = 32 dots; a negative count
            // appends none.
            int n = (int) (availableWidth / dotWidth) - 1;
            TextBuffer ls = new TextBuffer();
            for (int i = 0; i < n; ++i) {
                ls.appendString(".");
            }
            // Prefix, title, dots and page number, with "0" standing in when no parent box is set.
            key = StringHelper.concatAll(this.text, getTitle(), ls, getParentBox() != null ? Int32Helper.formatDefault(getParentBox().getPageIndex()) : "0");

            //update bounds
            innerSize.setLeft(innerSize.getLeft() + 0);
            double size = (t).measureWidth(key);
            (t).setDashLength((float) ((size + (availableWidth - n * dotWidth)) / size) * 100);
            innerSize.setRight(innerSize.getRight() + 1);
        } else {
            if (this.getOwner3() != null && isVisible2()) {
                this.getOwner3().getParagraphs().addElement(this);
                this.setParentBox(attachedPage);
                // The parameter width shadows the field, so this stores the width passed in.
                this.setWidth(width);
                this.lastPosition = left;
            }
            // Without a renderer there is no leader and no page number, only prefix and title.
            key = StringHelper.concatStrings(this.text, getTitle());
        }
        //update layout
        layout.setBounds(innerSize);
        layout.getLines().trimTo(layout.getLines().size());

        FitChart textRegion = new FitChart(key);
        textRegion.getStyle().copyFrom(t);
        textRegion.setProperties(getProperties());
        // Items are numbered from 1, so this sets the region's first label.
        textRegion.getItems().fetchItem(1).setText(key);

        if (attachedPage.getRenderer() != null && this.isVisible2())
        {
            // The right margin from the properties, or zero when there are none, is subtracted from
            // both width terms of the link bounds.
            double borderWidth = 0;
            if (getProperties() != null) {
                borderWidth = getProperties().getRight();
            }

            LinkAnnotation annotation = new LinkAnnotation(attachedPage, new Bounds(left, width - borderWidth, dx - textPanelSize.getBottom(), width - getBounds().getHeight() - borderWidth));
            annotation.setBorderStyle(new AnnotationBorder(annotation));
            // A zero border width keeps the link rectangle from drawing a visible frame.
            annotation.getBorderStyle().setWidth(0);

            // parentBox is known only after setParentBox or an earlier no-renderer call; the XYZ
            // target uses the stored left and width with zoom 0.
            if (getParentBox() != null) {
                annotation.setAction(new GoToAction(new XyzDestination(getParentBox(), this.lastPosition, getWidth(), 0)));
                attachedPage.getAnnotations().addAnnotation(annotation);
            }
        }
    }

    public final PageWrapper getOwner3() {
        return owner5;
    }


    public final int getLevel() {
        return level;
    }
}
