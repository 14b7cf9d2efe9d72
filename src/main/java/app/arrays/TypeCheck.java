/*
 * The type tests and casts of TypeUtil under the name the chart, colour-conversion and resource
 * code calls them by.
 */
package app.arrays;

public final class TypeCheck extends TypeUtil {

    private TypeCheck() {}
}
