/*
 * Lays out styled text inside a PDF annotation's rectangle and turns it into drawing operators.
 * Callers feed text through addText, which cuts it into word runs that each carry their own copy
 * of the style and, when wrapping is on, splits words too wide for a line into pieces. layoutLines
 * then groups the runs into LineBox rows, places them vertically and by alignment, and returns a
 * BeginText/EndText block followed by decoration strokes. Each TextRun picks its fonts in
 * buildSegments from the annotation's normal appearance resources, falling back to one font per
 * character when the chosen font doesn't match the requested face. All addText calls must come
 * before layoutLines, which reads the runs gathered so far.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the runs and lines for one annotation. Line length is measured against
 * getRect().getHeight() and vertical space against getRect().getWidth() throughout, with a padding
 * of 2 on each edge.
 */
final class TextLayouter {

    /**
     * Flat list of TextRun objects in input order; addText appends to it and layoutLines reads it.
     */
    private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList runs = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();

    /**
     * LineBox rows built by layoutLines. Lines are only ever appended here and never cleared.
     */
    private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList lines = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();

    /**
     * Annotation whose rectangle bounds the layout and whose "N" appearance stream supplies font
     * resources.
     */
    private PdfAnnotation context;

    /**
     * When true, overlong words are split and runs that overflow start a new line, and text is
     * anchored at the top. When false, only "\n" runs break lines and the first line is centred
     * vertically.
     */
    private boolean wrap;

    TextLayouter(PdfAnnotation ctx, boolean wrap) {
        this.context = ctx;
        this.wrap = wrap;
    }

    /**
     * Each call adds runs for one piece of text in one style. Calls can be repeated with different
     * styles to build mixed runs before layoutLines is called.
     */
    final void addText(String text, CssStyle incomingStyle) {
        var parts = pdf.graphics.PdfUtils.splitString(text, ' ');
        for (int i = 0; i < parts.length; i++) {
            String word = parts[i];
            // Every part except the last gets back the space it was split on. For example, an
            // empty part between two spaces becomes a " " run, and only an empty last part is
            // dropped.
            if (i < parts.length - 1) {
                word = app.arrays.StringHelper.concat(word, " ");
            }
            if (!"".equals(word)) {
                // Each run gets a deep clone of the style, so later changes to incomingStyle's
                // properties don't reach runs already added.
                TextRun run = new TextRun(context, word, app.collect.Types.cast(incomingStyle.deepClone(), CssStyle.class));
                // A word is split only when wrapping is on and its measured width exceeds the full
                // line length. Otherwise it stays a single run, even if it overflows.
                if (run.getWidth() > context.getRect().getHeight() && wrap) {
                    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList chunks = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();
                    String remaining = run.toString();
                    CssStyle style = run.getStyle();
                    int consumed;
                    // split an overlong word into pieces that fit the available width
                    for (; remaining.length() > 0; remaining = pdf.graphics.PdfUtils.substringLength(remaining, consumed, remaining.length() - consumed)) {
                        int available = remaining.length();
                        // The fit target subtracts both paddings, but the test just below still
                        // compares against the full length. A remaining piece whose width falls
                        // between the two values is therefore kept whole.
                        double maxWidth = context.getRect().getHeight() - 2 * 2;
                        TextRun chunk = new TextRun(context, remaining, style);
                        if (chunk.getWidth() > context.getRect().getHeight()) {
                            // Binary search for the longest prefix no wider than maxWidth, with lo
                            // kept as a prefix length that fits. For example, with a 10-character
                            // remainder where 6 characters fit: mid 5 fits so lo=5, mid 7 is too
                            // wide so hi=7, mid 6 fits so lo=6, and the loop stops.
                            int lo = 1;
                            int hi = remaining.length();
                            while (hi > lo + 1) {
                                int mid = (lo + hi) / 2;
                                chunk = new TextRun(context, pdf.graphics.PdfUtils.substringLength(remaining, 0, mid), style);
                                if (chunk.getWidth() > maxWidth) {
                                    hi = mid;
                                } else {
                                    lo = mid;
                                }
                            }
                            // chunk holds the last prefix tested, which can be the too-wide one.
                            // For example, with lo=5 and hi=8, testing 6 (fits) and then 7 (too
                            // wide) leaves a 7-character chunk, which is cut back to 6 here. A
                            // single character is kept even if too wide, so the loop always
                            // advances.
                            if (chunk.getWidth() > maxWidth && chunk.getText().length() > 1) {
                                chunk = new TextRun(context, pdf.graphics.PdfUtils.substringLength(remaining, 0, chunk.getText().length() - 1), style);
                            }
                        }
                        chunks.addItem(chunk);
                        // consumed is at least 1, because every chunk is built from a prefix of
                        // length 1 or more. The for-update then drops exactly this many characters
                        // from remaining.
                        consumed = chunk.toString().length();
                    }
                    for (TextRun chunk : (Iterable<TextRun>) chunks) {
                        this.runs.addItem(chunk);
                    }
                } else {
                    this.runs.addItem(run);
                }
            }
        }
    }

    /**
     * Works in three passes: assign runs to lines, place the lines vertically and by alignment,
     * and then translate the runs into operators. Returns the whole operator list for the
     * appearance content.
     */
    final List layoutLines() {
        var iterator = runs.iterator();
        LineBox currentLine = null;
        // x starts after the left padding of 2 on every new line.
        double currentX = 2;
        while (iterator.hasNext()) {
            TextRun run = (TextRun) iterator.next();
            boolean atStart = currentLine == null;
            boolean overflows = run.getWidth() + currentX > context.getRect().getHeight();
            // A run that overflows is moved to a fresh line but not split here, so a single run
            // wider than the line still sits alone on it.
            boolean needsNewLine = atStart || overflows && wrap || "\n".equals(run.getText());
            if (needsNewLine) {
                currentLine = new LineBox(context);
                this.lines.addItem(currentLine);
                currentX = 2;
            }
            // A "\n" run only opens a new line and is never added to it. Several in a row
            // therefore create empty lines of height 0.
            if (!"\n".equals(run.getText())) {
                run.setX(currentX);
                currentX += run.getWidth();
                currentLine.runs.addItem(run);
            }
        }
        double lastLineX = 0;
        double y = 0;
        for (LineBox line : (Iterable<LineBox>) lines) {
            if (line.getHeight() + y < context.getRect().getWidth() - 2) {
                y += line.getHeight();
            }
        }
        if (lines.size() > 0) {
            // With wrapping, the first line's top sits 2 below the top edge. Without it, the first
            // line is centred. For example, with rect width 100 and first line height 12, startY
            // is 86 when wrapping and (100-12)/2+2 = 46 when not.
            double startY = wrap ? context.getRect().getWidth() - app.collect.Types.cast(lines.getItem(0), LineBox.class).getHeight() - 2 : (context.getRect().getWidth() - app.collect.Types.cast(lines.getItem(0), LineBox.class).getHeight()) / 2 + 2;
            for (LineBox line : (Iterable<LineBox>) lines) {
                // A line's alignment comes from its first run. Alignment 0, or an empty line,
                // keeps the x positions from the first pass, which start at 2.
                int alignment = line.runs.size() > 0 ? app.collect.Types.cast(line.runs.getItem(0), TextRun.class).getAlignment() : 0;
                switch(alignment) {
                    case 1:
                        // Centring, for example: line length 200 and runs totalling 100 give
                        // startX (200-100-4)/2 = 48.
                        double startX = (context.getRect().getHeight() - line.totalWidth() - 2 * 2) / 2;
                        line.placeRuns(startX, 0);
                        break;
                    case 2:
                        // Right alignment leaves the right padding but not the left. For example,
                        // 200-100-4 = 96.
                        double rightX = context.getRect().getHeight() - line.totalWidth() - 2 * 2;
                        line.placeRuns(rightX, 0);
                        break;
                    case 3:
                        if (line.runs.size() > 1) {
                            // Justify spreads the leftover length over the gaps between runs. For
                            // example, length 200, total width 150 and 3 runs give (200-150-4)/2 =
                            // 23 extra after each run. A single run is just left-aligned at 2.
                            line.placeRuns(2, (context.getRect().getHeight() - line.totalWidth() - 2 * 2) / (line.runs.size() - 1));
                        } else {
                            line.placeRuns(2, 0);
                        }
                        break;
                }
                for (TextRun run : (Iterable<TextRun>) line.runs) {
                    run.setY(startY);
                }
                // Each following line starts below the previous one by its height plus a gap of 2.
                // All runs on a line share the same y.
                startY -= line.getHeight() + 2;
            }
        }
        // text operators and decoration-line operators are collected separately
        ArrayList chars = new ArrayList<>();
        ArrayList lineLines = new ArrayList<>();
        ArrayList all = new ArrayList<>();
        var lineIter = lines.iterator();
        var curY = 0.0;
        var curX = 0.0;
        while (lineIter.hasNext()) {
            for (TextRun run : (Iterable<TextRun>) (LineBox) lineIter.next()) {
                // The move values are offsets from the previous run's origin, starting from 0,0,
                // because curX and curY track the last position emitted.
                chars.add(new DrawOp.MoveText(run.getX() - curX, run.getBottom() - curY));
                curX = run.getX();
                curY = run.getBottom();
                // Fill and stroke colour are both set for each run, so the glyphs use the run's
                // colour however the text is painted.
                chars.add(new DrawOp.SetFillColor(run.getColor()));
                chars.add(new DrawOp.SetStrokeColor(run.getColor()));
                for (TextRun.GlyphSegment seg : run.segments) {
                    // A run can span several fonts, so each GlyphSegment emits its own font
                    // selection before its glyph string.
                    chars.add(new DrawOp.SetFont(seg.getGlyphText(), run.getFontSize()));
                    chars.add(new DrawOp.ShowText(-1, new app.lib.core.pdf.content.stream.operators.text.ShowText(seg.getGlyphs())));
                }
                if (run.getDecorationType() != 0) {
                    lineLines.add(new DrawOp.SetFillColor(run.getColor()));
                    lineLines.add(new DrawOp.SetStrokeColor(run.getColor()));
                    // Decoration strokes use the run's colour and a fixed 0.5 line width.
                    lineLines.add(new DrawOp.SetLineWidth(0.5));
                    double lineY = run.getBottom();
                    // Decoration 2 (line-through) draws at half the font size above the bottom.
                    // Decoration 1 (underline) draws 2 below it. The stroke spans exactly the
                    // run's width.
                    if (run.getDecorationType() == 2) {
                        lineY += run.getFontSize() / 2;
                    } else {
                        lineY -= 2;
                    }
                    lineLines.add(new DrawOp.MoveTo(run.getX(), lineY));
                    lineLines.add(new DrawOp.LineTo(run.getX() + run.getWidth(), lineY));
                    lineLines.add(new DrawOp.Stroke());
                }
            }
        }
        // All text goes inside one BeginText/EndText pair, and the decoration path operators are
        // appended after EndText.
        all.add(new DrawOp.BeginText());
        all.addAll(chars);
        all.add(new DrawOp.EndText());
        all.addAll(lineLines);
        return all;
    }

    /**
     * One visual row of runs. Iterating a LineBox walks its runs, which is how the operator pass
     * in layoutLines reads it.
     */
    static class LineBox implements BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable {

        BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList runs = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();

        LineBox(PdfAnnotation ctx) {
        }

        /**
         * Places the runs left to right from x, adding spacing after every run, including the last
         * one.
         */
        final void placeRuns(double x, double spacing) {
            for (TextRun run : (Iterable<TextRun>) runs) {
                run.setX(x);
                x += run.getWidth() + spacing;
            }
        }

        /**
         * Height is the span from the lowest bottom to the highest bottom plus font size. Because
         * every run on a line has the same yPos, only the vertical-align offsets and font sizes
         * matter. For example, bottoms 0 and 3 with sizes 12 and 10 give 13-0 = 13. An empty line
         * gives 0.
         */
        final double getHeight() {
            double lowest = 0;
            double highest = 0;
            for (int i = 0; i < (runs.size()); i++) {
                TextRun run = app.collect.Types.cast(runs.getItem(i), TextRun.class);
                if (i == 0) {
                    lowest = run.getBottom();
                    highest = run.getBottom() + run.getFontSize();
                } else {
                    if (lowest > run.getBottom()) {
                        lowest = run.getBottom();
                    }
                    if (highest < run.getBottom() + run.getFontSize()) {
                        highest = run.getBottom() + run.getFontSize();
                    }
                }
            }
            return highest - lowest;
        }

        @Override
        public BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator iterator_2() {
            return runs.iterator_2();
        }

        /**
         * Both iterator forms go to the runs list, so a for-each over a LineBox yields TextRun
         * objects.
         */
        @Override
        public Iterator iterator() {
            return iterator_2();
        }

        /**
         * Sum of run widths with no spacing. Alignment uses it to work out the space left on the
         * line.
         */
        final double totalWidth() {
            double w = 0;
            var iterator = runs.iterator();
            while (iterator.hasNext()) {
                w += ((TextRun) iterator.next()).getWidth();
            }
            return w;
        }
    }

    /**
     * A piece of text with its resolved style, measured width, fonts and position. All
     * style-derived fields are computed once in the constructor, so later changes to the style
     * object don't alter them.
     */
    static class TextRun {

        /**
         * Holds the style's vertical-align value, not a font metric. getBottom adds it to yPos, so
         * it shifts the baseline up or down.
         */
        private double ascent;

        private double xPos;

        private double yPos;

        private double fontSize;

        private double width;

        /**
         * One entry per font used. There is a single segment unless the per-character fallback in
         * buildSegments applies.
         */
        GlyphSegment[] segments;

        private int alignment;

        private int decoration;

        private app.render.color.Color2 color = new app.render.color.Color2(0, true);

        private PdfAnnotation context;

        private String text;

        private CssStyle style;

        /**
         * Pairs a font with its resource name and the encoded glyph string for the text shown in
         * that font.
         */
        class GlyphSegment {

            private app.font.model.FontModel font;

            private String glyphText;

            private app.codec.number.PdfString glyphs;

            GlyphSegment(app.font.model.FontModel argFont, String argGlyphText, app.codec.number.PdfString argGlyphs) {
                this.font = argFont;
                this.glyphText = argGlyphText;
                this.glyphs = argGlyphs;
            }

            final app.font.model.FontModel getFont() {
                return font;
            }

            final String getGlyphText() {
                return glyphText;
            }

            final app.codec.number.PdfString getGlyphs() {
                return glyphs;
            }
        }

        /**
         * Style is applied at once, so width, fonts and colour are ready for addText's width
         * checks right after construction.
         */
        TextRun(PdfAnnotation ctx, String argText, CssStyle argStyle) {
            this.context = ctx;
            this.text = argText;
            this.style = argStyle;
            applyStyle();
        }

        private void applyStyle() {
            this.fontSize = style.getFontSize();
            // Missing properties become null. buildSegments then substitutes Helvetica for the
            // family and skips the resource lookup.
            String fontFamily = style.properties.containsKey("font-family") ? (style.properties.get("font-family")).toString() : null;
            String resourceName = style.properties.containsKey("$font-resource") ? (style.properties.get("$font-resource")).toString() : null;
            boolean isItalic = style.properties.containsKey("font-style") && "italic".equals((style.properties.get("font-style")).toString());
            double weight = 400;
            if (style.properties.containsKey("font-weight")) {
                String w = (style.properties.get("font-weight")).toString();
                // Weight mapping: "normal" gives 400, "bold" gives 700, anything else is parsed as
                // a number and left at 400 if parsing fails.
                if ("normal".equals(w))
                    weight = 400;
                else
                    if ("bold".equals(w))
                        weight = 700;
                    else {
                        double[] parsed = new double[1];
                        boolean success = app.arrays.DoubleUtil.tryParseWithOptions(w, 1 | 2 | 4 | 32 | 128, app.text.collation.CultureInfo.invariant(), parsed);
                        double parsedWeight = parsed[0];
                        if (success)
                            weight = parsedWeight;
                    }
            }
            // Only weights strictly above 500 count as bold. For example, "600" is bold and "500"
            // is not.
            boolean isBold = weight > 500;
            this.segments = buildSegments(fontFamily, resourceName, isItalic, isBold, text);
            this.width = 0;
            // Width is the sum of each segment's glyph width at this run's font size. It must be
            // computed after the segments are built.
            for (GlyphSegment s : segments) {
                this.width += s.getFont().getCharWidth(s.getGlyphs(), fontSize);
            }
            this.ascent = style.getVerticalAlign();
            this.color = style.getColor();
            // Only the exact values "underline" (1) and "line-through" (2) are recognised.
            // Anything else, including combined values, gives 0, which layoutLines treats as no
            // decoration.
            if (style.properties.containsKey("text-decoration")) {
                String decorationText = (style.properties.get("text-decoration")).toString();
                if ("underline".equals(decorationText)) {
                    this.decoration = 1;
                } else if ("line-through".equals(decorationText)) {
                    this.decoration = 2;
                } else {
                    this.decoration = 0;
                }
            } else {
                this.decoration = 0;
            }
            // Alignment codes read by layoutLines: 1 centre, 2 right, 3 justify, and 0 for left or
            // any other value.
            if (style.properties.containsKey("text-align")) {
                String alignText = (style.properties.get("text-align")).toString();
                if ("center".equals(alignText)) {
                    this.alignment = 1;
                } else if ("right".equals(alignText)) {
                    this.alignment = 2;
                } else if ("justify".equals(alignText)) {
                    this.alignment = 3;
                } else {
                    this.alignment = 0;
                }
            } else {
                this.alignment = 0;
            }
        }

        /**
         * A font matches when its name starts with the family and its descriptor flags equal the
         * computed value exactly. Regular gives 0x1, italic 0x4, bold 0x2 and bold italic 0x6. A
         * null font never matches.
         */
        private static boolean matchesFace(app.font.model.FontModel f, String expectedFamily, boolean wantItalic, boolean wantBold) {
            if (f == null) {
                return false;
            }
            if (!f.getFontName().startsWith(expectedFamily)) {
                return false;
            }
            // descriptor flags expected for the requested style
            int expectedFlags = wantItalic ? 0x4 : 0x1;
            if (wantBold) {
                expectedFlags |= 0x2;
                expectedFlags &= ~0x1;
            }
            return expectedFlags == f.getFontDescriptor().getFlags();
        }

        /**
         * Builds the segment list in one of two ways. If there is neither a family nor a resource
         * name, a single font is chosen and embedded for the whole text. Otherwise a list of
         * resolvers is built and passed to tryEachFont, and the result is checked against the
         * requested face.
         */
        private GlyphSegment[] buildSegments(String family, String resourceName, boolean isItalic, boolean isBold, String text) {
            BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList segs = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();
            // Resources of the normal appearance stream; the fonts found or embedded are
            // registered through res.
            var context = this.context.getAppearance().get("N").getResources().getResourceDictionary();
            BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider res = pdf.factory.PdfObjectFactory.wrapResources(context);
            family = family != null ? family : "Helvetica";
            // Takes only the first comma-separated family, with quotes removed. It is empty only
            // when the family text begins with a comma or holds nothing but quotes.
            String preferredFamilyFromCss = family.split(",")[0].replaceAll("\"", "").replaceAll("'", "");
            app.font.model.FontModel chosenFont = null;
            app.codec.number.PdfString glyphs = null;
            String glyphText = null;
            // Only reached when the first family is empty and no resource name is set.
            if (app.bitstream.ByteCharHelper.isNullOrEmpty(preferredFamilyFromCss) && app.bitstream.ByteCharHelper.isNullOrEmpty(resourceName)) {
                app.codec.number.PdfString[] argGlyphs = { null };
                app.font.model.FontModel[] argFont = { null };
                String[] argFontResourceName = { null };
                pdf.fonts.select.FontSelector.chooseAndEmbedFont(text, res, argGlyphs, argFont, argFontResourceName);
                glyphs = argGlyphs[0];
                chosenFont = argFont[0];
                glyphText = argFontResourceName[0];
                segs.addItem(new GlyphSegment(chosenFont, glyphText, glyphs));
            } else {
                // Resolvers are added in order: the named resource font, then matching fonts from
                // the stream's font dictionary, then a standard font for the family, and last a
                // DefaultResolver. The array handed to tryEachFont keeps this order.
                BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList resolvers = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();
                if (!app.bitstream.ByteCharHelper.isNullOrEmpty(resourceName)) {
                    // A failed lookup of the named resource is ignored, so a bad name just leaves
                    // that resolver out.
                    try {
                        var fontResource = this.context.getAppearance().get("N").getResources().getFontTable().getFont(resourceName);
                        if (fontResource != null) {
                            resolvers.addItem(new color.icc.resolve.FixedResolver(fontResource.getFieldDict(), resourceName));
                        }
                    } catch (app.arrays.SystemException argEx) {
                        // ignore
                    }
                }
                if (!app.bitstream.ByteCharHelper.isNullOrEmpty(preferredFamilyFromCss)) {
                    // preferredFamilyFromCss already holds only the first family, so this loop
                    // sees one name.
                    var fontFamilies = preferredFamilyFromCss.split(",");
                    for (var familyName : fontFamilies) {
                        // Each font in the dictionary that passes matchesFace gets both a fixed
                        // and a keyed resolver under its resource key.
                        for (String resKey : (BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection<String>) this.context.getAppearance().get("N").getResources().getFontTable().fontDictionary.getKeys()) {
                            app.font.model.FontModel f1 = this.context.getAppearance().get("N").getResources().getFontTable().getFont(resKey).getFieldDict();
                            if (matchesFace(f1, familyName, isItalic, isBold)) {
                                resolvers.addItem(new color.icc.resolve.FixedResolver(f1, resKey));
                                resolvers.addItem(new color.icc.resolve.KeyedResolver(resKey));
                            }
                        }
                        app.codec.number.CosDocument doc = app.collect.Types.cast(this.context.getDict(), app.codec.number.CosDocument.class);
                        // Italic adds 2 and bold adds 1. For example, bold italic is 3, which the
                        // Courier and Times branches send to the default case. A Times bold
                        // request (1) picks index 4.
                        int weightIndex = (isItalic ? 2 : 0) + (isBold ? 1 : 0);
                        // standard font index chosen from family and style
                        int resolvedBaseFontType = 12;
                        if (familyName.startsWith("Courier")) {
                            switch(weightIndex) {
                                case 0:
                                    resolvedBaseFontType = 2;
                                    break;
                                case 1:
                                    resolvedBaseFontType = 6;
                                    break;
                                case 2:
                                    resolvedBaseFontType = 10;
                                    break;
                                default:
                                    resolvedBaseFontType = 13;
                                    break;
                            }
                        } else if (familyName.startsWith("Times")) {
                            switch(weightIndex) {
                                case 0:
                                    resolvedBaseFontType = 0;
                                    break;
                                case 1:
                                    resolvedBaseFontType = 4;
                                    break;
                                case 2:
                                    resolvedBaseFontType = 8;
                                    break;
                                default:
                                    resolvedBaseFontType = 11;
                                    break;
                            }
                        } else {
                            switch(weightIndex) {
                                case 0:
                                    resolvedBaseFontType = 1;
                                    break;
                                case 1:
                                    resolvedBaseFontType = 5;
                                    break;
                                case 2:
                                    resolvedBaseFontType = 9;
                                    break;
                                case 3:
                                    resolvedBaseFontType = 12;
                                    break;
                            }
                        }
                        app.font.model.FontModel base14Font = pdf.factory.PdfObjectFactory.createBase14Font(doc, resolvedBaseFontType);
                        resolvers.addItem(new color.icc.resolve.ProfileNameResolver(base14Font));
                    }
                }
                // DefaultResolver is always last, so the array is never empty.
                resolvers.addItem(new color.icc.resolve.DefaultResolver());
                color.icc.resolve.Resolver[] resolverArray = new color.icc.resolve.Resolver[resolvers.size()];
                for (int i = 0; i < (resolvers.size()); i++) {
                    resolverArray[i] = app.collect.Types.cast(resolvers.getItem(i), color.icc.resolve.Resolver.class);
                }
                // The single-element arrays act as in/out parameters. tryEachFont writes the
                // glyphs, font and resource name back into slot 0.
                app.codec.number.PdfString[] encGlyphs = { glyphs };
                app.font.model.FontModel[] encFont = { chosenFont };
                String[] encFontResourceName = { glyphText };
                pdf.fonts.select.FontSelector.tryEachFont(resolverArray, text, res, 1, true, false, encGlyphs, encFont, encFontResourceName);
                glyphs = encGlyphs[0];
                chosenFont = encFont[0];
                glyphText = encFontResourceName[0];
                // The face is checked against the whole requested family string. If nothing
                // matched, including a null font, each character is resolved on its own.
                if (!matchesFace(chosenFont, preferredFamilyFromCss, isItalic, isBold)) {
                    // fall back to choosing a font per character
                    for (char character : text.toCharArray()) {
                        String argText = new String(new char[] { character });
                        // The previous character's result is fed in as the starting values, and
                        // each character produces its own one-character segment.
                        encGlyphs[0] = glyphs;
                        encFont[0] = chosenFont;
                        encFontResourceName[0] = glyphText;
                        pdf.fonts.select.FontSelector.tryEachFont(resolverArray, argText, res, 1, true, false, encGlyphs, encFont, encFontResourceName);
                        glyphs = encGlyphs[0];
                        chosenFont = encFont[0];
                        glyphText = encFontResourceName[0];
                        segs.addItem(new GlyphSegment(chosenFont, glyphText, glyphs));
                    }
                } else {
                    segs.addItem(new GlyphSegment(chosenFont, glyphText, glyphs));
                }
            }
            GlyphSegment[] segments = new GlyphSegment[segs.size()];
            for (int i = 0; i < (segs.size()); i++) {
                segments[i] = app.collect.Types.cast(segs.getItem(i), GlyphSegment.class);
            }
            return segments;
        }

        final double getFontSize() {
            return fontSize;
        }

        final int getAlignment() {
            return alignment;
        }

        final void setY(double argY) {
            this.yPos = argY;
        }

        final app.render.color.Color2 getColor() {
            return color;
        }

        final void setX(double argX) {
            this.xPos = argX;
        }

        final double getWidth() {
            return width;
        }

        final String getText() {
            return text;
        }

        final CssStyle getStyle() {
            return style;
        }

        /**
         * yPos is 0 until layoutLines calls setY, so before that this returns just the
         * vertical-align offset. LineBox.getHeight relies on that.
         */
        final double getBottom() {
            return yPos + ascent;
        }

        final int getDecorationType() {
            return decoration;
        }

        final double getX() {
            return xPos;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * A flat map of CSS property names to string values, with typed getters that fall back to
     * defaults.
     */
    static class CssStyle implements app.arrays.ValueProvider {

        /**
         * Keys are property names as written, after trimming. A later declaration of the same name
         * replaces an earlier one.
         */
        BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable properties = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable();

        public CssStyle() {
            super();
        }

        /**
         * Copies every entry into a new table, so a clone can be changed without affecting the
         * source's map.
         */
        private CssStyle(CssStyle copyFrom) {
            var enumerator = copyFrom.properties.getKeys().iterator_2();
            while (enumerator.hasNext()) {
                var key = enumerator.next();
                var value = copyFrom.properties.get(key);
                this.properties.add(key, value);
            }
        }

        public CssStyle(String cssText) {
            this();
            parse(cssText);
        }

        private void parse(String cssText) {
            // Matches name:value pairs where neither part can contain ':' or ';', so "a: b; c: d"
            // yields two properties.
            Matcher matcher = Pattern.compile("([^:;]+)\\s*:\\s*([^:;]+)").matcher(cssText);
            while (matcher.find()) {
                String name = app.arrays.StringHelper.trim(matcher.group(1));
                String value = app.arrays.StringHelper.trim(matcher.group(2));
                this.properties.set(name, value);
            }
            // The "font" shorthand is expanded into longhand properties and then removed. Its
            // defaults and words override any longhands declared earlier in the same text.
            if (this.properties.containsKey("font")) {
                var fontText = (this.properties.get("font")).toString();
                BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable fontSubProperties = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable();
                // Weight and style reset to normal unless the shorthand names them. For example,
                // "bold 12pt Helvetica" sets weight bold, size 12pt, family Helvetica and style
                // normal.
                fontSubProperties.set("font-weight", "normal");
                fontSubProperties.set("font-style", "normal");
                // Each word is classified on its own. Every unrecognised word is written to
                // font-family, so the last such word is the one kept.
                for (String component : pdf.graphics.PdfUtils.splitString(fontText, ' ')) {
                    if (!"".equals(app.arrays.StringHelper.trim(component))) {
                        String n;
                        if ("italic".equals(component)) {
                            n = "font-style";
                        } else if ("bold".equals(component)) {
                            n = "font-weight";
                        } else if (app.arrays.text.regex.RegexPattern.match(component, "\\d+(\\.\\d*){0,1}pt").getMatched()) {
                            n = "font-size";
                        } else if (app.arrays.text.regex.RegexPattern.match(component, "\\d00").getMatched()) {
                            n = "font-weight";
                        } else {
                            n = "font-family";
                        }
                        fontSubProperties.set(n, component);
                    }
                }
                for (String key : (BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection<String>) fontSubProperties.getKeys()) {
                    this.properties.set(key, fontSubProperties.get(key));
                }
                this.properties.removeEntry("font");
            }
        }

        /**
         * Only values with a "pt" unit are read. For example, "12pt" gives 12, while "12px" or a
         * number that won't parse returns defaultValue.
         */
        private double getDimension(String key, double defaultValue) {
            if (this.properties.containsKey(key)) {
                var value = (this.properties.get(key)).toString();
                var ptMatch = app.arrays.text.regex.RegexPattern.match(value, "([0-9\\.\\-]+)\\s*pt");
                if (ptMatch.getMatched()) {
                    var sizeText = ptMatch.getGroups().getGroup(1).getText();
                    double parsedSize = defaultValue;
                    double[] parsed = new double[1];
                    boolean success = app.arrays.DoubleUtil.tryParseWithOptions(sizeText, 1 | 2 | 4 | 32 | 128, app.text.collation.CultureInfo.invariant(), parsed);
                    parsedSize = parsed[0];
                    if (success) {
                        defaultValue = parsedSize;
                    }
                }
            }
            return defaultValue;
        }

        /**
         * With no "color" property the result is BLACK. With one, it starts from the getPresetC
         * copy and is replaced only if the value matches "#rrggbb" or "rgb(r,g,b)". For example,
         * "#FF8000" gives 255, 128, 0.
         */
        final app.render.color.Color2 getColor() {
            app.render.color.Color2 result = app.render.color.Color2.BLACK;
            if (this.properties.containsKey("color")) {
                String colorText = (this.properties.get("color")).toString();
                app.graphics.bitmap.ArgbColor c = app.graphics.bitmap.ArgbColor.getPresetC().copy();
                var match = app.arrays.text.regex.RegexPattern.match(colorText, "#([0-9a-fA-F]{2})([0-9a-fA-F]{2})([0-9a-fA-F]{2})");
                app.graphics.bitmap.ArgbColor parsedColor;
                if (match.getMatched()) {
                    parsedColor = app.graphics.bitmap.ArgbColor.fromRgb(parseHexColor(match.getGroups().getGroup(1).getText()), parseHexColor(match.getGroups().getGroup(2).getText()), parseHexColor(match.getGroups().getGroup(3).getText()));
                    parsedColor.copyTo(c);
                } else {
                    match = app.arrays.text.regex.RegexPattern.match(colorText, "rgb\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)");
                    if (match.getMatched()) {
                        parsedColor = app.graphics.bitmap.ArgbColor.fromRgb(app.arrays.ConvertUtil.toInt(match.getGroups().getGroup(1).getText()), app.arrays.ConvertUtil.toInt(match.getGroups().getGroup(2).getText()), app.arrays.ConvertUtil.toInt(match.getGroups().getGroup(3).getText()));
                        parsedColor.copyTo(c);
                    }
                }
                result = app.graphics.bitmap.ArgbColor.toColorStructOrNull(c);
            }
            return result;
        }

        /**
         * Folds hex digits into an int, four bits per digit, after lowercasing. '0'..'9' subtract
         * 48 and 'a'..'f' subtract 97 and add 10. For example, "8f" gives 8*16+15 = 143. Any other
         * character adds 0.
         */
        private static int parseHexColor(String hexRun) {
            int result = 0;
            for (int i = 0; i < (hexRun.length()); i++) {
                char c = hexRun.charAt(i);
                result <<= 4;
                c = app.arrays.CharCategories.toLowerCurrent(c);
                if (c >= '0' && c <= '9') {
                    result += ((byte) c & 0xff) - 48;
                } else if (c >= 'a' && c <= 'f') {
                    result += ((byte) c & 0xff) - 97 + 10;
                }
            }
            return result;
        }

        /**
         * Defaults to 16 when font-size is missing or not in pt.
         */
        final double getFontSize() {
            return getDimension("font-size", 16);
        }

        @Override
        public Object getValue() { return deepClone(); }

        public Object deepClone() {
            return new CssStyle(this);
        }

        /**
         * Returns a clone with css parsed on top, so the receiver keeps its own properties.
         */
        final CssStyle copyWith(String css) {
            CssStyle clone = (CssStyle) deepClone();
            clone.parse(css);
            return clone;
        }

        /**
         * Read by TextRun as the vertical baseline offset; 0 when missing or not in pt.
         */
        final double getVerticalAlign() {
            return getDimension("vertical-align", 0);
        }
    }
}
