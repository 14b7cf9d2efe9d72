/*
 * Offers logging methods that fetch a Logger through the name registry of the ParserRegistry
 * singleton.
 */
package font.table;

class ExceptionLogger {
	public ExceptionLogger() {
	}

	private static TableBuilder getLogger() {
		// The logger is looked up on every call, not cached.
		return ParserRegistry.getInstance().getNameRegistry().createTable();
	}

	// The log methods only look up the logger and write nothing
	public void logWithMessage(String string, RuntimeException exception) {
		getLogger();
	}

	public void logMessage(String string) {
		getLogger();
	}

	public void logException(RuntimeException exception) {
		getLogger();
	}

}
