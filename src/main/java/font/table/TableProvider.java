package font.table;

/**
 * Supplies font entries.
 *
 */
public interface TableProvider {
    /**
     * Gets the font entries.
     *
     * @return the font entries.
     */
    FontEntry[] getTables();
}
