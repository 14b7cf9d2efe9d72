/*
 * Handles LabelSet nodes under the name ComboBox. The count goes out as Value among the type
 * properties, while the default font, the label strings as Items and the bounds as Size are
 * written after Origin as type children. Reading restores Value into the count, then Items, Size
 * and DefaultFont, each only when present.
 */
package app.doc.elements;

import app.canvas.FloatSize;
import app.chart.layout.Element2;
import app.chart.layout.LabelSet;
import app.chart.layout.SceneNode;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import drawing.paint.MeasuredFont;

final class ComboBoxSerializer extends ControlSerializer {

    @Override
    protected final String getName() {
        return "ComboBox";
    }

    @Override
    public final boolean canHandle(SceneNode element) {
        return TypeUtil.is(element, LabelSet.class);
    }

    @Override
    protected final void writeTypeProperties(Element2 control, ContentWriter context) {
        LabelSet combobox = (LabelSet) control;
        // The count is stored under the key Value, and readTypeProperties feeds Value back into
        // setCount, so both sides must keep this pairing.
        context.getStream().writeInt("Value", combobox.getCount());
    }

    @Override
    protected final Element2 createElement() {
        LabelSet combobox = new LabelSet();
        return combobox;
    }

    @Override
    protected final void readTypeProperties(Element2 control, ReadContext context) {
        LabelSet combobox = TypeUtil.as(control, LabelSet.class);

        int value = 0;
        // Read the value...
        {
            int[] values = {0};
            boolean hasParam = context.readInt("Value", values);
            value = values[0];
            if (hasParam)
                combobox.setCount(value);
        }

        ResizableList itemList = null;
        ResizableList[] lists = new ResizableList[]{itemList};
        boolean hasItemList = context.readStringList("Items", lists);
        itemList = lists[0];
        if (hasItemList)
            combobox.setLabels(itemList);

        // Size is applied through applyTo on the combobox; the pre-made FloatSize is only the
        // initial array slot and may be replaced by the read.
        FloatSize size = new FloatSize();
        {
            FloatSize[] sizes = new FloatSize[]{size};
            boolean hasSize = context.readSizeAt("Size", sizes);
            size = sizes[0];
            if (hasSize)
                combobox.applyTo(size);
        }

        MeasuredFont textFont = null;
        {
            MeasuredFont[] fonts = new MeasuredFont[]{textFont};
            boolean hasFont = context.readFont("DefaultFont", fonts);
            textFont = fonts[0];
            if (hasFont)
                combobox.setFont(textFont);
        }
    }

    @Override
    protected final void writeTypeChildren(Element2 control, ContentWriter context) {
        LabelSet combobox = TypeUtil.as(control, LabelSet.class);
        ElementWriter2 writer = context.getStream();
        writer.writeFont("DefaultFont", combobox.getFont());

        ResizableList<String> items = combobox.getLabels();
        // The labels are copied into an array sized to the list so writeStrings gets a plain
        // String array; an empty list gives a zero-length array.
        String[] strings = new String[items.size()];
        items.copyTo(strings);

        writer.writeStrings("Items", strings);
        writer.writeSize("Size", combobox.getSize());
    }
}
