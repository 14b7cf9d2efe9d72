/*
 * Carries a precision, 19 unless given, and two Integer-to-Float dictionaries; the second
 * constructor replaces values, while cache always starts empty.
 */
package app.css;

import app.collections2.HashDictionary;

final class ElementStyle {
    int precision = 19;
    HashDictionary<Integer, Float> values = new HashDictionary<>();
    HashDictionary<Integer, Float> cache = new HashDictionary<>();

    public ElementStyle() {
    }

    public ElementStyle(int precision, HashDictionary<Integer, Float> values) {
        this.precision = precision;
        this.values = values;
    }
}
