/*
 * Maps keys such as "cmyk" and "lab" to the color profiles that ColorConverter.toArgb reads.
 */
package app.version;

import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class DictLookup extends HashDictionary<String, SubStream> {
}
