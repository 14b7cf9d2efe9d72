/*
 * Mutable pair of a text string and a Typeface. Both start null and are stored as given, without
 * checks.
 */
package com.selmenix.edit.style;

import android.graphics.Typeface;

public class FontConfig {

    private  String text;
    private  Typeface typeface;

    public  void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
