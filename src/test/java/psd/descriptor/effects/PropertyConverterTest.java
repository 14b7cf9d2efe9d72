/*
 * Checks that a phase read from an effect element into a layer, edited there, is written back into
 * the same element's phase object.
 */
package psd.descriptor.effects;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import app.effect.shadow.OffsetDescriptor;
import imaging.sdk.psd.core.fill.ChartElement;
import org.junit.Test;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

public class PropertyConverterTest {

    @Test
    public void anEditedPhaseIsWrittenBackIntoTheElement() {
        // A descriptor named phase with components 1 and 2.
        ObjectValue phase = OffsetDescriptor.createDescriptor("phase", 1, 2, true);
        ObjectValue element = new ObjectValue(new ClassId("null"), new ClassId("SoFi"), "\0", new KeyedBlock[] {phase});
        ChartElement layer = ChartElement.create();
        // Reads the element's properties into the layer.
        PropertyConverter.applyPropertyList(layer, element);
        // The weight value is the phase's vertical component.
        layer.setWeightValue(5);
        // Writes the layer's fields back into the same element, updating the phase object itself.
        PropertyConverter.writeChartFields(layer, element);
        // Item 1 is the vertical component, now 5.
        assertEquals(5.0, ((DoubleValue) phase.getItems()[1]).getNumber(), 0.0);
    }
}
