/*
 * One test builds a LightState with a name, one FillEffect sample and one ColorOverlay light,
 * applies an empty Grdn style and then counts change events on its listeners. The rebuilt
 * GradientSettings sits in the private settings field and is reached by reflection. Moving the
 * first transfer entry and then the first colour stop must each raise exactly one change.
 */
package app.image.event;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import app.array2.Marker2;
import app.array2.TypedHandler;
import app.effect.shadow.ColorOverlay;
import app.effect.shadow.FillEffect;
import app.effect.shadow.GradientSettings;
import imaging.sdk.psd.core.fill.ColoredShape;
import imaging.sdk.psd.core.fill.Measurable;
import java.lang.reflect.Field;
import org.junit.Test;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * A light's style rebuilds its gradient's transfer entries and colour stops, and later edits to
 * those entries raise the light's own change event.
 */
public class LightStateTest {

    @Test
    public void editsToRebuiltEntriesOfAFreshLightRaiseItsChange() throws Exception {
        LightState light = new LightState();
        light.setName("g");
        light.setSamples(new Measurable[] {new FillEffect()});
        light.setLights(new ColoredShape[] {new ColorOverlay()});
        // applyStyle runs before the listener is added, so events raised by the rebuild itself are
        // not counted.
        light.applyStyle(new ObjectValue(new ClassId("Grad"), new ClassId("Grdn"), "", new KeyedBlock[0]));
        int[] changes = {0};
        light.listeners.add(new TypedHandler<Marker2>() {
            @Override
            public void handle(Object sender, Marker2 data) {
                changes[0]++;
            }
        });
        Field field = LightState.class.getDeclaredField("settings");
        field.setAccessible(true);
        GradientSettings settings = (GradientSettings) field.get(light);

        settings.getTransfers().get5(0).setLocation(7);
        assertEquals(1, changes[0]);
        settings.getStops().get5(0).setLocation(7);
        assertEquals(2, changes[0]);
    }
}
