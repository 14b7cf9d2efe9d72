/*
 * Collects several TextRuns into one positioned item that draws and outlines them together. addRun
 * stores each run and widens the group's advance to the farthest run end. getTop and getLeft place
 * the whole group using the first run's leading, and each run is then shifted by its own xOffset.
 * Outlines are built by transforming each run separately and collecting the shapes in one path.
 */
package layout.block;

import app.canvas.EmfPen;
import app.canvas.RenderContext;
import app.geom.path.Transform2D;
import app.text.measure.TextLine;
import app.array2.FloatText;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class RunGroup extends AbstractItem {
    private final int column;
    /**
     * Holds the farthest end position of any added run and stays 0 for an empty group.
     */
    private float maxWidth;
    private final int rowIndex;
    private List<TextRun> runs;

    public RunGroup(TextLine state, int i, int i2, String str) {
        super(state);
        this.runs = new ArrayList<>();
        this.maxWidth = 0.0f;
        this.rowIndex = i;
        this.column = i2;
    }

    private void drawRuns(RenderContext renderContext, float f, float f2) {
        for (TextRun textRun : this.runs) {
            // Each run is shifted from the group origin by its own xOffset along the first
            // coordinate.
            textRun.drawRun(renderContext, textRun.getXOffset() + f, f2);
        }
    }

    @Override
    public void drawGlyphs(RenderContext renderContext, float f, float f2) {
        if (this.context.getRenderFlags().isVertical()) {
            drawRuns(renderContext, f2 + getTop(), -(f + getLeft()));
        } else {
            drawRuns(renderContext, f + getLeft(), f2 + getTop());
        }
    }

    @Override
    public Shape getOutline(float f, float f2) {
        GeneralPath generalPath = new GeneralPath();
        for (TextRun textRun : this.runs) {
            // A new clone for each run keeps the shared transform unchanged while each run gets
            // its own translation.
            AffineTransform affineTransform = (AffineTransform) this.context.getTransform().clone();
            if (this.context.getRenderFlags().isVertical()) {
                affineTransform.translate(getTop() + f2 + textRun.getXOffset(), -(getLeft() + f));
            } else {
                affineTransform.translate(getLeft() + f + textRun.getXOffset(), getTop() + f2);
            }
            // Appending with connect set to false keeps each run's outline as separate subpaths.
            generalPath.append(textRun.toShape(Transform2D.wrap(affineTransform)), false);
        }
        return generalPath;
    }

    @Override
    public Shape getStyledOutline(float f, float f2, EmfPen emfPen) {
        GeneralPath generalPath = new GeneralPath();
        for (TextRun textRun : this.runs) {
            AffineTransform affineTransform = (AffineTransform) this.context.getTransform().clone();
            if (this.context.getRenderFlags().isVertical()) {
                affineTransform.translate(getTop() + f2 + textRun.getXOffset(), -(getLeft() + f));
            } else {
                affineTransform.translate(getLeft() + f + textRun.getXOffset(), getTop() + f2);
            }
            // Applies the same slant as a single TextRun, per run, after that run's translation.
            affineTransform.shear(-0.17d, 0.0d);
            generalPath.append(textRun.toShape(Transform2D.wrap(affineTransform)), false);
        }
        return generalPath;
    }

    @Override
    public float getAdvance() {
        return this.maxWidth;
    }

    public float getFirstLeading() {
        // At least one run must have been added. On an empty group the list lookup throws, which
        // reaches getLeft and getTop wherever they use the first leading.
        return this.runs.get(0).getLeadingValue();
    }

    public float getLeft() {
        float left;
        float fontSize = this.context.getFontSize();
        if (FloatText.isPositiveInfinity(fontSize)) {
            fontSize = 0.0f;
        }
        // Unlike TextRun, a compact vertical group adds the outer spacing, the context's descent
        // value, in place of the trailing term.
        if (this.context.getRenderFlags().isVertical()) {
            if (this.context.getRenderFlags().isReversed()) {
                return (fontSize - getFirstLeading()) - getSpacingAfter();
            }
            if (this.context.getRenderFlags().isCompact()) {
                left = getFirstLeading() + getSpacingBefore();
                fontSize = getOuterSpacing();
            } else {
                left = getFirstLeading() + getSpacingBefore();
                fontSize = getTrailing();
            }
        } else {
            // Horizontal placement uses the group's width: font size 100 and advance 40 with
            // alignment 1 give 30. Alignment 2 reversed gives the run size, and other values not
            // reversed give the tab indent. The rest give font size minus advance minus tab
            // indent.
            int alignment = this.context.getRenderFlags().getAlignment();
            if (alignment != 1) {
                if (alignment != 2) {
                    if (!this.context.getRenderFlags().isReversed()) {
                        return tabIndent();
                    }
                } else if (this.context.getRenderFlags().isReversed()) {
                    return getRunSize();
                }
                return (fontSize - getAdvance()) - tabIndent();
            }
            return (fontSize - getAdvance()) / 2.0f;
        }
        return left + fontSize;
    }

    public void addRun(TextRun textRun, float f) {
        this.runs.add(textRun);
        // A run at offset 0 with advance 30 and one at 25 with advance 10 give an advance of
        // max(30, 35) = 35.
        this.maxWidth = Math.max(this.maxWidth, f + textRun.getAdvance());
    }

    public float getTop() {
        // Vertical groups are aligned by their advance against the descent. Alignment 1 centres,
        // so descent 50 and advance 30 give 10. Alignment 2 gives descent minus advance, and any
        // other value gives the tab indent.
        if (this.context.getRenderFlags().isVertical()) {
            float descent = this.context.getDescent();
            if (FloatText.isPositiveInfinity(descent)) {
                descent = 0.0f;
            }
            int alignment = this.context.getRenderFlags().getAlignment();
            if (alignment != 1) {
                return alignment != 2 ? tabIndent() : descent - getAdvance();
            }
            return (descent - getAdvance()) / 2.0f;
        }
        return getFirstLeading() + getSpacingAfter();
    }
}
