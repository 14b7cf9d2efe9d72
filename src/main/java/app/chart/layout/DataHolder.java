/*
 * Declares one accessor that returns the SceneNode an implementer holds.
 */
package app.chart.layout;

public interface DataHolder {
    SceneNode getData();
}
