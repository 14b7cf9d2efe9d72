/*
 * Turns source lines of styled text runs into positioned lines inside a bounding box, and keeps
 * whatever does not fit in a separate overflow list. It then prepares drawing buffers for the text
 * layers and an optional background. Every added line and every setter that changes geometry calls
 * relayout, which empties the output lists, rebuilds them from sourceLines, and derives workRect,
 * outputBox and lastRect from the total height and the widest line. Runs are anchored below the
 * top of the content rectangle by subtracting the running height, then shifted once for alignment.
 * With a LineLayout2 style set, relayout ends in alignLines, which also calls renderLines.
 */
package app.layout;

import app.render.color.Color2;
import app.font.model.FontModel;
import app.codec.number.NumberValue;
import app.paths.layout.LineLayout2;
import app.paths.layout.PathSegment;
import app.arrays.CharCategories;
import app.arrays.MathUtils;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.graphics.bitmap.ArgbColor;
import app.collect.Types;
import pdf.graphics.PdfUtils;
import java.util.Iterator;

/**
 * Lays out text lines inside a rectangle: wraps them, moves lines that do not
 * fit into an overflow list and applies horizontal and vertical alignment.
 */
public final class TextLayout2 {
    /** Bounds of the laid-out text, kept for drawing the background. */
    private Bounds outputBox;

    /** Bounds of the laid-out text after alignment and clipping. */
    private Bounds workRect;

    /** Content bounds used when the text layers are placed. */
    private Bounds lastRect;

    /** Cached content rectangle (bounds minus padding). */
    private Bounds cachedRect;

    /**
     * Counts the lines handed to PathSegment.layoutStart in per-line render mode; it is only ever
     * incremented.
     */
    private int renderCount;

    /**
     * Layout whose root receives the text layers; it is used only after setStyle has set hasStyle.
     */
    private LineLayout2 style;

    /**
     * Origin built by getOrigin from offset plus the left and top padding; relayout clears it so
     * that a new offset or padding is picked up.
     */
    private Point2D2 originCache;

    /**
     * Checked by adjustForTransform; while it is null, no rotation shift is applied.
     */
    private AffineTransform2D transform = null;

    /** Vertical alignment mode. */
    private int verticalAlign = 3;

    /**
     * Horizontal alignment: 0 and 1 keep the text at the left, 2 centers it and 3 moves it right.
     * 4 marks justified lines: relayout leaves them at full width and layoutLine spreads them out.
     */
    private int alignment = 1;

    /**
     * Background color; renderLines draws nothing while its ARGB value is 0.
     */
    private Color2 fontInfo = ArgbColor.toColorStructOrNull(ArgbColor.EMPTY.copy());

    /**
     * Text put at a hyphenated break. When it is empty, the breaker only drops characters and adds
     * nothing.
     */
    private String hyphen = "-";
    /**
     * When set, a line that pushes the total height past the content height goes to overflowLines
     * instead of lines, and so does every line after it.
     */
    private boolean autoWrap = false;
    /**
     * Read by relayout, together with pendingCount, to return early, and by flushPending to decide
     * whether the getters lay out again first.
     */
    private boolean needsLayout = false;

    /**
     * Reset to 0 by each relayout. relayout skips its work when needsLayout is set and this is 0.
     */
    private int pendingCount = 0;

    /**
     * Indent for every line except the first line of the text; see indentFor.
     */
    private float indent = 0.0F;

    /** Adds a margin of 2 units around each line when set. */
    public boolean hangingIndent = false;
    /**
     * Chooses how alignLines and renderLines fill the buffers. 0 puts the runs of all lines into
     * drawable and 1 keeps one buffer per line in renderCache. Any other value fills neither.
     */
    public int renderMode = 0;

    /**
     * The single buffer used when renderMode is 0.
     */
    private PathSegment.PathBuffers drawable = new PathSegment.PathBuffers();

    /** Drawing buffers, one for each laid-out line. */
    private ObjectList renderCache = new ObjectList();

    /**
     * Set by setStyle; createRun and relayout attach the style segment only while this is true.
     */
    private boolean hasStyle = false;
    /**
     * Laid-out output lines, rebuilt from sourceLines by every relayout.
     */
    private TextFragmentList lines = new TextFragmentList();
    /**
     * Lines and pieces of lines that did not fit once autoWrap found the height exceeded; also
     * rebuilt by every relayout.
     */
    private TextFragmentList overflowLines = new TextFragmentList();
    /**
     * Lines as given to addLine or insertLine. relayout only reads them, so the same source can be
     * laid out again after any setting changes.
     */
    private TextFragmentList sourceLines = new TextFragmentList();

    /** Extra spacing of each source line, keyed by its index. */
    private NetHashtable spacings = new NetHashtable();

    /**
     * Breaking mode read by relayout. 0 places each line whole and 2 breaks at the last
     * punctuation character before the overflow point. Any other value breaks at the character
     * that overflows.
     */
    private NumberValue direction = new NumberValue(0);
    /**
     * Top-left corner of the bounds, reset by setBounds; getOrigin adds the padding to it.
     */
    private Point2D2 offset = new Point2D2(0.0, 0.0);
    /**
     * Outer box, 500 wide and 800 high until setBounds is called; workRect is clipped to it.
     */
    private Bounds bounds = new Bounds(0.0, 0.0, 500.0, 800.0);
    /**
     * Insets taken off bounds to form the content rectangle.
     */
    private Rectangle2 padding = new Rectangle2();

    /**
     * Gives 0 for the first line of the text and the indent field for every later line, so only
     * continuation lines are indented.
     */
    private float indentFor(boolean isFirst) {
        float result;

        if (isFirst) {
            result = 0.0F;
        } else {
            result = this.indent;
        }

        return result;

    }

    /**
     * Returns the largest viewport opacity among the runs, plus the spacing stored for the source
     * line before the one at index. Callers pass the 1-based line number minus 1. For the third
     * source line, index is 2, so spacings.get(1), the spacing given with the second line, is
     * added. For the first line, index is 0 and no spacing is added.
     */
    private float maxLineWidth(EditableLabelCollection items, int index) {
        float largest = 0.0F;

        // items is addressed from 1, so the loop covers 1 through size inclusive.
        for (int i = 1; i <= items.size(); i += 1) {
            EditableLabel label = items.fetchItem(i);

            if (label.getViewport().getOpacity() > largest) {
                largest = label.getViewport().getOpacity();
            }

        }

        // spacings keys start at 0, hence index - 1. An index outside the stored keys falls
        // through, and no spacing is added.
        if (index > 0 && index <= this.spacings.size()) {
            return (Float) this.spacings.get(index - 1) + largest;
        }

        return largest;

    }

    /**
     * Adds each piece of text between line separators as its own source line, with the same style
     * and spacing. Each addLine call lays out again once.
     */
    private void addMultiline(String text, Style style, float spacing) {
        StringHelper.replace(text, "\r", "");

        String[] parts = StringHelper.split(text, new String[]{"\r\n", "\r", "\n"}, 0);

        for (String part : parts) {
            this.addLine(part, style, spacing);
        }

    }

    /**
     * Content rectangle: bounds shrunk by the padding on all four sides. For example, bounds
     * 0,0,500,800 with padding 10 all round gives 10,10,490,790. It stays cached until relayout
     * sets cachedRect to null.
     */
    private Bounds computeContentRect() {
        if (this.cachedRect == null) {

            this.cachedRect = new Bounds(this.getBounds().getLeft() + this.getPadding().getLeft(),
                                            this.getBounds().getTop() + this.getPadding().getTop(),
                                            this.getBounds().getRight() - this.getPadding().getRight(),
                                            this.getBounds().getBottom() - this.getPadding().getBottom());

        }

        return this.cachedRect;

    }

    /**
     * Moves indexRef[0] forward while the next character is a space. It stops on the last space of
     * the run, so the caller's h += 1 lands on the next non-space character. It never moves past
     * textLength - 1. A one-element array carries the index because Java passes ints by value.
     */
    private static void skipSpaces(int[] indexRef, int textLength, String text) {

        while (indexRef[0] + 1 < textLength && text.toCharArray()[(indexRef[0] + 1)] == ' ') {
            indexRef[0] += 1;
        }

    }

    /**
     * Places the runs in current as one visual line, adds them to targetLine and returns true.
     * heightVal is the total height so far, so each anchor's vertical is the origin plus the
     * content height minus heightVal. With finalize true, the runs are instead refreshed and moved
     * into previous (the overflow runs) and false is returned. That result tells callers nothing
     * from current reached targetLine. finalPass marks the last piece of a source line, which is
     * never justified.
     */
    private boolean layoutLine(FitChart targetLine, boolean finalize, EditableLabelCollection previous, EditableLabelCollection current, double heightVal, float indentAmount, boolean finalPass) {

        if (finalize) {
            Iterator iterator = current.iterator();

            while (iterator.hasNext()) {
                EditableLabel l = (EditableLabel) iterator.next();

                l.refreshLayer();

                previous.addItem(l);

            }

            return false;

        }

        // A justified line is rebuilt. Every run is cut into words of non-punctuation characters
        // and into gaps, each measured with the viewport of the run it came from.
        if (this.isJustified() && !finalPass) {
            ObjectList items = new ObjectList();
            int gapCount = 0;
            double totalWidth = 0.0;

            for (int i = 1; i <= current.size(); i += 1) {
                EditableLabel l = current.fetchItem(i);
                Chunk lastChunk = null;

                for (int j = 0; j < l.getText().length(); j += 1) {

                    if (!CharCategories.isPunctuation(l.getText().charAt(j))) {

                        // A new chunk starts after every gap, so the characters of a run between
                        // two gaps form one word.
                        if (lastChunk == null) {
                            lastChunk = new Chunk();
                            lastChunk.line = l;

                            l.getViewport().measureWidth(" ");

                            items.addItem(lastChunk);

                        }

                        // Each character is measured on its own; its width is added to the chunk
                        // and to totalWidth.
                        double sz = l.getViewport().measureWidth(PdfUtils.repeatChar(l.getText().charAt(j), 1));

                        lastChunk.width += sz;

                        totalWidth += sz;

                        lastChunk.text = StringHelper.concatChar(lastChunk.text, l.getText().charAt(j));

                    } else {
                        // Each punctuation character becomes a gap one measured space wide. In the
                        // rebuilt line it is shown as a space.
                        Gap gap = new Gap();

                        gap.line = l;

                        totalWidth += gap.width = l.getViewport().measureWidth(" ");

                        gapCount += 1;

                        items.addItem(gap);

                        lastChunk = null;

                    }

                }

            }

            // Trailing gaps do not take part in the justification.
            while (items.size() > 0 && items.getItem(items.size() - 1) instanceof Gap) {
                totalWidth -= Types.castTo(items.getItem(items.size() - 1), Gap.class).width;
                items.removeAt(items.size() - 1);
                gapCount -= 1;
            }

            // targetLen is the extra width each gap gets so that the line reaches the box width.
            // For example, a box 200 wide, indent 0, words and gaps 170 wide and 3 gaps give 10
            // more per gap. The width is taken from the full bounds, not from the content
            // rectangle.
            double boxWidth = this.getBounds().getWidth();
            double currX = indentAmount;
            double targetLen = (boxWidth - currX - totalWidth) / gapCount;

            // Removed from the highest index down so the indexes still to be removed stay valid.
            // current is then refilled with the rebuilt runs.
            for (int i = current.size(); i > 0; i -= 1) {
                current.fetchItem(i).refreshLayer();

                current.removeItem(i);

            }

            Iterator iter = items.iterator();
            double offsetX = 0.0;

            while (iter.hasNext()) {
                Object il = iter.next();

                Chunk asChunk = Types.castTo(il, Chunk.class);
                EditableLabel lx;
                double addAmount;

                if (asChunk != null) {
                    // Rebuilt runs are made with withIndent true, so with a style set every word
                    // and gap carries the style segment.
                    lx = this.createRun(asChunk.text, asChunk.line.getViewport(), true);

                    addAmount = asChunk.width;

                } else {
                    Gap asGap = Types.castTo(il, Gap.class);

                    lx = this.createRun(" ", asGap.line.getViewport(), true);

                    // A gap moves the pen by its own width plus its share of the spare space; a
                    // word moves it by its measured width.
                    addAmount = asGap.width + targetLen;

                }

                // hangingIndent moves every run 2 units right, matching the 2-unit margin relayout
                // keeps between lines.
                if (this.hangingIndent) {
                    lx.setAnchor(new Point2D2(
                                               currX + this.getOrigin().getHorizontal() + offsetX + 2.0,
                                               this.getOrigin().getVertical() + this.computeContentRect().getHeight() - heightVal)
                    );

                } else {
                    lx.setAnchor(new Point2D2(
                                               this.getOrigin().getHorizontal() + currX + offsetX,
                                               this.getOrigin().getVertical() + this.computeContentRect().getHeight() - heightVal)
                    );

                }

                current.addItem(lx);

                offsetX += addAmount;

            }

        } else {
            // Without justification, runs sit side by side from the indent, each moving the pen by
            // the run's getHeight value.
            double offset = 0.0;

            for (int i = 1; i <= current.size(); i += 1) {
                EditableLabel l = current.fetchItem(i);

                if (this.hangingIndent) {
                    l.setAnchor(new Point2D2(
                                               indentAmount + this.getOrigin().getHorizontal() + offset + 2.0,
                                               this.getOrigin().getVertical() + this.computeContentRect().getHeight() - heightVal)
                    );

                } else {
                    l.setAnchor(new Point2D2(
                                               indentAmount + this.getOrigin().getHorizontal() + offset,
                                               this.getOrigin().getVertical() + this.computeContentRect().getHeight() - heightVal)
                    );

                }

                offset += l.measureText();

            }

        }

        // Both branches leave the placed runs in current, and these become the items of
        // targetLine.
        Iterator iterator = current.iterator();

        while (iterator.hasNext()) {
            targetLine.getItems().addItem((EditableLabel) iterator.next());
        }

        return true;

    }

    /**
     * Builds one run whose viewport copies style and which holds text. With withIndent true and a
     * style set, it also gets the style root's segment; relayout asks for this only for the first
     * run of a line.
     */
    private EditableLabel createRun(String text, Style style, boolean withIndent) {
        EditableLabel paintedRun;

        paintedRun = new EditableLabel();

        paintedRun.getViewport().copyFrom(style);

        paintedRun.setText(text);

        if (this.hasStyle && withIndent) {
            paintedRun.attachLayer(this.style.getLineBox().finishRun());
        }

        return paintedRun;

    }

    /**
     * Gathers the layers of all runs of all laid-out lines in order, first line first, for render
     * mode 0. getLines runs any pending layout first.
     */
    private PathSegment[] collectRuns() {
        ObjectList collection = new ObjectList();

        Iterator<FitChart> iterator = this.getLines().iterator();

        while (iterator.hasNext()) {
            Iterator runIterator = iterator.next().getItems().iterator();

            while (runIterator.hasNext()) {
                collection.addItem(((EditableLabel) runIterator.next()).getLayer());
            }

        }

        PathSegment[] runs = new PathSegment[collection.size()];
        int i = 0;

        Iterator collectionIterator = collection.iterator();

        while (collectionIterator.hasNext()) {
            runs[i] = (PathSegment) collectionIterator.next();

            i += 1;

        }

        return runs;

    }

    /**
     * Copies only the line-level settings into a new line: a deep clone of the properties
     * rectangle, the scale and the weight. The runs are not copied, so callers append runs
     * afterwards.
     */
    private static FitChart copyLine(FitChart line) {
        FitChart result;

        result = new FitChart();

        if (line.getProperties() != null) {
            result.setProperties((Rectangle2) line.getProperties().getValue());
        }

        result.setScale(line.getScale());

        result.setWeight(line.getWeight());

        return result;

    }

    /**
     * Rebuilds lines and overflowLines from sourceLines, computes workRect, outputBox and
     * lastRect, and shifts every run by the alignment offsets. It must run after any change to
     * bounds, padding, alignment, direction or source lines, so each of those setters calls it.
     */
    private void relayout(boolean force) {
        // Cleared before the early return, so the content rectangle and origin are computed again
        // even when layout is skipped.
        this.cachedRect = null;

        this.originCache = null;

        if (this.needsLayout && this.pendingCount == 0) {
            return;
        }

        boolean withIndent = false;

        this.pendingCount = 0;

        // Clear output lines.
        for (int size = this.lines.size(); size > 0; size--) {

            // Runs are removed from the last index down, so the 1-based indexes of the runs still
            // to be removed do not shift; the line itself goes afterwards.
            for (int size1 = this.lines.getFragment(size).getItems().size(); size1 > 0; size1--) {
                this.lines.getFragment(size).getItems().removeItem(size1);
            }

            this.lines.removeFragment(size);

        }

        // Overflow lines from the previous pass are emptied the same way, last first.
        for (int size = this.overflowLines.size(); size > 0; size--) {

            for (int size1 = this.overflowLines.getFragment(size).getItems().size(); size1 > 0; size1--) {
                this.overflowLines.getFragment(size).getItems().removeItem(size1);
            }

            this.overflowLines.removeFragment(size);

        }

        double heightVal;

        // Direction 0 places each source line whole; every other direction takes the breaking
        // branch below.
        if (this.getDirection().intValue() == 0) {
            // resumeXX becomes true once a line has overflowed, and from then on every later
            // source line goes straight to overflowLines. tflag is true only for the first line,
            // for indentFor.
            boolean resumeXX = false;
            boolean tflag = true;

            // Lines are placed whole, without breaking them.
            heightVal = 0.0;

            for (int i = 1; i <= this.sourceLines.size(); i += 1) {
                FitChart srcLine = this.sourceLines.getFragment(i);

                if (resumeXX) {

                    pushOverflow(srcLine);

                } else {
                    // The copy keeps only the line settings, and its first item, if it has one, is
                    // removed before the runs are appended.
                    FitChart line = copyLine(srcLine);

                    if (line.getItems().size() > 0) {
                        line.getItems().removeItem(1);
                    }

                    if (this.hasStyle) {
                        line.attach(this.style);

                    }

                    // Added before its runs are known. So lines holds one fragment for each source
                    // line handled so far, and index i addresses this very line if it has to be
                    // removed.
                    this.lines.addFragment(line);

                    double lineHeight = 0.0;

                    for (int k = 1; k <= srcLine.getItems().size(); k += 1) {
                        EditableLabel source = srcLine.getItems().fetchItem(k);
                        String currentText = source.getText();
                        Style currentStyle = source.getViewport();

                        // withIndent is reset to false after each run, so only the first run of a
                        // line carries the style segment.
                        if (!resumeXX) {
                            withIndent = true;
                        }

                        EditableLabel paintedRun = this.createRun(currentText, currentStyle, withIndent);

                        line.getItems().addItem(paintedRun);

                        line.getBounds();

                        // Line height is the largest viewport font size (getStrokeWidth) among
                        // the line's runs.
                        if (lineHeight < paintedRun.getViewport().getStrokeWidth()) {
                            lineHeight = paintedRun.getViewport().getStrokeWidth();
                        }

                        withIndent = false;

                    }

                    line.getStyle().copyProperties(srcLine.getStyle(), true);

                    heightVal += lineHeight + this.maxLineWidth(line.getItems(), i - 1);

                    float lineIndent = this.indentFor(tflag);

                    double offsetX = 0.0;

                    for (int k = 1; k <= line.getItems().size(); k += 1) {
                        EditableLabel runX = line.getItems().fetchItem(k);

                        if (this.hangingIndent) {
                            runX.setAnchor(new Point2D2(
                                                         lineIndent + this.getOrigin().getHorizontal() + offsetX + 2.0,
                                                         this.getOrigin().getVertical() + this.computeContentRect().getHeight() - heightVal)
                            );

                        } else {
                            runX.setAnchor(new Point2D2(
                                                         lineIndent + this.getOrigin().getHorizontal() + offsetX,
                                                         this.getOrigin().getVertical() + this.computeContentRect().getHeight() - heightVal)
                            );

                        }

                        // Runs lie next to each other, each moving the pen by its text width.
                        offsetX += runX.measureText();

                    }

                    // hangingIndent leaves 2 units below each line; the one after the last line is
                    // taken back after the loops.
                    if (this.hangingIndent) {
                        heightVal += 2.0;
                    }

                    // With wrapping on, a line that pushed the height past the content height is
                    // moved whole to overflowLines, and resumeXX sends every later line there too.
                    if (this.autoWrap && heightVal > this.computeContentRect().getHeight()) {
                        FitChart wrappedLine = copyLine(srcLine);

                        if (wrappedLine.getItems().size() > 0) {
                            wrappedLine.getItems().removeItem(1);
                        }

                        // Runs move from the last one back to the first, each removed from line
                        // right after it is copied.
                        for (int k = line.getItems().size(); k > 0; k -= 1) {

                            wrappedLine.getItems().addItem(line.getItems().fetchItem(k));
                            line.getItems().removeItem(k);
                        }

                        // i is valid here because every earlier source line is still in lines.
                        this.lines.removeFragment(i);

                        if (wrappedLine.getItems().size() > 0) {
                            this.overflowLines.addFragment(wrappedLine);

                        }

                        resumeXX = true;

                    }

                    tflag = false;

                }

                withIndent = false;

            }

        } else {
            // Breaking branch: each run's text is measured character by character and cut where it
            // reaches the content width.
            boolean resumeX = false;
            boolean tflag = true;

            // Lines are broken where they exceed the content width.
            heightVal = 0.0;

            for (int i = 1; i <= this.sourceLines.size(); i += 1) {
                FitChart srcLine = this.sourceLines.getFragment(i);

                if (resumeX) {

                    pushOverflow(srcLine);

                } else {
                    FitChart line = copyLine(srcLine);

                    if (line.getItems().size() > 0) {
                        line.getItems().removeItem(1);
                    }

                    if (this.hasStyle) {
                        line.attach(this.style);

                    }

                    this.lines.addFragment(line);

                    // Collects the pieces that layoutLine moves out after the height overflows. At
                    // the end of the source line they become one overflow line.
                    EditableLabelCollection overflowRuns = new EditableLabelCollection();

                    if (overflowRuns.size() > 0) {
                        overflowRuns.removeItem(1);
                    }

                    // lineX is the pen position inside the content width, starting at this line's
                    // indent.
                    double lineX = this.indentFor(tflag);

                    EditableLabelCollection current = new EditableLabelCollection();

                    boolean addedX = false;

                    for (int k = 1; k <= srcLine.getItems().size(); k += 1) {
                        EditableLabel source = srcLine.getItems().fetchItem(k);
                        Style currentStyle = source.getViewport();
                        String elementText = source.getText();
                        int length = elementText.length();
                        double wrapWidth = this.computeContentRect().getWidth();
                        EditableLabel run;

                        // Once the line has overflowed, the remaining runs are taken whole without
                        // measuring; the final layoutLine call sends them to overflow.
                        if (resumeX) {
                            run = this.createRun(elementText, currentStyle, !resumeX);

                        } else {
                            double widthAccum = 0.0;
                            String targetText = "";

                            for (int h = 0; h < length; h += 1) {

                                // widthAccum measures only the text collected since the last
                                // break, so it restarts whenever targetText is empty.
                                if (targetText.equals("")) {
                                    widthAccum = 0.0;

                                }

                                targetText = StringHelper.concatChar(targetText, elementText.charAt(h));
                                widthAccum += source.getViewport().measureWidth(PdfUtils.repeatChar(elementText.charAt(h), 1));

                                // A break is taken when the pen plus the collected width reaches
                                // the content width and at least two characters are collected. The
                                // last character must not be a lone hyphen; a trailing "--" still
                                // allows a break. A single collected character is never broken, so
                                // a character wider than the box stays where it is.
                                if (lineX + widthAccum >= wrapWidth && targetText.length() > 1 && (targetText.charAt(targetText.length() - 1) != '-'
                                        || targetText.length() >= 2 && targetText.charAt(targetText.length() - 2) == '-')) {
                                    boolean sflag;

                                    // Direction 2 tries a word break first. Other breaking
                                    // directions go straight to dropping characters.
                                    if (this.getDirection().intValue() == 2) {
                                        // Break at the last whitespace of the text collected so far.
                                        int endIndex;

                                        for (endIndex = targetText.length() - 1; endIndex > 0
                                                && !CharCategories.isPunctuation(targetText.charAt(endIndex)); endIndex--) {
                                        }

                                        // The punctuation mark must be neither the first nor the
                                        // last collected character; otherwise sflag selects
                                        // dropping characters. For example, with element "abc
                                        // def", h on 'f' (6) and targetText "abc def", endIndex
                                        // stops on the space at 3. h goes back by 7 - 3 - 1 = 3 to
                                        // 3, endIndex becomes 4 and targetText becomes "abc ". The
                                        // line keeps the space, and scanning resumes at 'd'.
                                        if (endIndex > 0 && endIndex < targetText.length() - 1) {

                                            if (endIndex < targetText.length() - 1) {
                                                h -= targetText.length() - endIndex - 1;
                                                endIndex++;
                                                targetText = PdfUtils.substringLength(targetText, 0, endIndex);

                                            } else {
                                                targetText = PdfUtils.substringLength(targetText, 0, endIndex);

                                            }

                                            // skipSpaces leaves h on the last space. h becomes
                                            // nextIndex and the loop adds 1, so the next piece
                                            // starts at the first non-space character.
                                            int[] indexRef = {h};
                                            skipSpaces(indexRef, length, elementText);
                                            h = indexRef[0];

                                            sflag = false;

                                        } else {
                                            sflag = true;

                                        }

                                    } else {
                                        sflag = true;

                                    }

                                    String strVal;
                                    int nextIndex;

                                    if (sflag) {
                                        // Drop characters until the text fits, hyphenating between letters.
                                        strVal = targetText;
                                        int j2 = h;

                                        // dflag is true only on the first pass, so a hyphen added
                                        // by an earlier pass is removed before the next character
                                        // goes. At most one hyphen ever trails the text.
                                        boolean dflag = true;

                                        while (true) {

                                            if (!dflag && PdfUtils.indexOfFrom(strVal, this.hyphen, strVal.length() - this.hyphen.length()) > 0) {
                                                strVal = StringHelper.remove(strVal, strVal.length() - this.hyphen.length(), this.hyphen.length());

                                            }

                                            // Each pass drops one character. When the last two are
                                            // letters and a hyphen is set, the dropped character
                                            // is replaced by the hyphen. With hyphen "-",
                                            // targetText "abcde" and h = 4, pass one gives "abcd-"
                                            // with j2 = 3; if that is still too wide, pass two
                                            // gives "abc-" with j2 = 2. j2 ends on the last kept
                                            // character, so scanning resumes at the first dropped
                                            // one.
                                            if (this.hyphen.length() > 0 && strVal.length() > 2
                                                    && CharCategories.isLetter(strVal.charAt(strVal.length() - 2))
                                                    && CharCategories.isLetter(strVal.charAt(strVal.length() - 1))) {
                                                String strBase = StringHelper.remove(strVal, strVal.length() - 1, 1);

                                                strVal = StringHelper.insert(strBase, strBase.length(), this.hyphen);

                                            } else {
                                                strVal = StringHelper.remove(strVal, strVal.length() - 1, 1);

                                            }

                                            j2 -= 1;

                                            // The loop stops when the shortened text fits or is
                                            // down to one character, so every break keeps at least
                                            // one character.
                                            if (!(lineX + source.getViewport().measureWidth(strVal) >= wrapWidth) || strVal.length() <= 1) {
                                                int[] indexRef = {j2};
                                                skipSpaces(indexRef, length, elementText);
                                                nextIndex = indexRef[0];

                                                break;
                                            }

                                            dflag = false;

                                        }

                                    } else {
                                        // A word break already set targetText and h, so they are
                                        // taken as they are.
                                        strVal = targetText;
                                        nextIndex = h;

                                    }

                                    // The text up to the break becomes one run of the current
                                    // visual line.
                                    EditableLabel lineRun = this.createRun(strVal, currentStyle, !resumeX);

                                    current.addItem(lineRun);

                                    // lineHeightOf adds the tallest run of this piece plus the
                                    // previous source line's spacing. So every visual line of a
                                    // wrapped source line gets that spacing.
                                    heightVal += this.lineHeightOf(i, current);

                                    // resumeX is computed again after every piece from the height
                                    // so far.
                                    if (this.autoWrap && heightVal > this.computeContentRect().getHeight()) {
                                        resumeX = true;

                                    } else {
                                        resumeX = false;

                                    }

                                    // On overflow, the piece keeps the whole collected text, with
                                    // no hyphen or word cut, and the break point moves to just
                                    // after h, because the piece goes to overflow rather than into
                                    // this box.
                                    if (resumeX) {
                                        lineRun.setText(targetText);

                                        nextIndex = h + 1;

                                    }

                                    // With resumeX true, layoutLine moves the piece into
                                    // overflowRuns and returns false. addedX records whether any
                                    // piece of this source line was placed.
                                    addedX |= this.layoutLine(line, resumeX, overflowRuns, current, heightVal, this.indentFor(tflag), false);

                                    if (this.hangingIndent) {
                                        heightVal += 2.0;
                                    }

                                    current = new EditableLabelCollection();

                                    // Every piece after the first starts at the indent used for
                                    // continuation lines.
                                    lineX = this.indentFor(false);

                                    // After an overflow, the rest of the element is collected as
                                    // one text and h jumps to the end, which ends the character
                                    // loop. That rest then becomes a run that the final layoutLine
                                    // call sends to overflow.
                                    if (resumeX) {
                                        targetText = PdfUtils.substringLength(elementText, nextIndex, length - nextIndex);

                                        h = length - 1;

                                        tflag = false;

                                    } else {
                                        // Otherwise scanning resumes at nextIndex + 1 with nothing
                                        // collected, since the loop adds 1 to h.
                                        targetText = "";

                                        tflag = false;

                                        h = nextIndex;

                                    }

                                }

                            }

                            // Whatever is left after the last break becomes a run. Only a run that
                            // stays in the box moves lineX, so the next element continues on the
                            // same visual line.
                            run = this.createRun(targetText, currentStyle, !resumeX);

                            if (!resumeX) {
                                lineX += run.getViewport().measureWidth(targetText);

                            }

                        }

                        current.addItem(run);

                    }

                    // The last piece of the source line is placed with finalPass true, so the
                    // final line of a justified paragraph is not stretched.
                    heightVal += this.lineHeightOf(i, current);

                    if (this.autoWrap && heightVal > this.computeContentRect().getHeight()) {
                        resumeX = true;

                    } else {
                        resumeX = false;

                    }

                    boolean placed = addedX | this.layoutLine(line, resumeX, overflowRuns, current, heightVal, this.indentFor(tflag), true);

                    if (this.hangingIndent) {
                        heightVal += 2.0;
                    }

                    line.getStyle().copyProperties(srcLine.getStyle(), true);

                    // A source line with no placed piece is dropped from lines, because all its
                    // text is in overflowRuns.
                    if (!placed) {
                        this.lines.removeFragment(i);
                    }

                    new EditableLabelCollection();

                    // All overflowed pieces of this source line are gathered into one overflow
                    // line with the source line's settings.
                    if (overflowRuns.size() > 0) {
                        FitChart overflowLine = copyLine(srcLine);

                        if (overflowLine.getItems().size() > 0) {
                            overflowLine.getItems().removeItem(1);

                        }

                        Iterator iterator = overflowRuns.iterator();

                        while (iterator.hasNext()) {
                            overflowLine.getItems().addItem((EditableLabel) iterator.next());
                        }

                        this.overflowLines.addFragment(overflowLine);

                    }

                    tflag = false;

                }

            }
        }

        double maxWidth;

        // With no laid-out lines, the width and height used for alignment are both 0.
        if (this.lines.size() <= 0) {
            maxWidth = 0.0;
            heightVal = 0.0;

        } else {

            // Takes back the 2-unit gap added after the last line.
            if (this.hangingIndent) {
                heightVal -= 2.0;
            }

            // maxWidth is the width of the widest laid-out line, used for horizontal alignment.
            maxWidth = this.lines.getFragment(1).getBounds().getWidth();

            Iterator<FitChart> iter = this.lines.iterator();

            while (iter.hasNext()) {
                double lineWidth = iter.next().getBounds().getWidth();

                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }

            }

        }

        // offA and offB hold the horizontal and vertical shift later applied to every run.
        double[] offA = new double[]{0.0};
        double[] offB = new double[]{0.0};

        offA[0] = 0.0;
        offB[0] = 0.0;

        // boundsA keeps the content rectangle as it was before alignment, for the vertical
        // formulas, since the switch replaces workRect.
        Bounds boundsA = new Bounds(this.computeContentRect().getLeft(), this.computeContentRect().getTop(), this.computeContentRect().getRight(), this.computeContentRect().getBottom());

        this.workRect = boundsA;

        // Apply vertical alignment shift.
        switch (this.verticalAlign) {

            // Case 1 moves the top of workRect down by the free height, so workRect covers the
            // last heightVal of the content. Runs already sit there and get no vertical shift.
            case 1: {
                this.workRect = new Bounds(this.workRect.getLeft(), this.workRect.getTop() + (this.workRect.getHeight() - heightVal), this.workRect.getRight(), this.workRect.getBottom());

            }

            break;

            case 0:
            // Cases 0 and 3 shift runs by minus the free height. For example, content from 0 to
            // 100 with heightVal 40 gives offB = -60, and workRect from 0 to 40.
            case 3: {
                offB[0] = -(boundsA.getBottom() - this.workRect.getTop() - heightVal);
                this.workRect = new Bounds(this.workRect.getLeft(), this.workRect.getTop(), this.workRect.getRight(), this.workRect.getTop() + heightVal);

            }

            break;

            // Case 2 splits the free height. With the same 0 to 100 and heightVal 40, vshift is
            // 30, offB is 30 - 60 = -30, and workRect spans 30 to 70.
            case 2: {
                double vshift = (boundsA.getBottom() - this.workRect.getTop() - heightVal) / 2.0;
                offB[0] = vshift - (this.workRect.getHeight() - heightVal);
                this.workRect = new Bounds(this.workRect.getLeft(), this.workRect.getTop() + vshift, this.workRect.getRight(), this.workRect.getTop() + vshift + heightVal);

            }

            break;

        }

        // With hangingIndent the background box is taken before horizontal alignment narrows
        // workRect, so it spans the full content width.
        if (this.hangingIndent) {
            this.outputBox = new Bounds(this.workRect.getLeft(), this.workRect.getTop(), this.workRect.getRight(), this.workRect.getBottom());
        }

        // Apply horizontal alignment shift.
        switch (this.alignment) {

            // Left edge kept; workRect is narrowed to the widest line.
            case 0:
            case 1: {
                this.workRect = new Bounds(this.workRect.getLeft(), this.workRect.getTop(), this.workRect.getLeft() + maxWidth, this.workRect.getBottom());

            }

            break;

            // Centering: content width 200 and maxWidth 120 give offA = 40, and workRect runs from
            // left + 40 to left + 160.
            case 2: {
                offA[0] = (this.workRect.getRight() - this.workRect.getLeft() - maxWidth) / 2.0;
                this.workRect = new Bounds(this.workRect.getLeft() + offA[0], this.workRect.getTop(), this.workRect.getLeft() + offA[0] + maxWidth, this.workRect.getBottom());

            }

            break;

            // Right alignment: the same numbers give offA = 80, and workRect keeps its right edge.
            case 3: {
                offA[0] = this.workRect.getRight() - this.workRect.getLeft() - maxWidth;
                this.workRect = new Bounds(this.workRect.getLeft() + offA[0], this.workRect.getTop(), this.workRect.getRight(), this.workRect.getBottom());

            }

            break;

        }

        // Alignment 4 and any value without a case leave workRect at full width with no horizontal
        // shift. workRect is then clipped to the outer bounds on all sides.
        this.workRect = new Bounds(Math.max(this.workRect.getLeft(), this.bounds.getLeft()),
                                   Math.max(this.workRect.getTop(), this.bounds.getTop()),
                                   Math.min(this.workRect.getRight(), this.bounds.getRight()),
                                   Math.min(this.workRect.getBottom(), this.bounds.getBottom()));

        // Without hangingIndent, the background follows the aligned and clipped rectangle.
        if (!this.hangingIndent) {
            this.outputBox = new Bounds(this.workRect.getLeft(), this.workRect.getTop(), this.workRect.getRight(), this.workRect.getBottom());
        }

        double hshift = offA[0];
        double vshift = offB[0];

        // lastRect keeps the aligned left, top and bottom but reaches the right edge of bounds;
        // alignLines lays out the text layers in it.
        this.lastRect = new Bounds(this.workRect.getLeft(), this.workRect.getTop(), this.getBounds().getRight(), this.workRect.getBottom());

        // Skipped when both shifts are 0, for example with vertical mode 1 and left alignment.
        if (!(hshift == 0.0 && vshift == 0.0)) {

            // Nudge lines to final position.
            Iterator<FitChart> iter = this.lines.iterator();

            while (iter.hasNext()) {
                Iterator runIterator = iter.next().getItems().iterator();

                while (runIterator.hasNext()) {
                    EditableLabel rx = (EditableLabel) runIterator.next();

                    rx.setAnchor(new Point2D2(rx.getAnchor().getHorizontal() + hshift, rx.getAnchor().getVertical() + vshift));

                }

            }

        }

        // Text layers are placed only after setStyle, because alignLines writes into the style's
        // root.
        if (this.hasStyle) {
            this.alignLines();

        }

    }

    /**
     * When transform is a 90-degree rotation, moves the top of bounds down by a shift derived from
     * the first run's font. The font model scales fontSize times the absolute value of matrix
     * entry 3, or of entry 2 when entry 3 is 0. The line must have at least one run.
     */
    private void adjustForTransform(FitChart line, Bounds bounds) {
        AffineTransform2D transformCopy = this.transform;

        // A 90 degree rotation moves the text by its font size.
        if (transformCopy != null && transformCopy.getScaleX() == 0.0 && this.transform.getShearY() == 1.0 && this.transform.getShearX() == -1.0 && this.transform.getScaleY() == 0.0) {
            FontModel fontAttrs = line.getItems().fetchItem(1).getLayer().getContext().getPaint();
            double fontSize = line.getItems().fetchItem(1).getLayer().getContext().getFontSize();
            double m22 = line.getItems().fetchItem(1).getLayer().getContext().getTransform().toArray()[3];
            double[] mat = line.getItems().fetchItem(1).getLayer().getContext().getTransform().toArray();

            double shift = fontAttrs.scaleValue(fontSize * MathUtils.absDouble(m22 != 0.0 ? mat[3] : mat[2]));

            bounds.setTop(bounds.getTop() + shift);

        }

    }

    /**
     * Lays out again only when needsLayout is set; the getters call it before they return lines.
     */
    private void flushPending() {
        if (this.needsLayout) {
            this.relayout(true);
        }

    }

    /**
     * Height of one visual line: the largest viewport getWidth value among the runs, plus the
     * previous source line's spacing through maxLineWidth. lineIndex is the 1-based source line
     * number.
     */
    private double lineHeightOf(int lineIndex, EditableLabelCollection runs) {
        Iterator iterator = runs.iterator();
        double localhwidth = 0.0;

        while (iterator.hasNext()) {
            EditableLabel ix = (EditableLabel) iterator.next();

            if (localhwidth < ix.getViewport().getStrokeWidth()) {
                localhwidth = ix.getViewport().getStrokeWidth();
            }

        }

        return localhwidth + this.maxLineWidth(runs, lineIndex - 1);

    }

    /**
     * Moves a whole source line that comes after an overflow into overflowLines, as a new line
     * with the source settings. Its runs are added from the last back to the first. A source line
     * without runs adds nothing.
     */
    private void pushOverflow(FitChart sourceLine) {
        FitChart newLine = copyLine(sourceLine);

        if (newLine.getItems().size() > 0) {
            newLine.getItems().removeItem(1);
        }

        for (int size = sourceLine.getItems().size(); size > 0; size--) {
            newLine.getItems().addItem(sourceLine.getItems().fetchItem(size));
        }

        if (newLine.getItems().size() > 0) {
            this.overflowLines.addFragment(newLine);

        }
    }

    /** Places the text layers of the laid-out lines. */
    private void alignLines() {
        // lastRect stays null until relayout has run once.
        Bounds rect = this.lastRect;

        if (rect != null) {
            int inset;

            // A 1-unit right inset applies only with hangingIndent and when lastRect ends at the
            // content's right edge. Since lastRect reaches the right edge of bounds, that needs
            // zero right padding.
            if (rect.getRight() == this.computeContentRect().getRight() && this.hangingIndent) {
                inset = 1;
            } else {
                inset = 0;
            }

            int mode = this.renderMode;

            if (mode != 0) {

                if (mode == 1) {

                    // The existing per-line buffers are drained, last first, before new content is
                    // laid in.
                    if (this.renderCache.size() > 0) {

                        for (int row = this.renderCache.size() - 1; row >= 0; row -= 1) {
                            PathSegment.drainHead((PathSegment.PathBuffers) this.renderCache.getItem(row), this.style.getLineBox());
                        }

                    }

                    Iterator<FitChart> iterator0 = this.getLines().iterator();
                    int i = 0;

                    while (iterator0.hasNext()) {
                        FitChart l = iterator0.next();

                        // i counts every line, empty or not, so renderCache entry i belongs to the
                        // i-th line counting from 0.
                        if (l.getItems().size() > 0) {

                            if (this.renderCache.size() < i + 1) {
                                this.renderCache.addItem(new PathSegment.PathBuffers());
                            }

                            PathSegment[] runs = new PathSegment[l.getItems().size()];

                            for (int j = 0; j < l.getItems().size(); j += 1) {
                                runs[j] = l.getItems().fetchItem(j + 1).getLayer();
                            }

                            hashCode();

                            this.renderCount++;

                            // Start values are the int range limits, so the first anchor replaces
                            // both.
                            double maxPos = -2.147483648E09;
                            double minPos = 2.147483647E09;

                            Iterator runIterator = l.getItems().iterator();

                            while (runIterator.hasNext()) {
                                double ybr = ((EditableLabel) runIterator.next()).getAnchor().getVertical();

                                if (maxPos < ybr) {
                                    maxPos = ybr;
                                }

                                if (minPos > ybr) {
                                    minPos = ybr;
                                }

                            }

                            // The box spans from the lowest to the highest anchor of the line,
                            // plus the first run's viewport getDouble value.
                            double topval = maxPos + l.getItems().fetchItem(1).getViewport().getDouble();

                            Bounds a = new Bounds(this.lastRect.getLeft(), minPos, this.lastRect.getRight() - inset, topval);

                            adjustForTransform(l, a);

                            PathSegment.appendClip((PathSegment.PathBuffers) this.renderCache.getItem(i), this.style.getLineBox(), runs, a.getLeft(), a.getTop(), a.getWidth(), a.getHeight());

                        }

                        i += 1;

                    }

                }

            } else if (this.getLines().size() > 0) {
                PathSegment[] runs = this.collectRuns();

                if (runs.length > 0) {
                    // Adds 2 units on the right when the last layer is skewed (slanted text reaches
                    // past its advance).
                    double extra = runs[runs.length - 1].skew > 0.0 ? 2.0 : 0.0;

                    Bounds a = new Bounds(this.lastRect.getLeft(), this.lastRect.getTop(), this.lastRect.getRight() - inset + extra, this.lastRect.getBottom());

                    adjustForTransform(this.lines.getFragment(1), a);

                    hashCode();

                    PathSegment.appendClip(this.drawable, this.style.getLineBox(), runs, a.getLeft(), a.getTop(), a.getWidth(), a.getHeight());

                }

            }
        }

        // The background is drawn after the layers are laid out, in every render mode.
        this.renderLines();

    }

    /**
     * Caches offset plus the left and top padding. With bounds at 0,0 and padding 10, the origin
     * is 10,10 until relayout clears it.
     */
    private Point2D2 getOrigin() {
        if (this.originCache == null) {

            this.originCache = new Point2D2(this.getOffset().getHorizontal() + this.getPadding().getLeft(),
                                                 this.getOffset().getVertical() + this.getPadding().getTop());

        }

        return this.originCache;

    }

    /** Draws the background behind the laid-out lines. */
    private void renderLines() {
        // outputBox stays null until relayout has run.
        Bounds box = this.outputBox;

        if (box != null) {
            int inset;

            // A 1-unit inset applies when the background ends left of the bounds' right edge, for
            // example after centered alignment or with right padding.
            if (box.getRight() < this.bounds.getRight()) {
                inset = 1;
            } else {
                inset = 0;
            }

            if (this.fontInfo.toArgb() != 0) {
                int mode = this.renderMode;

                if (mode != 0) {

                    if (mode == 1) {

                        if (this.renderCache.size() > 0) {

                            // As in alignLines, the buffers are drained from the last back to the
                            // first before drawing.
                            for (int q = this.renderCache.size() - 1; q >= 0; q -= 1) {
                                PathSegment.drainTail((PathSegment.PathBuffers) this.renderCache.getItem(q), this.style.getLineBox());
                            }

                        }

                        Iterator<FitChart> iterator0 = this.getLines().iterator();
                        int i = 0;

                        while (iterator0.hasNext()) {
                            FitChart l = iterator0.next();
                            // Unlike alignLines, a buffer is ensured for every line, including
                            // empty ones.
                            int next = i + 1;

                            if (this.renderCache.size() < next) {
                                this.renderCache.addItem(new PathSegment.PathBuffers());
                            }

                            PathSegment[] runs = new PathSegment[l.getItems().size()];

                            for (int j = 0; j < l.getItems().size(); j += 1) {
                                runs[j] = l.getItems().fetchItem(j + 1).getLayer();
                            }

                            double obottom = -2.147483648E09;
                            double ybr = 2.147483647E09;

                            Iterator runIterator = l.getItems().iterator();

                            while (runIterator.hasNext()) {
                                double y = ((EditableLabel) runIterator.next()).getAnchor().getVertical();

                                if (obottom < y) {
                                    obottom = y;
                                }

                                if (ybr > y) {
                                    ybr = y;
                                }

                            }

                            double top = obottom + l.getItems().fetchItem(1).getViewport().getDouble();

                            // With hangingIndent, the line's box spans the full outputBox width
                            // and is widened 2 units above and below, matching the line gap, and
                            // gets the rotation shift. Otherwise it uses workRect horizontally and
                            // the anchor range vertically, without the rotation shift.
                            if (this.hangingIndent) {
                                Bounds a = new Bounds(this.outputBox.getLeft(), ybr - 2.0, this.outputBox.getLeft() + this.outputBox.getWidth() + inset, top + 2.0);

                                adjustForTransform(l, a);

                                PathSegment.layoutStart((PathSegment.PathBuffers) this.renderCache.getItem(i),
                                        Style.toFunction(this.fontInfo), this.style.getLineBox(), runs, a.getLeft(),
                                        a.getTop(), a.getWidth(), a.getHeight());

                            } else {
                                PathSegment.layoutStart((PathSegment.PathBuffers) this.renderCache.getItem(i),
                                        Style.toFunction(this.fontInfo), this.style.getLineBox(), runs, this.workRect.getLeft(), ybr,
                                        this.workRect.getWidth() + inset,
                                        MathUtils.absDouble(top - ybr));

                            }

                            i = next;

                        }

                        // Mode 1 ends here; nonzero modes other than 1 draw no background.
                        return;

                    }

                } else {
                    // Mode 0 draws one background behind all runs.
                    PathSegment[] runs = this.collectRuns();

                    // With hangingIndent, the box is workRect plus 2 units above and below, with
                    // the rotation shift taken from the first line.
                    if (this.hangingIndent) {
                        Bounds a = new Bounds(this.workRect.getLeft(), this.workRect.getTop() - 2.0,
                                this.workRect.getLeft() + this.workRect.getWidth() + inset,
                                this.workRect.getTop() + MathUtils.absDouble(this.workRect.getHeight()) + 2.0);

                        adjustForTransform(this.lines.getFragment(1), a);

                        PathSegment.layoutStart(this.drawable,
                                Style.toFunction(this.fontInfo),
                                this.style.getLineBox(), runs, a.getLeft(), a.getTop(), a.getWidth(),
                                a.getHeight());

                        return;

                    }

                    // Otherwise the box is outputBox, using the absolute value of its height.
                    PathSegment.layoutStart(this.drawable,
                            Style.toFunction(this.fontInfo),
                            this.style.getLineBox(), runs, this.outputBox.getLeft(), this.outputBox.getTop(), this.outputBox.getWidth() + inset, Math.abs(this.outputBox.getHeight()));

                }

            }

        }

    }

    /**
     * Turns overflow handling on or off. No relayout happens here, so it takes effect at the next
     * relayout.
     */
    final void enableWrap(boolean val) {

        this.autoWrap = val;

    }

    /**
     * Appends one source line with its style and spacing, then lays out again. Text containing
     * "\r\n" is split into several lines first. The spacing is stored under the new line's 0-based
     * index, and maxLineWidth adds it to the height of the line that follows.
     */
    public final void addLine(String text, Style style, float spacing) {

        if (StringHelper.contains(text, "\r\n")) {
            addMultiline(text, style, spacing);
            return;

        }

        FitChart line = new FitChart(text);

        line.getStyle().copyFrom(style);

        this.sourceLines.addFragment(line);

        // The spacing is written while holding the table's sync root.
        synchronized (this.spacings.getSyncRoot()) {
            this.spacings.set(this.sourceLines.size() - 1, spacing);
        }

        this.relayout(true);

    }

    /**
     * Adds an existing line with its own style and zero spacing.
     */
    public final void appendLine(FitChart line) {
        insertLine(line, line.getStyle(), 0.0F);
    }

    /**
     * When the line's title contains "\r\n", the title is split into new source lines and the
     * given line itself is not added. Otherwise style is copied into the line and it is appended.
     * It lays out again in both cases.
     */
    public final void insertLine(FitChart line, Style style, float spacing) {
        if (StringHelper.contains(line.getTitle(), "\r\n")) {
            addMultiline(line.getTitle(), style, spacing);

        } else {
            line.getStyle().copyFrom(style);

            this.sourceLines.addFragment(line);

            synchronized (this.spacings.getSyncRoot()) {
                this.spacings.set(this.sourceLines.size() - 1, spacing);
            }

        }

        this.relayout(true);

    }

    /** Whether alignment is justified. */
    public final boolean isJustified() {
        return this.alignment == 4;
    }

    public final NumberValue getDirection() {

        return this.direction;

    }

    public final Bounds getBounds() {

        return this.bounds;

    }

    /**
     * Returns the lines that did not fit, after any pending layout.
     */
    final TextFragmentList getOverflowLines() {

        this.flushPending();

        return this.overflowLines;

    }

    /**
     * offset follows the top-left corner of bounds, so the origin moves with the box.
     */
    public final void setBounds(Bounds value) {

        this.bounds = value;

        this.offset = new Point2D2(value.getLeft(), this.bounds.getTop());

        this.relayout(true);

    }

    /**
     * workRect is the text area after alignment and clipping; it is null until the first relayout.
     */
    public final Bounds getWorkRect() {

        this.flushPending();

        return this.workRect;

    }

    public final Point2D2 getOffset() {

        return this.offset;

    }

    public final void setPadding(Rectangle2 value) {

        this.padding = value;

        this.relayout(true);

    }

    /**
     * Attaches the style to the lines already laid out and places their layers at once. Later
     * relayouts attach it to the new lines.
     */
    final void setStyle(LineLayout2 styleOrNull) {

        this.style = styleOrNull;

        this.hasStyle = true;

        Iterator<FitChart> iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            iterator.next().attach(styleOrNull);
        }

        this.alignLines();

    }

    final TextFragmentList getLines() {

        this.flushPending();

        return this.lines;

    }

    /**
     * Values are those handled in relayout and isJustified: 0 to 3 and 4 for justified.
     */
    public final void setAlignment(int value) {

        this.alignment = value;

        this.relayout(true);

    }

    /**
     * No relayout here: the new hyphen is used from the next relayout on.
     */
    final void setHyphen(String value) {

        this.hyphen = value;

    }

    public final Rectangle2 getPadding() {

        return this.padding;

    }

    /**
     * 0 to 3 are the cases handled in relayout; other values give no vertical shift.
     */
    public final void setVerticalAlign(int value) {

        this.verticalAlign = value;

        this.relayout(true);

    }

    /**
     * The value is read through getValue by each relayout; see direction.
     */
    public final void setDirection(NumberValue value) {

        this.direction = value;

        this.relayout(true);

    }

    /** Whitespace between words of a justified line. */
    class Gap {
        /**
         * Run the gap came from; its viewport styles the rebuilt space.
         */
        public EditableLabel line;
        /**
         * Measured width of one space in that run's style, before the share of spare space is
         * added.
         */
        public double width;

        private Gap() {}
    }

    /** Word of a justified line. */
    class Chunk {
        /**
         * Run the word came from; its viewport styles the rebuilt word.
         */
        public EditableLabel line;
        /**
         * Characters collected until the next gap or the end of the run.
         */
        public String text = "";
        /**
         * Sum of the per-character widths of text.
         */
        public double width = 0.0;

        public Chunk() {}
    }

}
