/*
 * The package-private constructor means only classes in app.layout can extend it.
 */
package app.layout;

public abstract class BaseObject {
    BaseObject() {
    }
}
