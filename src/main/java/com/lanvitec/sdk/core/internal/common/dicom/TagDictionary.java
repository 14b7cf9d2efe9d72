/*
 * The DICOM data dictionary the element reader consults: each entry maps a tag to its two-letter
 * value representation followed by the attribute's name. Only the attributes that the reader
 * itself interprets are listed; any other tag is absent, and the reader then keeps its own VR
 * handling and labels the value plainly.
 */
package com.lanvitec.sdk.core.internal.common.dicom;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TagDictionary {
    private static final Map<Integer, String> tags = build();

    private TagDictionary() {
    }

    public static Map<Integer, String> getTags() {
        return tags;
    }

    private static Map<Integer, String> build() {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(0x00020010, "UITransfer Syntax UID");
        map.put(0x00080000, "ULGroup Length");
        map.put(0x00080060, "CSModality");
        map.put(0x00180050, "DSSlice Thickness");
        map.put(0x00180088, "DSSpacing Between Slices");
        map.put(0x00280002, "USSamples per Pixel");
        map.put(0x00280004, "CSPhotometric Interpretation");
        map.put(0x00280006, "USPlanar Configuration");
        map.put(0x00280008, "ISNumber of Frames");
        map.put(0x00280010, "USRows");
        map.put(0x00280011, "USColumns");
        map.put(0x00280030, "DSPixel Spacing");
        map.put(0x00280100, "USBits Allocated");
        map.put(0x00280103, "USPixel Representation");
        map.put(0x00281050, "DSWindow Center");
        map.put(0x00281051, "DSWindow Width");
        map.put(0x00281052, "DSRescale Intercept");
        map.put(0x00281053, "DSRescale Slope");
        map.put(0x00281201, "OWRed Palette Color Lookup Table Data");
        map.put(0x00281202, "OWGreen Palette Color Lookup Table Data");
        map.put(0x00281203, "OWBlue Palette Color Lookup Table Data");
        map.put(0x00880200, "SQIcon Image Sequence");
        map.put(0x7FE00010, "OWPixel Data");
        return Collections.unmodifiableMap(map);
    }
}
