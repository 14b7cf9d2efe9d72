/*
 * Holds one process-wide instance, created when the class initializes, which owns three registries
 * built together in its private constructor. The registries are never replaced, so every caller of
 * getInstance shares the same objects.
 */
package font.table;

/**
 * Holds the shared registries.
 */
final class ParserRegistry {
	/**
	 * Initializes a new instance of the ParserRegistry class.
	 */
	private ParserRegistry()
	{
		tagRegistry = new TableHolder();
		nameRegistry = new TableFactory();
		charRegistry = new DefaultFontVisitor();
	}

	/**
	 * the value of TableHolder
	 */
	private TableHolder tagRegistry;

	/**
	 * Get tagRegistry.
	 * @return the value of TableHolder
	 */
	public final TableHolder getTagRegistry() {
		return tagRegistry;
	}

	/**
	 * the value of TableFactory
	 */
	private TableFactory nameRegistry;

	/**
	 * Get nameRegistry.
	 * @return the value of TableFactory
	 */
	public final TableFactory getNameRegistry() {
		return nameRegistry;
	}

	/**
	 * the value of TallyMarker
	 */
	private TallyMarker charRegistry;

	/**
	 * The single instance.
	 */
	private static ParserRegistry INSTANCE;

	/**
	 * Get the INSTANCE object
	 * @return the INSTANCE
	 */
	public static ParserRegistry getInstance() {
		return ParserRegistry.INSTANCE;
	}

	static {
		// The constructor is private, so this is the only instance ever created.
		INSTANCE = new ParserRegistry();
	}
}
