/*
 * Shared holder for the font registries, reached through getInstance. Each getter creates its
 * registry on the first call, and every later call on the same instance returns that same object.
 */
package font.table;

final class FontServiceLocator {
	

	public static FontServiceLocator getInstance() {
		return INSTANCE;
	}
	
	private MetricsRegistry metrics;
	private NameRegistry names;
	private CmapRegistry cmaps;
	private EncodingRegistry encodings;
	private TableRegistry tables;
	
	public final MetricsRegistry getMetrics() {
		// Each registry is built on first request only, so a registry that is never asked for is
		// never constructed.
		if (metrics == null) {
			metrics = new MetricsRegistry();
		}
		return metrics;
	}
	
	public final NameRegistry getNames() {
		if (names == null) {
			names = new NameRegistry();
		}
		return names;
	}
	
	public final CmapRegistry getCmaps() {
		if (cmaps == null) {
			cmaps = new CmapRegistry();
		}
		return cmaps;
	}
	
	public final EncodingRegistry getEncodings() {
		if (encodings == null) {
			encodings = new EncodingRegistry();
		}
		return encodings;
	}
	
	public final TableRegistry getTables() {
		if (tables == null) {
			tables = new TableRegistry();
		}
		return tables;
	}
	
	/**
	 * Created when the class is initialized, so getInstance returns this one object from the first
	 * call on.
	 */
	private static FontServiceLocator INSTANCE = new FontServiceLocator();
}
