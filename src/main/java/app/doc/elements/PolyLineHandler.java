/*
 * Serializes a PointPath as a "PolyLine" element made of its line color followed by one Point
 * entry per vertex, and reads it back in the same shape. Reading requires LineColor. Each Point
 * child is then read in turn and collected into a list, which becomes the new path's point array.
 */
package app.doc.elements;

import app.array2.Disposable;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.collections2.ResizableList.ListEnumerator;
import drawing.paint.ArgbColor;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;
import css.values.xmlcodec.ThreadContext;
import css.values.xmlcodec.XmlNode;

final class PolyLineHandler extends ElementHandler
{
    @Override
    protected final void writeProperties(SceneNode node, ContentWriter writer)
    {
        PointPath path = TypeUtil.applyStyleName(node, PointPath.class);
        writer.getStream().writeColor("LineColor", path.getTransform2());
        // The enumerator is disposed in the finally block only if it implements Disposable, so it
        // is still released when a write throws.
        ListEnumerator<FloatPoint> enumerator = path.getPoints().getEnumerator();

        try
        {
            while (enumerator.hasNext())
            {
                FloatPoint p = enumerator.next();
                writer.getStream().writePoint("Point", p);
            }
        }
        finally
        {
            if (TypeUtil.implementsInterface(enumerator, Disposable.class))
            {
                enumerator.dispose();
            }
        }
    }

    @Override
    protected final SceneNode createElement(ReadContext context)
    {
        ResizableList pointList = new ResizableList();
        ArgbColor[] colors = new ArgbColor[]{null};
        // Without a LineColor entry no path is built and the method returns null.
        boolean success = context.getColor("LineColor", colors);
        ArgbColor color = colors[0];
        if (success)
        {
            ObjectIterator<XmlNode> children = context.findChildNodes("Point").iterator_2();

            try
            {
                while (children.hasNext())
                {
                    XmlNode child = children.next();
                    // A context is opened for each child and disposed in the finally block, even
                    // if reading the point throws.
                    ThreadContext childContext = new ThreadContext(child);

                    try
                    {
                        FloatPoint point = new FloatPoint();
                        FloatPoint[] pointHolder = new FloatPoint[]{point};
                        // The point is read through the outer context. A child whose point can't
                        // be read is skipped instead of failing the whole element.
                        boolean readPoint = context.readPoint(pointHolder);
                        pointHolder[0].copyTo(point);
                        if (readPoint)
                        {
                            pointList.append(point);
                        }
                    }
                    finally
                    {
                        childContext.dispose();
                    }
                }
            }
            finally
            {
                if (TypeUtil.implementsInterface(children, Disposable.class))
                {
                    children.dispose();
                }

            }

            // With no readable Point children, the path gets an empty array; three readable points
            // give a three-element array in document order.
            return new PointPath((FloatPoint[])pointList.toArray(new FloatPoint[0]), color);
        }
        else
        {
            return null;
        }
    }

    @Override
    protected final String getName()
    {
        return "PolyLine";
    }

    @Override
    public final boolean canHandle(SceneNode node)
    {
        return TypeUtil.isInstance(node, PointPath.class);
    }
}
