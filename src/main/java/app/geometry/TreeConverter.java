/*
 * Walks a chart layout tree and builds graphics objects from it. convertGroup recurses through the
 * tree: a child carrying a PathGroup becomes an effect chain through convertTree, a child carrying
 * a GlyphGroup becomes a nested path, and any other child is skipped. convertTree turns each child
 * into one effect, built either from its point list or from a bezier patch's corners, and adds a
 * null entry when the child has neither. Components are found with TypeUtil.getComponent, and a
 * path-group match is tried before a glyph-group match.
 */
package app.geometry;

import imaging.tiff.value.BezierPath;
import imaging.tiff.value.PointArray;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import app.graphics.bezier.TypeMappers;
import app.arrays.TypeUtil;
import app.canvas.FloatPoint;
import app.chart.layout.BezierPatch;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;

/**
 * Converts chart layout groups into graphics models: a {@link PathGroup} becomes an
 * {@link EffectChain} and a {@link GlyphGroup} becomes a {@link Path}.
 */
public final class TreeConverter
{
    /**
     * Converts a {@link PathGroup} into an {@link EffectChain}.
     *
     * @param group Source path group.
     * @return Effect chain holding one entry (possibly null) per child.
     */
    public static EffectChain convertTree(PathGroup group)
    {
        EffectChain toReturn = new EffectChain();
        // The chain's enabled flag mirrors whether the source group is closed.
        toReturn.setEnabled(group.isClosed());
        int count = group.getChildCount();
        for (int i = 0; i < count; i += 1)
        {
            SceneNode child = group.getChild(i);

            // A point path becomes an effect built from its points.
            PointPath points = TypeUtil.getComponent(child, PointPath.class);

            Effect figure;
            if (points != null)
            {
                // The point path is checked first, so a child holding both a point path and a
                // patch yields a point-based effect and its patch is ignored.
                figure = new PointArray(TypeMappers.toIntPairs(points.getPoints().toArray(new FloatPoint[]{})), false);
            }
            else
            {
                // A patch becomes a bezier path through its four corners.
                BezierPatch patch = TypeUtil.getComponent(child, BezierPatch.class);
                if (patch != null)
                {
                    // The control points are listed in curve order: the start, the two handles and
                    // the end, the order CurveSegmentHandler appends a patch in.
                    figure = new BezierPath(
                            TypeMappers.toIntPairs(new FloatPoint[] {
                                    patch.getCorners().getLeftHandle(),
                                    patch.getCorners().getAnchor(),
                                    patch.getCorners().getRightHandle(),
                                    patch.getCorners().getRightAnchor(),
                            }), false);
                }
                else
                {
                    figure = null;
                }
            }

            // The effect is added even when it is null, so entry i of the chain always corresponds
            // to child i of the group. For example, three children where only the middle one has a
            // component give a chain of null, effect, null.
            toReturn.addEffect(figure);
        }

        return toReturn;
    }

    /**
     * Converts a {@link GlyphGroup} into a {@link Path}.
     *
     * @param glyphGroup Source glyph group.
     * @return The converted path.
     */
    public static Path convertGroup(GlyphGroup glyphGroup)
    {
        // The new path takes its level from the glyph group.
        Path toReturn = new Path(glyphGroup.getLevel());
        for (int count = glyphGroup.getChildCount(), i = 0; i < count; i++)
        {
            SceneNode child = glyphGroup.getChild(i);
            PathGroup childPathGroup = TypeUtil.getComponent(child, PathGroup.class);
            if (childPathGroup != null)
            {
                toReturn.addFigure(convertTree(childPathGroup));
            }
            else
            {
                GlyphGroup childGlyphGroup = TypeUtil.getComponent(child, GlyphGroup.class);
                if (childGlyphGroup != null)
                {
                    // Recursion depth follows the nesting of glyph groups. Children with neither
                    // component are dropped here, unlike convertTree, which keeps a null slot for
                    // them.
                    toReturn.appendPath(convertGroup(childGlyphGroup));
                }
            }
        }

        return toReturn;
    }
}
