/*
 * Declares an empty class whose only member is a public no-argument constructor.
 */
package font.table;

final class TableTags {
	/**
	 * Initializes a new instance of the TableTags class.
	 */
	public TableTags()
	{
	}
}
