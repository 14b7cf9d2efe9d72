/*
 * Declares an empty public class with no fields or methods.
 */
package app.image.jpeg.stub;

public class ImageStubB {
}
