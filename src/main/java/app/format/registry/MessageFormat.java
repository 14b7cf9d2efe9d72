/*
 * The default layer of each EXIF tag, for entries registered without one: the tags of the EXIF
 * sub-IFD go to layer 1 and the GPS tags (0 to 31) to layer 2, as StreamEncoder writes them. A tag
 * missing here is a main IFD tag, which ItemRegistry puts in layer 0.
 */
package app.format.registry;

import app.collections2.HashDictionary;

final class MessageFormat {
    private static final int[] EXIF_TAGS = {
            33434, 33437, 34850, 34852, 34855, 34856, 34864, 34865, 34866, 34867, 34868, 34869,
            36864, 36867, 36868, 36880, 36881, 36882, 37121, 37122, 37377, 37378, 37379, 37380,
            37381, 37382, 37383, 37384, 37385, 37386, 37396, 37500, 37510, 37520, 37521, 37522,
            40960, 40961, 40962, 40963, 40964, 40965, 41483, 41484, 41486, 41487, 41488, 41492,
            41493, 41495, 41728, 41729, 41730, 41985, 41986, 41987, 41988, 41989, 41990, 41991,
            41992, 41993, 41994, 41995, 41996, 42016, 42032, 42033, 42034, 42035, 42036, 42037
    };

    private static final HashDictionary<Integer, Integer> defaultLayers = new HashDictionary<>();

    static {
        for (int tag : EXIF_TAGS) {
            defaultLayers.put(tag, 1);
        }
        for (int tag = 0; tag <= 31; tag++) {
            defaultLayers.put(tag, 2);
        }
    }

    private MessageFormat() {
    }

    static HashDictionary<Integer, Integer> getDefaultLayers() {
        return defaultLayers;
    }
}
