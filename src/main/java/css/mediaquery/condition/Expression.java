/*
 * Shared contract for media query parts, each of which turns itself back into query text through
 * render.
 */
package css.mediaquery.condition;

public interface Expression
{
    public abstract String render();
}
