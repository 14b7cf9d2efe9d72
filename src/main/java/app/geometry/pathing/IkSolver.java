/*
 * Gives the direction from one point of a path to another as an {x, y} pair: the vector the cap
 * solvers hand on as a margin direction and that the stroke field turns into the cap's frame.
 */
package app.geometry.pathing;

final class IkSolver {
    private IkSolver() {
    }

    /**
     * For example, (1, 1) to (4, 5) gives {3, 4}; equal points give {0, 0}, which the stroke
     * field maps to an empty frame.
     */
    static float[] solve(float fromX, float fromY, float toX, float toY) {
        return new float[] { toX - fromX, toY - fromY };
    }
}
