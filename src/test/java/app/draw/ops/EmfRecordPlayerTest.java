/*
 * Plays a record that draws a cap-less path, followed by the endOfFile record, into a
 * PageContentBuilder. It then checks that the player reaches the end of the records instead of
 * stopping at the draw.
 */
package app.draw.ops;

import static org.junit.Assert.assertTrue;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.anim.LayerInfo;
import app.anim.NibblePair;
import app.anim.StyleData;
import app.graphics.shapes.BoundedSetting;
import app.graphics.shapes.Entity;
import app.layout.pdf.PageContentBuilder;
import org.junit.Test;

public class EmfRecordPlayerTest {
    @Test
    public void playsOnAfterDrawPathWithoutCaps() {
        PageContentBuilder builder = new PageContentBuilder(null, null);
        builder.ensureRootBlock();
        // A two-point path whose last point starts a new figure, so the pen gets no caps.
        LayerInfo path = new LayerInfo();
        path.setChannels(new MutablePoint[] {new MutablePoint(0, 0), new MutablePoint(10, 10)});
        path.setLayers(new NibblePair[] {new NibblePair(), new NibblePair()});
        // The path sits in pool slot 0 and a default StyleData in slot 1, ready for the draw
        // record.
        builder.getPool().register(0, path);
        builder.getPool().register(1, new StyleData());
        BoundedSetting drawPath = new BoundedSetting(new Entity());
        drawPath.setKind((short) 16405);
        drawPath.setValue(1);
        Entity endOfFile = new Entity();
        endOfFile.setKind((short) 16386);

        EmfRecordPlayer player = new EmfRecordPlayer(new Entity[] {drawPath, endOfFile}, 0, builder);
        player.playRecords();

        // Reaching EOF shows that playback went on past drawPath to the next record.
        assertTrue(player.isEofReached());
    }
}
