/*
 * Builds the appearance streams for check box and radio button widgets: an empty or "l" caption
 * draws circles, and any other caption draws that character in the ZapfDingbats font.
 * onAppearanceUpdate finds the on-state name from the existing AP.N dictionary, then asks
 * createStateAppearance for an off and an on form for each of the D, N and R appearance keys. Each
 * form gets its drawing operations from buildCommands. writeDictionaryEntries makes sure an AP
 * entry exists and resets the widget to its Off state when written.
 */
package app.layout;

import app.codec.number.CosDocument;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.graphics.bitmap.ArgbColor;
import pdf.graphics.PdfUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles button widget annotations.
 */
public final class ButtonWidgetAppearance2 extends FormField {

    /**
     * Resource name used both when registering the font in each form and in the SetFont operation,
     * so the two must stay the same.
     */
    private static String ZAPF_DINGBATS_RESOURCE = "ZaDb";

    private FitChart dictionary;

    /**
     * Holds the last name found by findOnStateName and is kept between calls.
     */
    private String onStateName = null;

    ButtonField pendingStream = null;

    public ButtonWidgetAppearance2() {

    }

    ButtonWidgetAppearance2(final PdfStringModel model,
            final SignatureContext context) {
        super(model, context);
    }

    /**
     * Approximates a circle with two cubic Bezier curves.
     */
	private static void addCircle(final List commands,
            final double center,
            final double center_1,
            final double radius) {
        double dist = center - radius;
        double x_Rad = radius * 1.3333333333333333D;
        commands.add(new DrawOp.MoveTo(dist, center_1));
        double dist_3 = center_1 + x_Rad;
        double center_3 = center + radius;
		commands.add(new DrawOp.CurveTo(dist, dist_3, center_3, dist_3, center_3, center_1));
        dist_3 = center_1 - x_Rad;
		commands.add(new DrawOp.CurveTo(center_3, dist_3, dist, dist_3, dist, center_1));
    }

    private FormXObject createStateAppearance(final boolean on,
            final PdfAnnotation annotation) {

        // The bounding box covers the widget size from the origin, and the matrix is the identity,
        // so drawing commands use coordinates local to the widget.
        final FormXObject form = FormXObject.createForm(
                getAnnotationDict());
        form.setBoundingBox(new Bounds(0, 0,
                getRect().getWidth(), getRect().getHeight()));
        form.setMatrix(new AffineTransform2D());
		form.getResources().getFontTable()
                .addType1Font(ZAPF_DINGBATS_RESOURCE, "ZapfDingbats");

        // The decrement sits in finally so the depth counter stays balanced even if building the
        // commands throws.
        FontSource.incrementDepth();
        try {
            form.getContent().addAll(buildCommands(new PdfAnnotation.AppearanceState(on),
                    annotation));
        } finally {
            FontSource.decrementDepth();
        }
        return form;
    }

    /**
     * Returns the CA text from the MK dictionary, or null when MK or CA is absent.
     */
    private String getCaptionChar() {

        if (getDict().hasEntry("MK")) {
            final PdfDictionary mkDict = getDict().getEntry("MK").asDictionary();
            if (mkDict.hasEntry("CA")) {
                return mkDict.getEntry("CA").asText().getString();
            }
        }
        return null;
    }

    @Override
    protected final void writeDictionaryEntries(final PageWrapper destinationPage) {

        // The superclass entries are written first, so the AP, F and AS values set below replace
        // any it wrote.
        super.writeDictionaryEntries(destinationPage);
        if (!getDict().hasEntry("AP")) {
			getAnnotationDict().asDictionary().putEntry("AP",
                    new WrappedDictionary(Types.castTo(
                            destinationPage.pageDict, CosDocument.class)));
        }
		getAnnotationDict().asDictionary().putEntry("F", new NumberValue(4.0));
		// The appearance state is always set to Off here, whatever state the field was in.
		getAnnotationDict().asDictionary().putEntry("AS",
                new PdfName2("Off"));

    }

    /**
     * Takes the first key in AP.N that is not "Off". If there is no AP or N entry, or every key is
     * "Off", it returns the earlier cached value, which starts as null.
     */
    final String findOnStateName() {

        if (getDict() != null && getDict().getEntry("AP") != null
                && getDict().getEntry("AP").asDictionary().getEntry("N") != null) {
            final Iterator keys = getDict().getEntry("AP").asDictionary().getEntry("N")
                    .asDictionary().getKeys().iterator();
            String name;
            while (keys.hasNext()) {
                name = (String)keys.next();
                if (!"Off".equals(name)) {
                    onStateName = name;
                    break;
                }

            }
        }
        return onStateName;

    }

	@Override
	protected final List buildCommands(final PdfAnnotation.AppearanceState appearanceState,final PdfAnnotation annotation) {

        final List cmds;

        final ArgbColor backgroundColor = ArgbColor.getPresetC().copy();
        if (getParentField() != null) {
            ArgbColor.fromColorStruct(getParentField().getType()).copyTo(backgroundColor);
        }

        final Bounds rect = annotation.getRect();

        // A null or "l" caption draws circles. Any other caption uses the text path below.
        if (getCaptionChar() == null || "l".equals(getCaptionChar())) {

            final double halfHeight = rect.getHeight() / 2D;
            // The 0.5 inset keeps the stroked ring inside the box. For example, a height of 20
            // gives a radius of 9.5.
            final double radius = halfHeight - .5D;

            cmds = new ArrayList();
            cmds.add(new DrawOp.SaveState());
            ArgbColor foregroundColor = ArgbColor.getPresetC().copy();
            ArgbColor color = ArgbColor.getPresetB().copy();
            // Colours from the appearance context replace the presets only when they are ArgbColor
            // instances. Other colour types are ignored.
            if (annotation.getAppearanceContext() != null) {
                if (annotation.getAppearanceContext()
                        .getBackground() != null && (annotation.getAppearanceContext().getBackground() instanceof ArgbColor)) {
                    ((ArgbColor)annotation.getAppearanceContext()
                            .getBackground()).copyTo(foregroundColor);
                }
                if (annotation.getAppearanceContext()
                        .getBackgroundColor() != null
                        && (annotation.getAppearanceContext()
                                .getBackgroundColor() instanceof ArgbColor)) {
                    ((ArgbColor)annotation.getAppearanceContext()
                            .getBackgroundColor()).copyTo(color);
                }
            }

            AnnotationBorder border = annotation
                    .getBorderStyle();
            // When the annotation has no border style, the parent item's border style is used.
            // With neither, no ring is drawn at all.
            if (border == null && getParentItem() != null) {
                border = getParentItem()
                        .getBorderStyle();
            }

            if (border != null) {
                double width = border.getWidth();
                // A width of zero is raised to 1 so the ring is still visible.
                if (width == 0.0D) {
                    width = 1.0D;
                }

                // The full-size background disc is filled only when the background colour still
                // equals preset B.
                if (ArgbColor.equal(color,
                        ArgbColor.getPresetB())) {
                    cmds.add(new DrawOp.SetStrokeColor(ArgbColor.toColorStructOrNull(color.copy())));
                    cmds.add(new DrawOp.SetFillColor(ArgbColor.toColorStructOrNull(color.copy())));
                    addCircle(cmds, rect.getHeight() / 2D, rect.getHeight() / 2D,
							rect.getHeight() / 2D);
                    cmds.add(new DrawOp.Fill());
                }

                cmds.add(new DrawOp.SetLineWidth(width));
                cmds.add(new DrawOp.SetStrokeColor(ArgbColor.toColorStructOrNull(foregroundColor.copy())));
                cmds.add(new DrawOp.SetFillColor(ArgbColor.toColorStructOrNull(foregroundColor.copy())));
                addCircle(cmds, rect.getHeight() / 2D, rect.getHeight() / 2D,
                        radius);
                cmds.add(new DrawOp.Stroke());
                // Style 3 adds a second ring one line width inside the first.
                if (border.getStyle() == 3) {
                    cmds.add(new DrawOp.SetStrokeColor(ArgbColor.toColorStructOrNull(ArgbColor
                            .getPresetE().copy())));
                    cmds.add(new DrawOp.SetFillColor(ArgbColor.toColorStructOrNull(ArgbColor
                            .getPresetE().copy())));
                    addCircle(cmds, rect.getHeight() / 2D,
                            rect.getHeight() / 2D, radius - width);
                    cmds.add(new DrawOp.Stroke());
                }
            }

            if (appearanceState.stateFlag) {

                cmds.add(new DrawOp.SetFillColor(ArgbColor.toColorStructOrNull(backgroundColor.copy())));
                cmds.add(new DrawOp.SetStrokeColor(ArgbColor.toColorStructOrNull(backgroundColor.copy())));
                // The dot radius is 4 less than the ring radius, 1 less again for style 3, and
                // never below 2. For example, a height of 20 gives 9.5 - 4 = 5.5, or 4.5 with
                // style 3.
                double r = radius - 4D;

                if (getBorderStyle() != null
                        && getBorderStyle().getStyle() == 3) {
                    r--;
                }
                if (r < 2D) {
                    r = 2D;
                }

				addCircle(cmds, rect.getHeight() / 2D, rect.getHeight() / 2D, r);
                cmds.add(new DrawOp.Fill());
            }

            cmds.add(new DrawOp.RestoreState());

        } else {

            // The superclass draws the base appearance. The off state stops there, and the on
            // state adds the caption glyph on top.
            cmds = super.buildCommands(new PdfAnnotation.AppearanceState("N"), annotation);

            if (!appearanceState.stateFlag) {
                return cmds;
            }
            cmds.add(new DrawOp.SaveState());
            cmds.add(new DrawOp.BeginText());

            // The text origin is moved 4 units in, and the font size is the height minus 4. For
            // example, a height of 20 gives a size of 16.
            final double x = 4D;
            final double h = rect.getHeight() - x;

            final double fontSize = h;

            cmds.add(new DrawOp.Translate(x, x));
            cmds.add(new DrawOp.SetFillColor(ArgbColor.toColorStructOrNull(backgroundColor.copy())));
            cmds.add(new DrawOp.SetStrokeColor(ArgbColor.toColorStructOrNull(backgroundColor.copy())));

            cmds.add(new DrawOp.SetFont(ZAPF_DINGBATS_RESOURCE, fontSize));

            String caption = getCaptionChar();
            if (caption == null || "".equals(caption)) {
                caption = "n";
            }

            // Only the first character of the caption is shown. An empty or missing caption falls
            // back to "n".
            caption = PdfUtils.substringLength(caption, 0, 1);
            cmds.add(new DrawOp.ShowText(caption));
            cmds.add(new DrawOp.EndText());
            cmds.add(new DrawOp.RestoreState());
        }

        return cmds;
    }

    @Override
	final void onAppearanceUpdate(final PdfAnnotation annotation) {

        // All six forms are built fresh on each call, and each D, N and R key gets its own
        // separate object.
        final String onStateName = findOnStateName();

        getAppearance().put("D.Off", createStateAppearance(false, annotation));
        getAppearance().put(
                PdfUtils.concatStrings("D.", onStateName),
                createStateAppearance(true, annotation));
        getAppearance().put("N.Off", createStateAppearance(false, annotation));
        getAppearance().put(
                PdfUtils.concatStrings("N.", onStateName),
                createStateAppearance(true, annotation));
        getAppearance().put("R.Off", createStateAppearance(false, annotation));
        getAppearance().put(
                PdfUtils.concatStrings("R.", onStateName),
                createStateAppearance(true, annotation));
    }

    public final FitChart getDictionary() {
        return dictionary;
    }

}
