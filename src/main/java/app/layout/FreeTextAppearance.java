/*
 * Builds the appearance stream for a free-text annotation: a box, an optional callout polyline
 * with arrow heads, and the annotation text wrapped to fit. The constructor reads the LE entry
 * into start and end line-ending codes, and the paired getters and setters keep LE as a two-entry
 * array. onAppearanceUpdate drives the work: it sizes the normal-appearance form, registers an
 * opacity graphics state, and takes the box and callout ops from buildAppearanceCommands. It then
 * appends the text ops and replaces the form's content with the result. Lazily cached DA and
 * text-style objects supply the colour, font and alignment.
 */
package app.layout;

import app.layout.DrawOp.BeginText;
import app.layout.DrawOp.ClosePath;
import app.layout.DrawOp.EndPath;
import app.layout.DrawOp.EndText;
import app.layout.DrawOp.Fill;
import app.layout.DrawOp.LineTo;
import app.layout.DrawOp.MoveTo;
import app.layout.DrawOp.Clip;
import app.layout.DrawOp.Rectangle;
import app.layout.DrawOp.RestoreState;
import app.layout.DrawOp.SaveState;
import app.layout.DrawOp.SetFillColor;
import app.layout.DrawOp.SetFont;
import app.layout.DrawOp.SetLineWidth;
import app.layout.DrawOp.SetStrokeColor;
import app.layout.DrawOp.Stroke;
import app.layout.DrawOp.SetTextMatrix;
import app.render.color.Color2;
import app.font.model.FontModel;
import color.icc.resolve.DefaultResolver;
import color.icc.resolve.KeyedResolver;
import color.icc.resolve.ProfileNameResolver;
import color.icc.resolve.Resolver;
import pdf.fonts.select.FontSelector;
import app.arrays.ApplicationException;
import app.arrays.MathUtils;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.graphics.bitmap.ArgbColor;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;
import app.collect.Types;
import app.document.model.PdfHelper;
import app.lib.core.pdf.content.stream.operators.text.ShowText;
import app.codec.number.ArrayNode;
import app.codec.number.BooleanNode;
import app.codec.number.LazyArray;
import app.codec.number.NumberReader;
import app.codec.number.NumberValue;
import app.codec.number.PdfName2;
import app.codec.number.PdfString;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import java.util.ArrayList;
import java.util.List;

public final class FreeTextAppearance extends OpacityAnnotation {
    /**
     * Built from the DA entry on the first getDefaultAppearance call and reused afterwards, so a
     * later change to DA is not seen.
     */
    private ColorResolver defaultAppearance;
    /**
     * Created on the first getTextStyle call and reused afterwards.
     */
    private CssTextStyle textStyle;

    FreeTextAppearance(PdfStringModel dictionary, SignatureContext document) {
        super(dictionary, document);

        var dict = dictionary.asDictionary();
        // LE may hold either an array of two names or a single name. The setters throw
        // ApplicationException on an LE array whose length is not two. A single-name LE is
        // replaced by a fresh two-entry array before the start value is written.
        if (dict.hasEntry("LE")) {
            var array = dict.getValueOf("LE").toArray();
            if (array != null) {
                setStartLineEnding(LineEndingCodec.toCode(array.get(0).toString()));
                if (array.getCount() > 1) {
                    setEndLineEnding(LineEndingCodec.toCode(array.get(1).toString()));
                }
            } else {
                var firstName = dict.getValueOf("LE").getNameObject();
                if (firstName != null) {
                    setStartLineEnding(LineEndingCodec.toCode(firstName.toString()));
                }
            }
        }
    }

    /**
     * Returns the open three-vertex path barb, tip, barb, with the tip at points[1] and the barbs
     * leaning back toward points[0]. Fewer than two points, or a null point, yields an empty list.
     */
    private static IIndexedList buildArrowHead(double[][] points) {
        var commands = new ObjectList();
        var src = SystemArray.wrapArray(points, 1, true);

        if (src.getTotalLength() < 2 || points[0] == null || points[1] == null) {
            return commands;
        }

        // v is the vector from the tip back to the other point. It is normalised below, so the
        // barbs stay the same length whatever the segment length.
        var v = new double[]{0, 0};
        for (var i = 0; i < 2; i++) {
            v[i] = points[0][i] - points[1][i];
        }

        var d = 0.0;
        for (var i = 0; i < 2; i++) {
            d += v[i] * v[i];
        }

        d = MathUtils.sqrt(d);

        // If the two points coincide, d is 0 and v stays (0,0), so all three vertices collapse
        // onto the tip.
        for (var i = 0; i < 2; i++) {
            if (d > 0) {
                v[i] /= d;
            }
        }

        // base[1] is left at (0,0), so the middle vertex is the tip itself.
        var base = new double[3][];
        for (var i = 0; i < 3; i++) {
            base[i] = new double[]{0, 0};
        }

        var angle = 0.2617993877991494;
        var sinA = MathUtils.sin(angle);
        var cosA = MathUtils.cos(angle);

        // The unit vector is rotated by the fixed angle in opposite directions to get two barbs.
        // For tip (10,0) and other point (0,0), v=(-1,0), so the barbs lie at x=10-10·cos and
        // y=±10·sin, mirrored about the shaft.
        base[0][0] = cosA * v[0] + sinA * v[1];
        base[0][1] = -sinA * v[0] + cosA * v[1];

        base[2][0] = cosA * v[0] - sinA * v[1];
        base[2][1] = sinA * v[0] + cosA * v[1];

        // The scale of 10 sets the barb length in user-space units.
        base[0][0] *= 10;
        base[0][1] *= 10;
        base[2][0] *= 10;
        base[2][1] *= 10;

        for (var j = 0; j < 3; j++) {
            commands.addItem(j == 0
                    ? new MoveTo(points[1][0] + base[j][0], points[1][1] + base[j][1])
                    : new LineTo(points[1][0] + base[j][0], points[1][1] + base[j][1]));
        }

        return commands;
    }

    /**
     * Ensures LE is a two-entry array before writing index 1. A missing or non-array LE becomes a
     * new array of two "None" strings, which drops any single name stored there. An existing array
     * of any other length throws ApplicationException.
     */
    public final void setEndLineEnding(int value) {
        ArrayNode items;
        if (getDict().hasEntry("LE")) {
            items = getDict().getValueOf("LE").toArray();
            if (items != null) {
                if (items.getCount() != 2) {
                    throw new ApplicationException("Invalid internal array");
                }
            } else {
                items = new LazyArray(getDict());
                items.add(new PdfString2(getDict(), "None"));
                items.add(new PdfString2(getDict(), "None"));
                getDict().putEntry("LE", items);
            }
        } else {
            items = new LazyArray(getDict());
            items.add(new PdfString2(getDict(), "None"));
            items.add(new PdfString2(getDict(), "None"));
            getDict().putEntry("LE", items);
        }
        items.removeAt(1);
        items.setAt(new PdfName2(LineEndingCodec.toName(value)), 1);
    }

    /**
     * Turns the CL number array into a polyline: the first point is a MoveTo and each later point
     * a LineTo. Arrow heads are appended for line-ending code 4, and the path is closed at the
     * end.
     */
    private IIndexedList buildCalloutLines() {
        var commands = new ObjectList();
        if (hasCalloutLines()) {
            var callout = getDict().getEntry("CL").toArray();
            var vertices = new ObjectList();

            int count = 0;
            var start = true;
            while (count < callout.getCount()) {
                // Numbers are consumed in pairs. A missing second number (odd CL length) or a
                // non-numeric entry becomes 0, so [5,6,7] gives the points (5,6) and (7,0).
                var point = new double[]{0, 0};
                for (var k = 0; k < 2; k++) {
                    if (count < callout.getCount() && callout.get(count).asNumber() != null) {
                        point[k] = callout.get(count).asNumber().doubleValue();
                    } else {
                        point[k] = 0.0;
                    }
                    count++;
                }

                commands.addItem(start ? new MoveTo(point[0], point[1]) : new LineTo(point[0], point[1]));

                vertices.addItem(point);
                start = false;
            }

            // The start arrow passes vertex 1 and then vertex 0, so its tip sits on the first
            // callout point. The end arrow passes the last two vertices, so its tip sits on the
            // last point. Either arrow needs at least two vertices.
            if (getStartLineEnding() == 4) {
                IIndexedList head = buildArrowHead(new double[][]{
                        (double[]) vertices.getItem(1),
                        (double[]) vertices.getItem(0)
                });

                for (var r : head) {
                    commands.addItem(r);
                }
            }

            if (getEndLineEnding() == 4) {
                IIndexedList head = buildArrowHead(new double[][]{
                        (double[]) vertices.getItem(vertices.size() - 2),
                        (double[]) vertices.getItem(vertices.size() - 1)
                });

                for (var r : head) {
                    commands.addItem(r);
                }
            }

            commands.addItem(new ClosePath());
        }

        return commands;
    }

    private boolean hasCalloutLines() {
        // Callouts are drawn only when the intent code is 1 and CL exists as an array.
        return getIntent() == 1 && getDict().hasEntry("CL") && getDict().getEntry("CL").toArray() != null;
    }

    @Override
    protected final List buildAppearanceCommands(PdfAnnotation annot) {
        Color2 color;
        var cmds = new ArrayList();
        var rect = annot.getRect();

        if (getBorderStyle() == null) {
            setBorderStyle(new AnnotationBorder(annot));
        }

        var lineWidth = 1.0;
        // The fill starts as a clone of the text-style colour. It is overridden by the fill colour
        // of the passed annotation's appearance context. This object's own context fills in only
        // the colours still unset.
        Object fillColor = Types.findAppearance(annot, FreeTextAppearance.class).getTextStyle().getColorValue().clone();
        var style = annot.getBorderStyle() != null ? annot.getBorderStyle()
                : (getBorderStyle() != null ? getBorderStyle() : null);
        Object strokeColor = null;
        if (annot.getAppearanceContext() != null) {
            if (annot.getAppearanceContext().getBackgroundColor() != null) {
                strokeColor = annot.getAppearanceContext().getBackgroundColor();
            }
            if (annot.getAppearanceContext().getBackground() != null) {
                fillColor = annot.getAppearanceContext().getBackground();
            }
        }

        if (getAppearanceContext() != null) {
            if (strokeColor == null) {
                strokeColor = getAppearanceContext().getBackgroundColor();
            }
            if (fillColor == null) {
                fillColor = getAppearanceContext().getBackground();
            }
        }

        cmds.add(new SaveState());

        var bbox = annot.getTransformedRect();

        // The outer border is stroked only when the stroke colour is an ArgbColor that differs
        // from preset B. Any other colour type skips it.
        if (strokeColor instanceof ArgbColor strokeRgb && ArgbColor.notEqual(strokeRgb, ArgbColor.getPresetB())) {
            color = ArgbColor.toColorStructOrNull(strokeRgb.copy());
            cmds.add(new SetStrokeColor(color));
            cmds.add(new Rectangle(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight()));
            cmds.add(new Stroke());
        }

        // Without a border style, the width stays 1 and the style code stays 0.
        var bs = 0;
        if (style != null) {
            lineWidth = style.getWidth();
            bs = style.getStyle();
        }

        // Everything filled, including callouts, bevels and dashes, happens only when the fill
        // colour is an ArgbColor that differs from preset B. It is wrapped in its own SaveState.
        if (fillColor instanceof ArgbColor fillRgb && ArgbColor.notEqual(fillRgb, ArgbColor.getPresetB())) {
            cmds.add(new SaveState());
            color = ArgbColor.toColorStructOrNull(fillRgb.copy());
            cmds.add(new SetFillColor(color));

            if (hasCalloutLines()) {
                for (var r : buildCalloutLines()) {
                    cmds.add(r);
                }
            }

            if (lineWidth > 0) {
                DrawOp shape;
                if (bs == 4) // underline
                {
                    cmds.add(new MoveTo(0, lineWidth / 2));
                    shape = new LineTo(rect.getWidth(), style.getWidth() / 2.0);
                } else {
                    // The rectangle is inset by half the line width on every side so the stroke
                    // stays inside rect. For a width of 2 on a 100×50 rect, it becomes 98×48,
                    // offset by 1.
                    shape = new Rectangle(rect.getLeft() + lineWidth / 2, rect.getTop() + lineWidth / 2, rect.getWidth() - lineWidth, rect.getHeight() - lineWidth);
                }

                cmds.add(shape);
                cmds.add(new SetLineWidth(lineWidth));
                // The fallback pattern {3} is replaced by the border's on/off pair when one is
                // defined. It is emitted only for style code 1.
                var dash = new int[]{3};
                if (style != null && bs == 1) // dashed
                {
                    getBorderStyle().getDashPattern();
                    dash = getBorderStyle().getDashPattern() != null
                            ? new int[]{getBorderStyle().getDashPattern().getFirst(), getBorderStyle().getDashPattern().getSecond()}
                            : dash;
                    cmds.add(new DrawOp.SetDash(dash, 0));
                }

                cmds.add(new Fill());

                // For codes 2 and 3, two triangles are drawn, one along the lower-right edge and
                // one along the upper-left edge, inset by 1.5 border widths. Code 2 puts dark gray
                // first and light gray second; code 3 swaps them.
                if (bs == 2 || bs == 3) // beveled or embossed
                {
                    var lightGray = ArgbColor.fromRgb(192, 192, 192).copy();
                    var darkGray = ArgbColor.fromRgb(64, 64, 64).copy();

                    cmds.add(new DrawOp.SetFillColor(getBorderStyle().getStyle() == 2
                            ? ArgbColor.toColorStructOrNull(darkGray)
                            : ArgbColor.toColorStructOrNull(lightGray.copy())));

                    cmds.add(new MoveTo(style.getWidth(), style.getWidth() * 3 / 2));
                    cmds.add(new LineTo(rect.getWidth() - style.getWidth() * 3 / 2, style.getWidth() * 3 / 2));
                    cmds.add(new LineTo(rect.getWidth() - style.getWidth() * 3 / 2, rect.getHeight() - style.getWidth() * 3 / 2));
                    cmds.add(new ClosePath());

                    cmds.add(new SetFillColor(style.getStyle() == 2
                            ? ArgbColor.toColorStructOrNull(lightGray)
                            : ArgbColor.toColorStructOrNull(darkGray.copy())));

                    cmds.add(new MoveTo(rect.getWidth() - style.getWidth(), rect.getHeight() - style.getWidth() * 3 / 2));
                    cmds.add(new LineTo(style.getWidth() * 3 / 2, rect.getHeight() - style.getWidth() * 3 / 2));
                    cmds.add(new LineTo(style.getWidth() * 3 / 2, style.getWidth() * 3 / 2));
                    cmds.add(new ClosePath());

                }
            }

            cmds.add(new EndPath());
        }

        // The final inner rectangle is the transformed rect inset by the line width on each side.
        // A 100×50 box with width 1 gives a 98×48 rectangle at left+1, top+1.
        cmds.add(new EndPath());

        cmds.add(new Rectangle(bbox.getLeft() + lineWidth, bbox.getTop() + lineWidth, bbox.getWidth() - 2.0 * lineWidth, bbox.getHeight() - 2.0 * lineWidth));
        cmds.add(new Clip());
        cmds.add(new RestoreState());

        return cmds;
    }

    public final int getStartLineEnding() {
        int value;
        try {
            // Any RuntimeException from a missing LE, a non-array or a non-name value makes the
            // result 0, so callers never see an exception here.
            value = LineEndingCodec.toCode(getDict().getValueOf("LE").toArray().get(0).getNameObject().toString());
        } catch (RuntimeException e) {
            value = 0;
        }
        return value;
    }

    /**
     * Gets a type of free text annotation.
     */
    public final int getIntent() {
        return FreeTextTypeLookup.typeCode(PdfHelper.getFieldName(getDict(), "IT"));
    }

    public final ColorResolver getDefaultAppearance() {
        // Caches the resolver on first use. The DA entry is read only once per instance.
        if (defaultAppearance == null) {
            defaultAppearance = new ColorResolver(getDict().getEntry("DA"));
        }
        return defaultAppearance;
    }

    public final CssTextStyle getTextStyle() {
        if (textStyle == null) {
            textStyle = new CssTextStyle(this);
        }

        return textStyle;
    }

    @Override
    final void onAppearanceUpdate(PdfAnnotation annot) {
        // Reacts only to updates of this annotation itself. Updates for other annotations are
        // ignored.
        if (annot != this) {
            return;
        }

        var bbox = getTransformedRect();
        // RD insets the box by left, top, right and bottom amounts, and missing or non-numeric
        // entries count as 0. With a box of (10,20,110,70) and RD [2,3,4,5], the box becomes
        // (12,23,106,65). An RD with fewer than four entries is ignored.
        if (getDict().hasEntry("RD") && getDict().getEntry("RD").toArray() != null) {
            var rd = getDict().getEntry("RD").toArray();
            if (rd.getCount() >= 4) {
                var rdCoords = new double[]{0, 0, 0, 0};
                for (var count = 0; count < 4; count++) {
                    if (rd.get(count).asNumber() != null) {
                        rdCoords[count] = rd.get(count).asNumber().doubleValue();
                    }
                }

                var inner = Bounds.ZERO;
                var leftPad = bbox.getLeft() + rdCoords[0];
                var topPad = bbox.getTop() + rdCoords[1];
                var rightPad = bbox.getRight() - rdCoords[2];
                var bottomPad = bbox.getBottom() - rdCoords[3];

                bbox = new Bounds(leftPad, topPad, rightPad, bottomPad);
            }
        }

        var xobj = getNormalAppearance();

        // A new form is created only when there is no normal appearance. The new form maps the
        // resource name Helv to Helvetica, which matches the Helv substitution applied to the font
        // family below.
        if (xobj == null) {
            xobj = FormXObject.createForm(getAnnotationDict());
            xobj.getResources().getFontTable().addType1Font("Helv", "Helvetica");
            getAppearance().put("N", xobj);
        }

        xobj.setBoundingBox(getRect());

        // The matrix shifts the form by minus the rect's left and top. A rect at left 50, top 100
        // is therefore translated by (-50,-100), putting that corner at the origin.
        var tx = -getRect().getLeft();
        var ty = -getRect().getTop();

        xobj.setMatrix(new AffineTransform2D(1.0, 0.0, 0.0, 1.0, tx, ty));

        var style = getTextStyle();

        var reader = new NumberReader();
        var transGS = new WrappedDictionary(reader);
        transGS.putValue("Type", new PdfName2("ExtGState"));
        transGS.putValue("AIS", new BooleanNode(false));
        // Both CA and ca take the stroke opacity. The dictionary is registered as TransGs, which
        // is the name the SetGraphicsState op at the end refers to.
        transGS.putValue("CA", new NumberValue(getStrokeOpacity()));
        transGS.putValue("ca", new NumberValue(getStrokeOpacity()));

        var res = new WrappedDictionary(reader);
        res.putValue("TransGs", transGS);
        xobj.getResources().getResourceDictionary().putValue("ExtGState", res);

        new PdfAnnotation.AppearanceState("N");


        var buffer = GrowableList.wrap(buildAppearanceCommands(this));

        // Slot 0 holds the opening SaveState from buildAppearanceCommands. It is overwritten again
        // at the end with the TransGs graphics-state op.
        buffer.setAt(0, new SaveState());


        var color = ArgbColor.toColorStructOrNull(style.getColorValue().copy());


        buffer.add3(new DrawOp.SetFillColor(color));
        var text = getContents();

        if (text != null) {
            buffer.add3(new BeginText());

            // The text is split on both CR and LF. Each piece is then word-wrapped on its own.
            var lines = StringHelper.splitAll(text, '\r', '\n');
            var encodedText = StringHelper.EMPTY;

            // The style's font family wins; the DA label is used only when it is null or empty.
            var fontFamilyName = style.getFontFamily();


            if (StringHelper.isNullOrEmpty(fontFamilyName)) {
                fontFamilyName = getDefaultAppearance().getLabel();
            }

            if ("Helv".equals(fontFamilyName)) {
                fontFamilyName = "Helvetica";
            }

            // The resolvers are tried in order: keyed name, profile name, then default. The
            // single-element arrays act as out-parameters for the encoded text, the font model and
            // the resource font name.
            Resolver[] resolvers = {new KeyedResolver(fontFamilyName), new ProfileNameResolver(fontFamilyName), new DefaultResolver()};

            PdfString[] pPdfString = {null};
            FontModel[] pFont = {null};
            String[] pFontFamily = {encodedText};
            FontSelector.tryEachFont(resolvers, PdfHelper.stripControlChars(text), xobj.getResources().page, 1, true, false,
                    pPdfString, pFont, pFontFamily);

            var encText = pPdfString[0];
            var font = pFont[0];
            var fontFamily = pFontFamily[0];

            buffer.add3(new SetFont(fontFamily, style.getFontSize()));

            // The width of the whole encoded text is measured, not each line's width. Centering
            // therefore uses the full text even when it wraps onto several lines.
            var txtWidth = font.getCharWidth(encText, style.getFontSize());
            var txtHeight = -(getBorderStyle() != null ? getBorderStyle().getWidth() : 0) + bbox.getHeight();

            var initX = 0.0d;
            // Code 1 starts 2 units in and code 3 starts 2 units short of the right edge. Code 2
            // centres the text plus 2, so width 200 and text width 80 give (200-80)/2+2 = 62. Any
            // other code starts at 0.
            switch (style.getAlign()) {
                case 1:
                    initX = 2;
                    break;
                case 2:
                    initX = (bbox.getWidth() - txtWidth) / 2 + 2;
                    break;
                case 3:
                    initX = bbox.getWidth() - 2;
                    break;
            }

            var lineLength = bbox.getWidth();

            // Only 0, 90, 180 and 270 are accepted, and anything else throws. For 90 and 270 the
            // text runs along the box height, so the wrap length becomes height minus 4.
            var rotate = PdfHelper.getIntValue(getDict(), "Rotate", 0);
            switch (rotate) {
                case 0:
                    buffer.add3(new SetTextMatrix(1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d));
                    buffer.add3(new DrawOp.MoveText(bbox.getLeft() + initX, bbox.getTop() + txtHeight));
                    break;
                case 90:
                    buffer.add3(new SetTextMatrix(0.0d, 1.0d, -1.0d, 0.0d, 0.0d, 0.0d));
                    buffer.add3(new DrawOp.MoveText(bbox.getTop() + initX, -bbox.getLeft()));
                    lineLength = bbox.getHeight() - 4.0d;
                    break;
                case 180:
                    buffer.add3(new SetTextMatrix(-1.0d, 0.0d, 0.0d, -1.0d, 0.0d, 0.0d));
                    buffer.add3(new DrawOp.MoveText(-bbox.getRight() + initX, -bbox.getBottom() + txtHeight + 2.0d));
                    break;
                case 270:
                    buffer.add3(new SetTextMatrix(0.0d, -1.0d, 1.0d, 0.0d, 0.0d, 0.0d));
                    buffer.add3(new DrawOp.MoveText(-bbox.getBottom() + initX, bbox.getRight()));
                    lineLength = bbox.getHeight() - 4.0d;
                    break;
                default:
                    throw new ApplicationException("Unknown rotation angle of the text in free text annotation.");
            }

            var wrappedText = new GrowableList();

            // Wrapping is greedy. Words are appended with a trailing space until adding the next
            // word would exceed lineLength, and then the current line is flushed. Flushed lines
            // keep their trailing space; only the last piece of each source line is trimmed. A
            // single word wider than lineLength still gets a line of its own.
            for (var line : lines) {
                if (line != null) {
                    var parts = StringHelper.splitAll(line, ' ');
                    var currentString = StringHelper.concatStrings(parts[0], " ");
                    var ind = 1;

                    while (ind < SystemArray.wrapVector(parts).getTotalLength()) {
                        if (font.getTextWidth(StringHelper.concatStrings(currentString, parts[ind]), style.getFontSize()) > lineLength) {
                            wrappedText.add3(currentString);
                            currentString = StringHelper.EMPTY;
                        }

                        currentString = StringHelper.concat(currentString, StringHelper.concatStrings(parts[ind], " "));
                        ++ind;
                    }

                    wrappedText.add3(StringHelper.trimEnd(currentString));
                }
            }

            var lineNumber = 0;

            for (var line : (Iterable<String>) wrappedText) {
                // Each line moves down by the font size, and lines after the first move an extra
                // 2.38. With a size of 12, that is -12 for the first line and -14.38 for each
                // later one.
                double textShift = -style.getFontSize();
                if (lineNumber > 0) {
                    textShift -= 2.38;
                }

                pPdfString[0] = encText;
                // canEncode writes the encoding of the current line into pPdfString[0], which
                // replaces encText for the ShowText op.
                font.canEncode(line, pPdfString);
                encText = pPdfString[0];

                buffer.add3(new DrawOp.MoveText(0, textShift));
                buffer.add3(new DrawOp.ShowText(-1, new ShowText(encText)));

                ++lineNumber;
            }

            buffer.add3(new EndText());
        }

        buffer.add3(new EndPath());

        // The form's content opens with the TransGs graphics state, so the opacity applies to
        // everything that follows.
        buffer.setAt(0, new DrawOp.SetGraphicsState("TransGs"));

        // The whole content of the form is replaced on every update rather than appended to.
        xobj.getContent().clear();
        xobj.getContent().addAll(buffer);
    }

    public final String getDefaultStyleString() {
        return PdfHelper.getTextValue(getDict(), "DS");
    }

    public final int getEndLineEnding() {
        int value;
        try {
            // Reads LE[1]. Any RuntimeException, for example from a missing LE, a non-array value
            // or a one-entry array, yields 0.
            value = LineEndingCodec.toCode(getDict().getValueOf("LE").toArray().get(1).getNameObject().toString());
        } catch (RuntimeException e) {
            value = 0;
        }

        return value;
    }

    /**
     * Applies the same two-entry LE rules as setEndLineEnding, but writes index 0.
     */
    public final void setStartLineEnding(int value) {
        ArrayNode items;
        if (getDict().hasEntry("LE")) {
            items = getDict().getValueOf("LE").toArray();
            if (items != null) {
                if (items.getCount() != 2) {
                    throw new ApplicationException("Invalid internal array");
                }
            } else {
                items = new LazyArray(getDict());
                items.add(new PdfString2(getDict(), "None"));
                items.add(new PdfString2(getDict(), "None"));
                getDict().putEntry("LE", items);
            }
        } else {
            items = new LazyArray(getDict());
            items.add(new PdfString2(getDict(), "None"));
            items.add(new PdfString2(getDict(), "None"));
            getDict().putEntry("LE", items);
        }

        items.removeAt(0);
        items.setAt(new PdfName2(LineEndingCodec.toName(value)), 0);
    }
}
