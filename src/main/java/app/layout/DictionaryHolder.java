/*
 * Keeps a single ArrayHolder reference, set by package-private construction.
 */
package app.layout;

import app.codec.number.ArrayHolder;

public final class DictionaryHolder {
    private ArrayHolder dictionary;

    DictionaryHolder(ArrayHolder dictionary){
        this.dictionary = dictionary;
    }
}
