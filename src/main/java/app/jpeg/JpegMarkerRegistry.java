/*
 * Supplies the name-to-value table that BitFlags uses for JpegMarkerType. The constructor hands
 * the marker class and Byte as the number class to MaskFlags, then adds one named entry per marker
 * code. Entries go in a fixed order that is not sorted by value.
 */
package app.jpeg;

import image.png.util.BitFlags;

final class JpegMarkerRegistry extends BitFlags.MaskFlags {

    // Marker codes are stored as signed byte values.
    JpegMarkerRegistry(Class markerClass, Class numberClass) {
        super(markerClass, numberClass);

        // As an unsigned byte, each negative value is 256 plus the value; for example, -39 is 217.
        addEntry("Eoi", -39L);
        addEntry("RST0", -48L);
        addEntry("RST1", -47L);
        addEntry("RST2", -46L);
        addEntry("RST3", -45L);
        addEntry("RST4", -44L);
        addEntry("RST5", -43L);
        addEntry("RST6", -42L);
        addEntry("RST7", -41L);

        addEntry("Soi", -40L);
        addEntry("SOS", -38L);
        addEntry("SOF0", -64L);
        addEntry("SOF1", -63L);
        addEntry("SOF2", -62L);
        addEntry("SOF3", -61L);
        addEntry("SOF5", -59L);
        addEntry("SOF6", -58L);
        addEntry("SOF7", -57L);
        addEntry("JPG", -56L);
        addEntry("SOF9", -55L);
        addEntry("SOF10", -54L);
        addEntry("SOF11", -53L);
        addEntry("SOF13", -51L);
        addEntry("SOF14", -50L);
        addEntry("SOF15", -49L);
        addEntry("DNL", -36L);
        addEntry("DRI", -35L);
        addEntry("DAC", -52L);
        addEntry("Com", -2L);
        addEntry("DHT", -60L);
        addEntry("DQT", -37L);
        addEntry("App0", -32L);
        // The value -1 is 255 when read as an unsigned byte.
        addEntry("Unknown", -1L);
        addEntry("App1", -31L);
        // The value 1 is positive, so it lies outside the negative range used by the other codes,
        // and "Tem" below is given the same value.
        addEntry("NotAMarker", 1L);
        addEntry("App2", -30L);
        addEntry("App3", -29L);
        addEntry("App4", -28L);
        addEntry("App5", -27L);
        addEntry("App6", -26L);
        addEntry("App7", -25L);
        addEntry("App8", -24L);
        addEntry("App9", -23L);
        addEntry("App10", -22L);
        addEntry("App11", -21L);
        addEntry("App12", -20L);
        addEntry("App13", -19L);
        addEntry("App14", -18L);
        addEntry("App15", -17L);
        addEntry("Jpg0", -16L);
        addEntry("Jpg13", -3L);
        // This entry shares the value 1 with "NotAMarker", so that value has two names in this
        // table.
        addEntry("Tem", 1L);
        addEntry("Lse", -8L);
        // This is the last entry added; the order of the addEntry calls decides the order of the
        // table, not the numeric codes.
        addEntry("Sof55", -9L);
    }
}
