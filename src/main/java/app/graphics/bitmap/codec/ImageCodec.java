/*
 * Declares an empty codec type that implements Disposable and adds no members of its own.
 */
package app.graphics.bitmap.codec;

import app.arrays.Disposable;

public abstract class ImageCodec implements Disposable {

}
