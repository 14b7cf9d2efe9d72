/*
 * Lays out and draws the text of a PSD text layer. The text is cut into paragraphs at '\r' and
 * '\u0003', and every character is drawn on its own through a LineLayouter (TileDecoderBridge,
 * which calls renderText) into a SourceRegion. TileRunSplitter wraps a paragraph's regions into
 * lines of the text box's width; point text (no box) keeps one line per paragraph. Each line is cut
 * into TileState tiles at style-run boundaries, and every tile is recorded in a ClipCache, which
 * keeps the line metrics (leading, ascent, width, alignment) and is handed out by getLineManager.
 * render then draws the tiles line by line and crops the picture to its painted pixels, so that
 * the picture's top-left corner is the layer's top-left corner.
 */
package app.codec.reader;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.geometry.matrix.FieldAppearance;
import app.json.parse.EngineDataParser;
import app.json.parse.TextStyle;
import app.json.parse.TokenInfo;
import app.metrics.TextLayer;
import app.raster.cache.FilteredImage;
import app.render.cache.ClipCache;
import imageproc.raster.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontResolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;

public class TextFlowLayout {

    /**
     * Padding, in pixels, kept around the painted text when the picture is cropped. None is kept:
     * the layer's rectangle is the painted area itself.
     */
    public static final int LOCK = 0;

    /** Line spacing as a share of the font size when a run uses auto leading. */
    private static final float AUTO_LEADING = 1.2f;

    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    private final TextLayer layer;
    private final LineLayouter layouter;
    private ClipCache lineManager;

    /**
     * The load options are accepted for the callers' sake; drawing text needs none of them.
     */
    public TextFlowLayout(TextLayer layer, ImageMetadata loadOptions) {
        this.layer = layer;
        this.layouter = new TileDecoderBridge(this);
    }

    /**
     * The lines of the last render, keyed by line number from 0; null before render is called.
     */
    public final ClipCache getLineManager() {
        return lineManager;
    }

    static Pair<int[], Rect2> renderText(TextFlowLayout layout, String text, FontDescriptor font, Color2 color, SizeF size) {
        return layout.renderText(text, font, color, size);
    }

    /**
     * Draws text in font and color on a transparent box as wide as the text's advance (or its ink,
     * when an italic overhang reaches further) and as high as the font's ascent and descent. The
     * box is limited to the layout area when that is not empty. The rectangle's y is the box top
     * relative to the baseline, so it is minus the ascent.
     */
    final Pair<int[], Rect2> renderText(String text, FontDescriptor font, Color2 color, SizeF size) {
        Font awtFont = toAwtFont(font);
        LineMetrics metrics = awtFont.getLineMetrics(text, RENDER_CONTEXT);
        int ascent = (int) Math.ceil(metrics.getAscent());
        int height = ascent + (int) Math.ceil(metrics.getDescent());
        Rectangle2D advance = awtFont.getStringBounds(text, RENDER_CONTEXT);
        Rectangle2D ink = awtFont.createGlyphVector(RENDER_CONTEXT, text).getVisualBounds();
        int width = (int) Math.ceil(Math.max(advance.getWidth(), ink.getMaxX()));
        if (size != null && !size.isEmpty()) {
            width = Math.min(width, (int) Math.ceil(size.getWidth()));
            height = Math.min(height, (int) Math.ceil(size.getHeight()));
        }
        int[] pixels = new int[Math.max(0, width) * Math.max(0, height)];
        if (width > 0 && height > 0) {
            BufferedImage box = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = box.createGraphics();
            try {
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g.setFont(awtFont);
                g.setColor(new java.awt.Color(color.getArgb(), true));
                g.drawString(text, 0, ascent);
            } finally {
                g.dispose();
            }
            box.getRGB(0, 0, width, height, pixels, 0, width);
        }
        return new Pair<int[], Rect2>(pixels, new Rect2(0, -ascent, Math.max(0, width), Math.max(0, height)));
    }

    /**
     * Lays the text out into getLineManager's lines and draws it. countBlankRuns is handed to
     * ClipCache.record: when set, runs of blank text count towards a line's ascent and height.
     */
    public final FilteredImage render(boolean countBlankRuns) {
        String text = layer.getText();
        if (text == null) {
            text = StringUtils2.Empty;
        }
        EngineDataParser parser = layer.getTextRun() instanceof FieldAppearance
                ? ((FieldAppearance) layer.getTextRun()).getFontRegistry() : null;
        double scale = TextLayoutHelper.matrixScale(layer.getTransform());

        String[] contents = new String[]{text};
        TileState[] styles = parser != null ? resolveRuns(parser, contents, scale) : resolvePlain(text.length(), scale);
        text = contents[0];

        // Only box text wraps; its box comes from the engine data, scaled like the fonts.
        Size box = parser != null ? layer.getOutline() : new Size();
        int boxWidth = Math.max(0, box.getWidth());
        SizeF area = boxWidth > 0 ? new SizeF(boxWidth, Math.max(0, box.getHeight())) : SizeF.createEmpty();
        RunIndex runIndex = parser != null ? new RunIndex(parser) : null;

        ClipCache lines = new ClipCache(boxWidth);
        int lineIndex = 0;
        int start = 0;
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != '\r' && text.charAt(end) != '\u0003') {
                end++;
            }
            if (end == text.length() && start == end && start > 0) {
                // the text's closing separator opens no further paragraph
                break;
            }
            lineIndex = layoutParagraph(text, start, end, styles, area, runIndex, lines, lineIndex, countBlankRuns);
            start = end + 1;
        }
        this.lineManager = lines;
        return draw(lines, boxWidth);
    }

    /**
     * Draws the paragraph from start to end (exclusive) into lines numbered from lineIndex and
     * returns the next free line number. An empty paragraph still takes one line, as a tile with no
     * regions.
     */
    private int layoutParagraph(String text, int start, int end, TileState[] styles, SizeF area,
                                RunIndex runIndex, ClipCache lines, int lineIndex, boolean countBlankRuns) {
        if (start == end) {
            TileState tile = new TileState(styleAt(styles, start), lineIndex, StringUtils2.Empty);
            lines.record(tile, countBlankRuns);
            return lineIndex + 1;
        }
        ResizableList<SourceRegion> regions = new ResizableList<>();
        Map<SourceRegion, Integer> positions = new IdentityHashMap<>();
        for (int i = start; i < end; i++) {
            TileState style = styleAt(styles, i);
            String glyph = String.valueOf(text.charAt(i));
            Pair<int[], Rect2> drawn = layouter.decodeImage(glyph, style.getSource(), style.copyContext(), area);
            Rect2 rect = drawn.getSecond();
            double advance = toAwtFont(style.getSource()).getStringBounds(glyph, RENDER_CONTEXT).getWidth();
            // The box may be wider than the advance (italic overhang); the negative scale takes the
            // difference back, so the pen moves by the advance. Tracking is the gap between glyphs.
            SourceRegion region = new SourceRegion(glyph, drawn.getFirst(), rect, 0, style.getDensity(),
                    advance, rect.getHeight(), advance - rect.getWidth());
            regions.addItem(region);
            positions.put(region, i);
        }

        int wrapWidth = runIndex != null ? (int) area.getWidth() : 0;
        ResizableList<ResizableList<SourceRegion>> wrapped =
                new TileRunSplitter(regions, runIndex, start).getRuns(new Size(wrapWidth, (int) area.getHeight()), 0);
        for (int l = 0; l < wrapped.size(); l++) {
            ResizableList<SourceRegion> line = RunDecoder.trimTrailingSpaces(wrapped.get(l));
            double x = 0;
            int k = 0;
            while (k < line.size()) {
                TileState style = styleAt(styles, positions.get(line.get(k)));
                ResizableList<SourceRegion> segments = new ResizableList<>();
                StringBuilder name = new StringBuilder();
                int[] indices = new int[line.size() - k];
                double width = 0;
                while (k < line.size() && styleAt(styles, positions.get(line.get(k))) == style) {
                    SourceRegion region = line.get(k);
                    if (segments.size() > 0) {
                        width += region.getOriginY();
                    }
                    width += region.getRegion().getWidth() + region.getScale();
                    indices[segments.size()] = positions.get(region);
                    segments.addItem(region);
                    name.append(region.getText());
                    k++;
                }
                TileState tile = new TileState(style, lineIndex, name.toString());
                int[] used = new int[segments.size()];
                System.arraycopy(indices, 0, used, 0, used.length);
                tile.setIndices(used);
                tile.setSegments(segments);
                tile.setAngle(x);
                tile.setWeight(width);
                tile.setSpacing((int) Math.round(width));
                // height above the baseline, raised by the baseline shift, and the full height
                int descent = (int) Math.ceil(toAwtFont(style.getSource()).getLineMetrics(tile.getName(), RENDER_CONTEXT).getDescent());
                tile.setOffset(Math.max(0, style.getStride() + style.getMargin()));
                tile.setRowCount(style.getStride() + descent + Math.abs(style.getMargin()));
                lines.record(tile, countBlankRuns);
                x = tile.getAngle() + width;
            }
            if (line.size() == 0) {
                lines.record(new TileState(styleAt(styles, start), lineIndex, StringUtils2.Empty), countBlankRuns);
            }
            lineIndex++;
        }
        return lineIndex;
    }

    /**
     * Draws the recorded lines. The first baseline sits at the first line's ascent and each later
     * line moves down by its own leading. Lines are aligned within the box, or within the widest
     * line for point text, and the picture is then cropped to its painted pixels.
     */
    private FilteredImage draw(ClipCache lines, int boxWidth) {
        int count = lines.size();
        int widest = boxWidth;
        int slack = 0;
        double bottom = 0;
        double baseline = 0;
        for (int i = 0; i < count; i++) {
            ScanState line = lines.getEntry(i);
            baseline += i == 0 ? line.getLineHeight() : line.getPadding();
            bottom = Math.max(bottom, baseline + line.getFlags() - line.getLineHeight());
            widest = Math.max(widest, line.getDepth());
            slack = Math.max(slack, line.getFlags());
        }
        int width = Math.max(1, widest + 2 * slack);
        int height = Math.max(1, (int) Math.ceil(bottom) + slack);
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        try {
            baseline = 0;
            for (int i = 0; i < count; i++) {
                ScanState line = lines.getEntry(i);
                baseline += i == 0 ? line.getLineHeight() : line.getPadding();
                ResizableList<TileState> tiles = line.getEntries();
                if (tiles.size() == 0) {
                    continue;
                }
                // 1 centres the line, 2 aligns it to the right
                double x = slack + lines.computeLeadOffset(tiles.get(0));
                switch (line.getHeight()) {
                    case 1: x += (widest - line.getDepth()) / 2.0; break;
                    case 2: x += widest - line.getDepth(); break;
                    default: break;
                }
                for (int t = 0; t < tiles.size(); t++) {
                    TileState tile = tiles.get(t);
                    if (tile.getSegments() == null) {
                        continue;
                    }
                    double pen = x + tile.getAngle();
                    double y = baseline - tile.getMargin();
                    ResizableList<SourceRegion> segments = tile.getSegments();
                    for (int r = 0; r < segments.size(); r++) {
                        SourceRegion region = segments.get(r);
                        if (region.getOriginX() > 0) {
                            pen += region.getOriginX();
                        }
                        if (r > 0) {
                            pen += region.getOriginY();
                        }
                        Rect2 rect = region.getRegion();
                        if (rect.getWidth() > 0 && rect.getHeight() > 0) {
                            BufferedImage glyph = new BufferedImage(rect.getWidth(), rect.getHeight(), BufferedImage.TYPE_INT_ARGB);
                            glyph.setRGB(0, 0, rect.getWidth(), rect.getHeight(), region.getValues(), 0, rect.getWidth());
                            g.drawImage(glyph, (int) Math.round(pen) + rect.getX(), (int) Math.round(y) + rect.getY(), null);
                        }
                        pen += rect.getWidth() + region.getScale();
                    }
                }
            }
        } finally {
            g.dispose();
        }
        return crop(canvas);
    }

    /**
     * Cuts the canvas down to its painted pixels (TextLayoutHelper.computeBounds gives the corners)
     * with LOCK pixels of padding.
     */
    private static FilteredImage crop(BufferedImage canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int[] pixels = canvas.getRGB(0, 0, width, height, null, 0, width);
        FilteredImage whole = new FilteredImage(null, width, height);
        Rect2 painted;
        try {
            whole.visit(new Rect2(0, 0, width, height), pixels);
            painted = TextLayoutHelper.computeBounds(whole);
        } finally {
            whole.dispose();
        }
        int left = Math.max(0, painted.getX() - LOCK);
        int top = Math.max(0, painted.getY() - LOCK);
        int right = Math.min(width, painted.getWidth() + LOCK);
        int bottom = Math.min(height, painted.getHeight() + LOCK);
        int cropWidth = Math.max(1, right - left);
        int cropHeight = Math.max(1, bottom - top);
        int[] cropped = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight && top + y < height; y++) {
            System.arraycopy(pixels, (top + y) * width + left, cropped, y * cropWidth, Math.min(cropWidth, width - left));
        }
        FilteredImage image = new FilteredImage(null, cropWidth, cropHeight);
        image.visit(new Rect2(0, 0, cropWidth, cropHeight), cropped);
        return image;
    }

    /**
     * One style for the whole text when the layer has no engine data: the layer's font, colour and
     * justification.
     */
    private TileState[] resolvePlain(int length, double scale) {
        FontDescriptor base = layer.getFont();
        FontDescriptor font = TextLayer.substituteFont(base, base.getSize(), scale);
        // a legacy text record has no justification and is drawn left-aligned
        TabbedStringFormat format = layer.getTextMetrics();
        int alignment = format != null ? format.getBottomIndent() : 0;
        TileState style = template(font, layer.getRunStyle(), 0, 0, true, 0, alignment);
        TileState[] styles = new TileState[Math.max(1, length)];
        java.util.Arrays.fill(styles, style);
        return styles;
    }

    /**
     * One style per character from the engine data's style and paragraph runs. Small-caps runs
     * are upper-cased in contents[0] and shrunk by TextLayoutHelper.splitRuns; superscript and
     * subscript runs are shrunk and raised or lowered by the ratios the engine data gives.
     */
    private TileState[] resolveRuns(EngineDataParser parser, String[] contents, double scale) {
        int length = contents[0].length();
        TextLayoutHelper helper = new TextLayoutHelper();
        helper.setLeadingRatioHigh((float) parser.getSuperscriptSize());
        helper.setLeadingRatioLow((float) parser.getSuperscriptPosition());
        helper.setTailRatioHigh((float) parser.getSubscriptSize());
        helper.setScaleFactor((float) parser.getSmallCapSize());

        ResizableList<TextStyle> sheets = new ResizableList<>();
        ResizableList<Integer> counts = new ResizableList<>();
        ResizableList<Integer> runLengths = parser.getStyleRunLengths();
        int covered = 0;
        for (int i = 0; i < runLengths.size() && covered < length; i++) {
            TextStyle sheet = parser.getStyleSheet(i);
            int count = Math.min(runLengths.get(i), length - covered);
            sheets.addItem(sheet != null ? new TextStyle(sheet) : new TextStyle());
            counts.addItem(count);
            covered += count;
        }
        helper.splitRuns(sheets, counts, contents);

        int[] alignments = new int[Math.max(1, length)];
        ResizableList<Integer> paragraphLengths = parser.getParagraphRunLengths();
        int position = 0;
        for (int p = 0; p < paragraphLengths.size() && position < length; p++) {
            int alignment = TextLayoutHelper.mapAxis(parser.getParagraphSheet(p).getIndexA());
            for (int j = 0; j < paragraphLengths.get(p) && position < length; j++) {
                alignments[position++] = alignment;
            }
        }
        while (position > 0 && position < length) {
            alignments[position] = alignments[position - 1];
            position++;
        }

        ResizableList<TokenInfo> fontSets = parser.getFontSets();
        FontDescriptor fallback = layer.getFont();
        TileState[] styles = new TileState[Math.max(1, length)];
        Map<String, TileState> made = new HashMap<>();
        position = 0;
        for (int i = 0; i < sheets.size(); i++) {
            TextStyle sheet = sheets.get(i);
            for (int j = 0; j < counts.get(i); j++, position++) {
                String key = i + "/" + alignments[position];
                TileState style = made.get(key);
                if (style == null) {
                    style = template(sheet, fontSets, fallback, helper, scale, alignments[position]);
                    made.put(key, style);
                }
                styles[position] = style;
            }
        }
        // characters past the last run keep the last run's style
        for (; position < styles.length; position++) {
            styles[position] = position > 0 ? styles[position - 1]
                    : template(new TextStyle(), fontSets, fallback, helper, scale, alignments[0]);
        }
        return styles;
    }

    private TileState template(TextStyle sheet, ResizableList<TokenInfo> fontSets, FontDescriptor fallback,
                               TextLayoutHelper helper, double scale, int alignment) {
        String name = sheet.getFontWeight() >= 0 && sheet.getFontWeight() < fontSets.size()
                ? fontSets.get(sheet.getFontWeight()).getText() : fallback.getName();
        double size = sheet.getIndent() > 0 ? sheet.getIndent() : fallback.getSize();
        double shift = sheet.getLineSpacing();
        if (sheet.isWrapping()) {
            // superscript
            shift += size * helper.getLeadingRatioLow();
            size *= helper.getLeadingRatioHigh();
        } else if (sheet.isHidden()) {
            // subscript
            shift -= size * helper.getTailRatioLow();
            size *= helper.getTailRatioHigh();
        }
        FontDescriptor font = TextLayer.substituteFont(new FontDescriptor(name, (float) size, sheet.getStyleFlags()), (float) size, scale);
        // the leading and the baseline shift are in the same points as the size
        double unit = font.getSize() / size;
        return template(font, sheet.getTransform(), sheet.getRotation() / 1000.0 * font.getSize(),
                (int) Math.round(sheet.getScale() * unit), sheet.isEnabled(), (int) Math.round(shift * unit), alignment);
    }

    /**
     * A style as a TileState that the line tiles are copied from: stride is the font's ascent,
     * lanes its descent, density the tracking gap, margin the baseline shift, and mode 0 (auto
     * leading) or 1 (fixed leading) picks the line spacing.
     */
    private static TileState template(FontDescriptor font, Color2 color, double tracking, int leading,
                                      boolean autoLeading, int baselineShift, int alignment) {
        LineMetrics metrics = toAwtFont(font).getLineMetrics("X", RENDER_CONTEXT);
        int ascent = (int) Math.ceil(metrics.getAscent());
        int descent = (int) Math.ceil(metrics.getDescent());
        return new TileState(StringUtils2.Empty, 0, font, color, descent, ascent, tracking,
                autoLeading ? 0 : 1, leading, AUTO_LEADING, baselineShift, alignment);
    }

    private static TileState styleAt(TileState[] styles, int index) {
        return styles[Math.min(Math.max(0, index), styles.length - 1)];
    }

    /**
     * The AWT font of a descriptor: bold and italic through FontResolver, underline (4) and
     * strike-through (8) as text attributes.
     */
    private static Font toAwtFont(FontDescriptor font) {
        Font awtFont = FontResolver.createFont(font.getName(), font.getStyle() & 3, Math.max(1, Math.round(font.getSize())))
                .deriveFont(font.getSize());
        if ((font.getStyle() & 12) != 0) {
            Map<TextAttribute, Object> attributes = new HashMap<>();
            if ((font.getStyle() & 4) != 0) {
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }
            if ((font.getStyle() & 8) != 0) {
                attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
            awtFont = awtFont.deriveFont(attributes);
        }
        return awtFont;
    }

    /**
     * Draws one piece of text for the layout: the text, its font and colour, and the layout area
     * (empty for none). Gives the pixels and the box, whose y is the box top from the baseline.
     */
    abstract static class LineLayouter {
        LineLayouter(byte marker) {
        }

        public abstract Pair<int[], Rect2> decodeImage(String text, FontDescriptor font, Color2 color, SizeF size);
    }
}
