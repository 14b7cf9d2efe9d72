/*
 * The coding parameters of one tile for the code-block encoder: a Model for every component, in
 * component order, whose ratio selects the reversible (1) or irreversible path and whose capacity
 * holds the code-block style bits.
 */
package app.calendar.core;

public class CharUtils {

    private final Model[] models;

    public CharUtils(Model[] models) {
        this.models = models;
    }

    /** Returns the array given to the constructor, not a copy. */
    public Model[] getModels() {
        return models;
    }
}
