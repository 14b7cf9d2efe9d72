/*
 * Holds one mutable static int, Version, shared by every caller that touches it.
 */
package app.document.model;

public class PdfDictionary {

    public static int Version;
}
