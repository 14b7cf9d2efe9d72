/*
 * Converts between keyed descriptor blocks and the settings held by shape, chart and color layer
 * objects, in both directions. Reading goes through applyEffects, applyPropertyList, applyProperty
 * and readColor, which walk a descriptor's items and pass each recognised value to a setter.
 * Writing goes through applyShapeFields, writeColorFields and writeChartFields, which walk an
 * existing descriptor and overwrite its values in place from getters, so they never add or remove
 * items. All dispatch shares the LOCK keyword table: a block's key name is looked up there and the
 * position found selects the case. blendModeKey and blendModeName map blend mode names to numeric
 * keys and back, and createRgb and createPattern build new blocks.
 */
package psd.descriptor.effects;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.geometry.matrix.ColorSpaces;
import psd.error.ArgumentOutOfRangeException;
import app.effect.shadow.ColorOverlay;
import app.effect.shadow.FillEffect;
import app.effect.shadow.GradientSettings;
import app.effect.shadow.BlendModeParser;
import app.effect.shadow.OffsetDescriptor;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;
import imaging.sdk.psd.core.fill.ChartElement;
import imaging.sdk.psd.core.fill.ColorLayer;
import imaging.sdk.psd.core.fill.ShapeFacade;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.StringValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

/**
 * Conversion helpers between descriptor blocks and shape, pattern and color
 * effect settings.
 */
public final class PropertyConverter {
   
    /**
     * Position in this table is the case label used by every switch below, so entries must not be
     * reordered or removed without renumbering those cases: 0 "Clr ", 1 "Grad", 2 "Angl", 3
     * "Type", 4 "Rvrs", 5 "Dthr", 6 "Algn", 7 "Ofst", 8 "PntT", 9 "Ptrn", 10 "Scl ", 11 "Lnkd", 12
     * "phase", 13 "Nm  ", 14 "Idnt".
     */
    public static final KeywordTable LOCK = new KeywordTable(
        "Clr ", "Grad", "Angl", "Type", "Rvrs", "Dthr",
        "Algn", "Ofst", "PntT", "Ptrn", "Scl ", "Lnkd",
        "phase", "Nm  ", "Idnt");
	
    /**
     * Initializes a new instance of the <see cref="PropertyConverter"/> class.
     */
    public PropertyConverter() {
        // Every member is static, so an instance carries no state.
        super();
    }
    
    /**
     * Maps a numeric gradient type, as returned by ShapeFacade.getGradientType, to the class id
     * written into a "Type" enum; for example 1 gives "Rdl " and 5 gives "shapeburst". A value
     * outside 0 to 5 matches no case and keeps the initial StringUtils2.Empty id instead of
     * throwing.
     */
    public static ClassId gradientType(final int value) {
        String id = StringUtils2.Empty;
        switch (value) {
            case 0:
                id = "Lnr ";
                break;
            case 1:
                id = "Rdl ";
                break;
            case 2:
                id = "Angl";
                break;
            case 3:
                id = "Rflc";
                break;
            case 4:
                id = "Dmnd";
                break;
            case 5:
                id = "shapeburst";
                break;
        }

        return new ClassId(id);
    }
    
    /**
     * Maps a blend mode enum name to its numeric key by testing the names in turn. It is the
     * inverse of blendModeName: "Scrn" gives 1935897198, and blendModeName(1935897198) gives
     * "Scrn" back. A name that matches no branch reaches the final else and gets 1852797549, which
     * blendModeName turns into "Nrml".
     */
    public static long blendModeKey(final EnumValue mode) {
        // mode and its enum value must be non-null; names are compared whole through
        // StringUtils2.equalsOrSame, including trailing spaces as in "H   " and "Clr ".
        final String value = mode.getEnumValue().getName();
        long key;
        if (StringUtils2.equalsOrSame(
            value, "Mltp")) {
            key = 1836411936L;
        } else if (
            StringUtils2.equalsOrSame(value, "CBrn")) {
            key = 1768188278L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "linearBurn")) {
            key = 1818391150L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "darkerColor")) {
            key = 1684751212L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Lghn")) {
            key = 1818850405L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Scrn")) {
            key = 1935897198L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "CDdg")) {
            key = 1684633120L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "linearDodge")) {
            key = 1818518631L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value,
                "lighterColor")) {
            key = 1818706796L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Ovrl")) {
            key = 1870030194L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "SftL")) {
            key = 1934387572L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "HrdL")) {
            key = 1749838196L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "vividLight")) {
            key = 1984719220L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "linearLight")) {
            key = 1816947060L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "pinLight")) {
            key = 1884055924L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "hardMix")) {
            key = 1749903736L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Dfrn")) {
            key = 1684629094L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Xclu")) {
            key = 1936553316L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value,
                "blendSubtraction")) {
            key = 1718842722L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "blendDivide")) {
            key = 1717856630L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "H   ")) {
            key = 1752524064L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Strt")) {
            key = 1935766560L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Clr ")) {
            key = 1668246642L;
        }
        else if (
            StringUtils2.equalsOrSame(
                value, "Lmns")) {
            key = 1819634976L;
        } else if (
            StringUtils2.equalsOrSame(
                value, "Dslv")) {
            key = 1684632435L;
        } else if (
            StringUtils2.equalsOrSame(
                value, "Drkn")) {
            key = 1684107883L;
        } else {
            // Fallback for every unlisted name, including "Nrml" itself, since no branch tests for
            // it.
            key = 1852797549L;
        }

        return key;
    }

    /**
     * Writes the shape's current values into an existing descriptor element, the reverse of
     * applyEffects. Only items already present are updated, and a key the switch does not handle
     * is left untouched. Each item is cast to the type its key implies, so a block of another type
     * raises a ClassCastException.
     */
    public static void applyShapeFields(final ShapeFacade shape, final ObjectValue element) {
        for (KeyedBlock field : element.getItems()) {
            switch (
                LOCK.indexOf(
                    field.getKey().getName())) {
                case 0:
                    final ObjectValue color = 
                        (ObjectValue)field;
                    // Components are taken by position, not by key, so the "Clr " object must hold
                    // at least three DoubleValue items in red, green, blue order, as built by
                    // createRgb. Masking with 0xFF keeps each channel in 0 to 255; a value of -56
                    // would be stored as 200.
                    Color2 shapeColor =
                        shape.getColor();
                    ((DoubleValue)color.getItems()[0]).setValue(
                        shapeColor.getR() & 0xFF);
                    ((DoubleValue)color.getItems()[1]).setValue(
                        shapeColor.getG() & 0xFF);
                    ((DoubleValue)color.getItems()[2]).setValue(
                        shapeColor.getB()& 0xFF);
                    break;
                case 1:
                // Both the "Grad" and the "Ofst" objects are passed whole to shape.setBorder,
                // which fills them from the shape.
                case 7:
                    shape.setBorder(
                        (ObjectValue)field);
                    break;
                case 2:
                    ((TaggedDouble)field).setNumber(
                        shape.getWeightValue());
                    break;
                case 3:
                    ((EnumValue)field).setValue(gradientType(shape.getWeightLevel()));
                    break;
                case 4:
                    ((BooleanValue)field).setValue(shape.isLocked());
                    break;
                case 5:
                    ((BooleanValue)field).setValue(shape.isVisible());
                    break;
                case 6:
                    ((BooleanValue)field).setValue(shape.isEnabled());
                    break;
            }
        }
    }

    /**
     * Builds an opaque color from a "Clr " object: three items are read as RGB, four as CMYK, and
     * any other count throws CacheException. Components are matched by key name, so their order
     * does not matter. An item with an unknown key is ignored, and a channel with no matching key
     * keeps its default of 255. Every item must be a DoubleValue, or the cast fails.
     */
    public static Color2 readColor(final ObjectValue color) {
        if (color.getItems().length == 3) {
            KeyedBlock[] components = color.getItems();
            if (components.length != 3) {
                throw new CacheException(
                    "RGB Color section (DropShadow resource) must contain 3 color components");
            }
            // Defaults for missing channels: for an object holding "Rd  " and two unrecognised
            // keys, red becomes TypeUtil.toInt of its value while green and blue stay 255.
            int red = 255;
            int green = 255;
            int blue = 255;

            for (KeyedBlock field : 
                components) {
                DoubleValue component = (DoubleValue)field;
                String componentId = 
                    component.getKey().getName();
                if (StringUtils2.equalsOrSame(
                    componentId, "Rd  ")){
                    // TypeUtil.toInt turns the stored double into an int channel value.
                    red = TypeUtil.toInt(
                        component.getValue());
                } else if (StringUtils2.equalsOrSame(
                    componentId, "Grn ")) {
                    green = TypeUtil.toInt(
                        component.getValue());
                } else if (StringUtils2.equalsOrSame(
                    componentId, "Bl  ")) {
                    blue = TypeUtil.toInt(
                        component.getValue());
                }
            }

            // Alpha is always 255, because the RGB form carries no alpha component.
            return Color2.fromArgb(255, red, green, blue);
        } else if (color.getItems().length == 4) {
            KeyedBlock[] components = color.getItems();
            if (components.length != 4) {
                throw new CacheException(
                    "CMYK Color section (DropShadow resource) must contain 4 color components");
            }
            int cyan = 255;
            int magenta = 255;
            int yellow = 255;
            int black = 255;

            for (KeyedBlock field : 
                components) {
                DoubleValue component = (DoubleValue)field;
                if (StringUtils2.equalsOrSame(
                    component.getKey().getName(), 
                    "Cyn ")) {
                    cyan = TypeUtil.toInt(
                        component.getValue());
                } else if (StringUtils2.equalsOrSame(
                    component.getKey().getName(), 
                    "Mgnt")) {
                    magenta = TypeUtil.toInt(
                        component.getValue());
                } else if (StringUtils2.equalsOrSame(
                    component.getKey().getName(), 
                    "Ylw ")) {
                    yellow = TypeUtil.toInt(
                        component.getValue());
                } else if (StringUtils2.equalsOrSame(
                    component.getKey().getName(), 
                    "Blck")) {
                    black = TypeUtil.toInt(
                        component.getValue());
                }
            }
            
            // single-element arrays receive the converted channels
            byte[] red = new byte[] { 0 };
            byte[] green = new byte[] { 0 };
            byte[] blue = new byte[] { 0 };
            // The four integer channels are passed on as read, with no scaling here, and
            // ColorSpaces.cmykPercentToRgb determines how they are interpreted.
            ColorSpaces.cmykPercentToRgb(cyan, 
                 magenta, 
                 yellow, 
                 black, 
                red, 
                green, 
                blue);

            // Masking turns each signed output byte back into 0 to 255 before the opaque color is
            // built.
            return Color2.fromArgb(
                255, 
                red[0] & 0xFF, 
                green[0] & 0xFF,
                blue[0] & 0xFF);
        } else {
            throw new CacheException(
                "Color section (DropShadow resource) must contain 3 color " +
                "components for RGB or 4 color components for CMYK");
        }
    }
    
    /**
     * Builds a "Ptrn" object holding a "Nm  " string and an "Idnt" string. These are the two keys
     * that applyPatternFields reads and writeChartFields writes.
     */
    public static ObjectValue createPattern(final String patternName, final String patternId) {
        KeyedBlock[] elements = new KeyedBlock[2];
        elements[0] = 
            StringValue.create(
                new ClassId("Nm  "), patternName);
        elements[1] = 
            StringValue.create(
                new ClassId("Idnt"), patternId);

        return new ObjectValue(
            new ClassId("Ptrn"), new ClassId("Ptrn"), "\0", 
            elements);
    }

    /**
     * Builds a "Clr " object of class "RGBC" with "Rd  ", "Grn " and "Bl  " double items in that
     * order. The positional writers in applyShapeFields, writeColorFields and writeChartFields
     * rely on that order. Each byte is masked, so -1 is stored as 255 and not as a negative value.
     */
    public static ObjectValue createRgb(byte red, byte green, byte blue) {
        KeyedBlock[] elements = new KeyedBlock[3];

        DoubleValue rField = 
            new DoubleValue(new ClassId("Rd  "));
        rField.setValue(red&0xFF);

        DoubleValue gField = 
            new DoubleValue(new ClassId("Grn "));
        gField.setValue(green&0xFF);

        DoubleValue bField = 
            new DoubleValue(new ClassId("Bl  "));
        bField.setValue(blue&0xFF);

        elements[0] = rField;
        elements[1] = gField;
        elements[2] = bField;

        return new ObjectValue(new ClassId("Clr "), new ClassId("RGBC"), "\0", elements);
    }
    
    /**
     * Copies only the name ("Nm  ", index 13) and the id ("Idnt", index 14) from a pattern object
     * onto the layer. Other items are skipped, and an absent key leaves the layer's current value
     * unchanged.
     */
    public static void applyPatternFields(ChartElement layer, ObjectValue effect) {
        for (KeyedBlock field : effect.getItems()) {
            String fieldId = field.getKey().getName();
            switch (LOCK.indexOf(fieldId)) {
                case 13:
                    layer.setName(
                        ((StringValue)field).getValue());
                    break;
                case 14:
                    layer.setTitle(
                        ((StringValue)field).getValue());
                    break;
            }
        }
    }

    /**
     * Applies the property.
     */
    public static void applyProperty(ChartElement layer, KeyedBlock property) {
        // Dispatches one block by its key's position in LOCK and passes the value to the matching
        // layer setter; a key whose index has no case here is ignored. "Clr " goes through
        // readColor, so its RGB/CMYK rules and CacheException apply, and "phase" is parsed by
        // OffsetDescriptor.fromDescriptor.
        String typeId = property.getKey().getName();
        switch (LOCK.indexOf(typeId)) {
            case 0:
                layer.setColor(
                    readColor((ObjectValue)property));
                break;
            case 6:
                layer.setEnabled(((BooleanValue)property).getValue());
                break;
            case 8:
                // The paint type is stored as the enum value's name, the same string that
                // writeChartFields later wraps in a new ClassId.
                layer.setLabel(((EnumValue)property).getEnumValue().getName());
                break;
            case 9:
                applyPatternFields(layer, (ObjectValue)property);
                break;
            case 10:
                layer.setOpacity(((TaggedDouble)property).getValue());
                break;
            case 11:
                layer.setVisible(((BooleanValue)property).getValue());
                break;
            case 12:
                layer.setWeight(
                    OffsetDescriptor.fromDescriptor((ObjectValue)property));
                break;
        }
    }

    /**
     * Writes the color fields.
     */
    public static void writeColorFields(ColorLayer layer, ObjectValue element) {
        // Updates only the "Clr " item of the element from the layer's color. It works by
        // position, so that item must hold at least three DoubleValue components in red, green,
        // blue order; all other items are left as they are.
        for (KeyedBlock field : element.getItems()) {
            switch (
                LOCK.indexOf(field.getKey().getName())) {
                case 0:
                    KeyedBlock[] components =
                        ((ObjectValue)field).getItems();
                    Color2 layerColor = layer.getColor();
                    ((DoubleValue)components[0]).setValue(
                        layerColor.getR() & 0xFF);
                    ((DoubleValue)components[1]).setValue(
                        layerColor.getG() & 0xFF);
                    ((DoubleValue)components[2]).setValue(
                        layerColor.getB()& 0xFF);
                    break;
            }
        }
    }
    
    /**
     * Applies the property list.
     */
    public static void applyPropertyList(ChartElement layer, KeyedBlock propertyList) {
        // The block must be an ObjectValue. Items are applied in order, so if a key occurs twice
        // the later value wins.
        KeyedBlock[] properties =
            ((ObjectValue)propertyList).getItems();
        for (KeyedBlock property : properties)
            applyProperty(layer, property);
    }
    
    /**
     * Writes the layer's color, paint type, pattern name and id, scale and linked flag back into
     * an existing element, mirroring applyProperty. Items keep their positions and nothing is
     * added, so a key missing from the element is not written.
     */
    public static void writeChartFields(ChartElement layer, ObjectValue element) {
        for (KeyedBlock field : element.getItems()) {
            switch (
                LOCK.indexOf(field.getKey().getName())) {
                case 0:
                    // As in applyShapeFields, red, green and blue go to the first three items
                    // whatever their keys are.
                    ObjectValue color = (ObjectValue)field;
                    ((DoubleValue)color.getItems()[0]).setValue(
                        layer.getColor().getR() & 0xFF);
                    ((DoubleValue)color.getItems()[1]).setValue(
                        layer.getColor().getG() & 0xFF);
                    ((DoubleValue)color.getItems()[2]).setValue(
                        layer.getColor().getB() & 0xFF);
                    break;
                case 8:
                    ((EnumValue)field).setValue(
                        new ClassId(layer.getLabel()));
                    break;
                case 9:
                    // Walks the nested pattern object and writes the name or the id into whichever
                    // string item carries that key.
                    for (KeyedBlock patternField :
                        ((ObjectValue)field).getItems()) {
                        String patternFieldId =
                            patternField.getKey().getName();
                        StringValue patternValue;
                        String patternString;
                        switch (
                            LOCK.indexOf(patternFieldId)) {
                            case 13:
                                patternValue = 
                                    ((StringValue)patternField);
                                patternString = 
                                    layer.getName();
                                break;
                            case 14:
                                patternValue = 
                                    ((StringValue)patternField);
                                patternString = 
                                    layer.getTitle();
                                break;
                            // Any other key inside the pattern object skips the shared setValue
                            // call below, where patternValue would have nothing assigned.
                            default:
                                //bail out
                                continue;
                        }

                        // Reached only for keys 13 and 14, so patternValue and patternString are
                        // always assigned here.
                        patternValue.setValue(patternString);
                    }
                    break;
                case 10:
                    ((TaggedDouble)field).setNumber(
                        layer.getOpacity());
                    break;
                case 11:
                    ((BooleanValue)field).setValue(
                        layer.isVisible());
                    break;
                case 12:
                    layer.getWeight().apply();
                    break;
            }
        }
    }

    /**
     * Returns the descriptor key of the given blend mode.
     */
    public static String blendModeName(long mode) {
        // The cast to int keeps only the low 32 bits of mode; every key produced by blendModeKey
        // fits in that range, so round trips are exact. Both 1852797549 and 1885434739 give
        // "Nrml". Any value not listed throws ArgumentOutOfRangeException instead of falling back.
        switch ((int)mode) {
            case 1836411936:
                return "Mltp";
            case 1768188278:
                return "CBrn";
            case 1818391150:
                return "linearBurn";
            case 1684751212:
                return "darkerColor";
            case 1818850405:
                return "Lghn";
            case 1935897198:
                return "Scrn";
            case 1684633120:
                return "CDdg";
            case 1818518631:
                return "linearDodge";
            case 1818706796:
                return "lighterColor";
            case 1870030194:
                return "Ovrl";
            case 1934387572:
                return "SftL";
            case 1749838196:
                return "HrdL";
            case 1984719220:
                return "vividLight";
            case 1816947060:
                return "linearLight";
            case 1884055924:
                return "pinLight";
            case 1749903736:
                return "hardMix";
            case 1684629094:
                return "Dfrn";
            case 1936553316:
                return "Xclu";
            case 1718842722:
                return "blendSubtraction";
            case 1717856630:
                return "blendDivide";
            case 1752524064:
                return "H   ";
            case 1935766560:
                return "Strt";
            case 1668246642:
                return "Clr ";
            case 1819634976:
                return "Lmns";
            case 1852797549:
                return "Nrml";
            case 1684107883:
                return "Drkn";
            case 1684632435:
                return "Dslv";
            case 1885434739:
                return "Nrml";
            default:
                 throw new ArgumentOutOfRangeException(
                     "Unsupported Blend mode");
        }
    }
    
    /**
     * Reads the gradient fill fields into the shape.
     */
    public static void applyEffects(
            final ShapeFacade shape, 
            final KeyedBlock effects) {
        
        // The effects block must be an ObjectValue, and its items are applied in order. Keys at
        // positions 8 to 14 of LOCK match no case here and are ignored, as are unknown keys.
        for (KeyedBlock effect : ((ObjectValue)effects).getItems()) {
            final String property = effect.getKey().getName();
            
            switch(LOCK.indexOf(property)) {
                case 0: // "Clr ":
                    shape.setColor(readColor(
                        (ObjectValue)effect));
                    break;
                    
                case 1: // "Grad":
                    // The gradient's color stops, transparency stops and interpolation are parsed
                    // once and then copied onto the shape, with the stop lists turned into arrays.
                    final GradientSettings gradientSettings = 
                        GradientSettings.fromElement((ObjectValue)effect);
                    shape.setShapes(
                        gradientSettings.getStops().toArray(
                            new ColorOverlay[0]));
                    shape.setMarkers(
                        gradientSettings.getTransfers().toArray(
                            new FillEffect[0]));
                    shape.setOpacity(gradientSettings.getIntensity());
                    break;
                    
                case 2: // "Angl":
                    shape.setThickness(
                        ((TaggedDouble)effect).getValue());
                    break;
                    
                // BlendModeParser.fromEnumValue converts the enum block into the shape's gradient type;
                // gradientType performs the reverse mapping when writing.
                case 3: // "Type":
                    shape.setIndex(
                        BlendModeParser.fromEnumValue((EnumValue)effect));
                    break;
                    
                case 4: // "Rvrs":
                    shape.setFilled(((BooleanValue)effect).getValue());
                    break;
                    
                case 5: //"Dthr":
                    shape.setLocked(((BooleanValue)effect).getValue());
                    break;
                    
                case 6: // "Algn":
                    shape.setHighlighted(((BooleanValue)effect).getValue());
                    break;
                    
                case 7: // "Ofst":
                    // "Ofst" is parsed into one offset whose horizontal and vertical parts are set
                    // separately. When writing, applyShapeFields hands this key back to
                    // shape.setBorder.
                    final OffsetDescriptor offset =
                        OffsetDescriptor.fromDescriptor((ObjectValue)effect);
                    shape.setHorizontalOffset(offset.getHorizontal());
                    shape.setVerticalOffset(offset.getVertical());
                    break;
            }
        }
    }
}
