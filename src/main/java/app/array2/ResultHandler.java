/*
 * A callback that receives one value of type T; handle takes it as Object and each subclass casts
 * it back.
 */
package app.array2;

public abstract class ResultHandler<T> {
    public abstract void handle(Object result);
}
