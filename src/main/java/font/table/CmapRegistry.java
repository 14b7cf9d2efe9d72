/*
 * The registry FontServiceLocator.getCmaps creates on first request. No lookup of it is in use:
 * the predefined CFF charsets and encodings are served by EncodingRegistry, NameRegistry,
 * MetricsRegistry and TableRegistry.
 */
package font.table;

final class CmapRegistry {
}
