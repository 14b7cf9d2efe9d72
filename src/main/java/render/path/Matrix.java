/*
 * Empty class in render.path; PathNode keeps an instance of it.
 */
package render.path;

public class Matrix {
}
