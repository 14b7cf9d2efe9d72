/*
 * Defines a fixed set of environments, each tagged by an integer code that getBaseUrl maps to a
 * purchase API base address.
 */
package app.license;

import psd.error.NotSupportedException;

public class Environment2
{

    public static final Environment2 LOCAL = new Environment2(0);
    public static final Environment2 QA = new Environment2(1);
    public static final Environment2 STAGING = new Environment2(2);

    public static final Environment2 PRODUCTION = new Environment2(3);

	public int getCode() {
		return code;
	}

	private int code;

	/**
	 * Private, so the four constants above are the only instances.
	 */
	private Environment2(int code) {

		this.code = code;
	}

	public String getBaseUrl() {
		switch (this.code) {
			case 0:
				return "http://purchase-api-local.vendor.example/v1.2";

			case 1:
				return "https://purchase-api-qa.vendor.example/v1.2";
			case 2:
				return "https://purchase-api-qa.vendor.example/v1.2";
			case 3:
				return "https://purchase-api.vendor.example/v1.2";

			// Unreachable for these constants, since only codes 0 to 3 are ever created.
			default:
				throw new NotSupportedException("Unsupported environment.");
		}
	}

}
