/*
 * Empty class with no fields or methods in the layout package.
 */
package app.layout;

public class Spacer {}
