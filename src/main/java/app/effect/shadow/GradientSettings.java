package app.effect.shadow;

import app.collections2.ResizableList;
import css.keywords.KeywordTable;
import imaging.sdk.psd.core.fill.ColoredShape;
import imaging.sdk.psd.core.fill.Measurable;
import BelmeVia.ILil.BelmeVia.Ilii.values.ArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.StringValue;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

public class GradientSettings {

    public static final KeywordTable KEYS = new KeywordTable("Nm  ", "GrdF", "Intr", "Clrs", "Trns");
    private ResizableList<ColorOverlay> stops;
    private String name;
    private ResizableList<FillEffect> transfers;
    private double intensity;
    private String colorSpace = "CstS";
    private ObjectValue element = (ObjectValue) GradientSettings.createGradient("Empty\u0000",
                    "CstS", 4096.0, new ColoredShape[0], new Measurable[0]);

    private ArrayValue applyTransfers(ArrayValue arrayValue) {
        return GradientSettings.buildTransfers(this.getTransfers().toArray(new FillEffect[0]), arrayValue);
    }

    public static GradientSettings fromElement(ObjectValue descriptor) {
        GradientSettings gradientSettings = new GradientSettings();
        KeyedBlock[] items = descriptor.getSignature();
        for (int i = 0; i < items.length; ++i) {
            switch (KEYS.indexOf(items[i].isRecognized().asString())) {
                case 0: {
                    gradientSettings.name = ((StringValue) items[i]).getText();
                    break;
                }
                case 1: {
                    gradientSettings.colorSpace = ((EnumValue) items[i]).getSignature().asString();
                    break;
                }
                case 2: {
                    gradientSettings.intensity = ((DoubleValue) items[i]).getNumber();
                    break;
                }
                case 3: {
                    gradientSettings.stops = new ResizableList<ColorOverlay>();
                    ArrayValue colorList = (ArrayValue) items[i];
                    KeyedBlock[] colorItems = colorList.getSignature();
                    for (KeyedBlock colorItem : colorItems) {
                        gradientSettings.stops.addItem(ColorOverlay.parse((ObjectValue) colorItem));
                    }
                    break;
                }
                case 4: {
                    gradientSettings.transfers = new ResizableList<FillEffect>();
                    ArrayValue transferList = (ArrayValue) items[i];
                    KeyedBlock[] transferItems = transferList.getSignature();
                    for (KeyedBlock transferItem : transferItems) {
                        gradientSettings.transfers.addItem(FillEffect.fromDescriptor((ObjectValue) transferItem));
                    }
                }
            }
        }
        gradientSettings.element = descriptor;
        return gradientSettings;
    }

    public static KeyedBlock createGradient(String name, String form, double d, ColoredShape[] coloredShapeArray, Measurable[] measurableArray) {
        return new ObjectValue(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\u0000", new KeyedBlock[]{StringValue.create(new ClassId("Nm  "), name), new EnumValue(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId(form)), DoubleValue.create(new ClassId("Intr"), d), GradientSettings.buildStops(coloredShapeArray, null), GradientSettings.buildTransfers(measurableArray, null)});
    }

    private static ArrayValue buildStops(ColoredShape[] coloredShapeArray, ArrayValue arrayValue) {
        if (arrayValue == null) {
            arrayValue = new ArrayValue(new ClassId("Clrs"));
        }
        ResizableList allocData = new ResizableList();
        for (ColoredShape coloredShape : coloredShapeArray) {
            allocData.addItem(ColorOverlay.createDefaultLayer(coloredShape.getColor(), coloredShape.getHeight(), coloredShape.getWidth()));
        }
        arrayValue.setValues((KeyedBlock[]) allocData.toArray(new KeyedBlock[0]));
        return arrayValue;
    }

    private static ArrayValue buildTransfers(Measurable[] measurableArray, ArrayValue arrayValue) {
        if (arrayValue == null) {
            arrayValue = new ArrayValue(new ClassId("Trns"));
        }
        ResizableList allocData = new ResizableList();
        for (Measurable measurable : measurableArray) {
            allocData.addItem(FillEffect.createDescriptor(measurable.getWeight(), measurable.getIndex(), measurable.getCount()));
        }
        arrayValue.setValues((KeyedBlock[]) allocData.toArray(new KeyedBlock[0]));
        return arrayValue;
    }

    private ArrayValue applyStops(ArrayValue arrayValue) {
        return GradientSettings.buildStops(this.stops.toArray(new ColorOverlay[0]), arrayValue);
    }

    public final void writeTo(ObjectValue descriptor) {
        descriptor.setFields(new KeyedBlock[]{StringValue.create(new ClassId("Nm  "), this.name), new EnumValue(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId(this.colorSpace)), DoubleValue.create(new ClassId("Intr"), this.intensity), this.applyStops(null), this.applyTransfers(null)});
    }

    public final void setTransfers(Measurable[] measurableArray) {
        ResizableList<FillEffect> arrayList = new ResizableList<>(measurableArray.length);
        for (Measurable measurable : measurableArray) {
            FillEffect gradItem = new FillEffect();
            gradItem.setOpacity(measurable.getWeight());
            gradItem.setLocation(measurable.getIndex());
            gradItem.setBlendMode(measurable.getCount());
            arrayList.addItem(gradItem);
        }
        this.transfers = arrayList;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStops(ColoredShape[] coloredShapeArray) {
        ResizableList<ColorOverlay> arrayList = new ResizableList<>(coloredShapeArray.length);
        for (ColoredShape coloredShape : coloredShapeArray) {
            ColorOverlay colorOverlay = new ColorOverlay();
            colorOverlay.setColor(coloredShape.getColor());
            colorOverlay.setLocation(coloredShape.getHeight());
            colorOverlay.setColorType(2);
            colorOverlay.setMidpoint(coloredShape.getWidth());
            arrayList.addItem(colorOverlay);
        }
        this.stops = arrayList;
    }

    public final ResizableList<FillEffect> getTransfers() {
        return this.transfers;
    }

    public final void setTransferList(ResizableList<FillEffect> resizableList) {
        this.transfers = resizableList;
    }

    public final KeyedBlock toElement() {
        return new ObjectValue(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\u0000", new KeyedBlock[]{StringValue.create(new ClassId("Nm  "), this.name), new EnumValue(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId(this.colorSpace)), DoubleValue.create(new ClassId("Intr"), this.intensity), this.applyStops(null), this.applyTransfers(null)});
    }

    public final void setStopList(ResizableList<ColorOverlay> resizableList) {
        this.stops = resizableList;
    }

    public final void setColorSpace(String colorSpace) {
        this.colorSpace = colorSpace;
    }

    public final double getIntensity() {
        return this.intensity;
    }

    public final String getName() {
        return this.name;
    }

    public final void setIntensity(double d) {
        this.intensity = d;
    }

    public final ResizableList<ColorOverlay> getStops() {
        return this.stops;
    }
}
