/*
 * Builds a pen description whose start cap is a custom arrow, nested inside several holder
 * objects. It checks that PenConverter.convertPen turns it into a Pen whose custom start cap is an
 * ArcShape.
 */
package app.drawing.convert;

import static org.junit.Assert.assertTrue;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CustomCapData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.GroupRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IndexedLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Offset;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Sprite;
import app.canvas.Pen;
import app.geom.path.ArcShape;
import org.junit.Test;

public class PenConverterTest {
    @Test
    public void penWithArrowStartCapConverts() {
        CustomCapData arrow = new CustomCapData();
        arrow.setWidth(3);
        arrow.setLength(3);
        arrow.setEnabled(true);
        // The arrow data reaches the pen by a chain of holders: the GroupRecord holds the arrow,
        // the IndexedLink holds the group, and the Sprite points at the link. The PenInfo then
        // holds that Sprite as its fill.
        GroupRecord cap = new GroupRecord();
        cap.setSize(1);
        cap.setGroup(arrow);
        IndexedLink capHolder = new IndexedLink();
        capHolder.setChild(cap);
        Sprite optional = new Sprite();
        optional.setTarget(capHolder);
        PenInfo info = new PenInfo();
        info.setCap(2);
        info.setWidth(1);
        info.setJoin(0x800);
        info.setFill(optional);
        // The PenShape given to the converter carries both a brush state, here with a default
        // Offset index, and the pen info.
        EnumerationStateException brush = new EnumerationStateException();
        brush.setIndex(new Offset());
        PenShape shape = new PenShape();
        shape.setState(brush);
        shape.setPen(info);

        Pen pen = PenConverter.convertPen(shape);

        assertTrue(pen.getCustomStartCap() instanceof ArcShape);
    }
}
