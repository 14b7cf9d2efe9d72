/*
 * Action that holds a form field dictionary, set through setDictionary in the constructor. Its
 * class initializer builds a StringIndex over the accessor method names, such as get_value,
 * set_textSize and addField.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.collect.StringIndex;

/**
 * Form field list accessors.
 */
public final class FormFieldAccessors extends PdfAction {

    /*
     * Names of the accessor methods.
     */
    static {
        // The index is built once, when the class loads, and is not stored in any field.
        new StringIndex("get_value", "set_value", "get_textSize", "set_textSize", "set_alignment", "set_readonly", "set_display", "addField", "get_numPages", "removeField");
    }

    /**
     * Instantiates a new FormFieldAccessors instance.
     *
     * @param dictionary The field dictionary.
     */
    FormFieldAccessors(PdfDictionary dictionary) {
        this.setDictionary(dictionary);
    }
}
