/*
 * Class that declares AuthSchemeFactory but adds no fields or methods of its own.
 */
package net.jalvovia.cookie;

public class DefaultInterceptor
	implements
		AuthSchemeFactory {
}
