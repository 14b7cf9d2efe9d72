/*
 * Declares no members, so implementing it only tags a type.
 */
package app.html.engine.core.css.internal.cssom;

public interface StyleMarker {
}
