/*
 * Null-checks the element and delegates to its hasMatches with the flag set to true, returning
 * whether it matches the target type.
 */
package app.array2;

import image.png.util.Registered;
import app.reflect.ParameterInfo;

/**
 * Checks an element against a type.
 *
 */
@Registered
public abstract class ElementChecker {

    public static boolean checkElement(ParameterInfo element, TypeBase targetType) {
        if (element == null) {
            throw new psd.error.ArgumentNullException("element");
        }
        return element.hasMatches(targetType, true);
    }
}
