/*
 * The per-frame state a Workspace can carry for a decode step. Workspace only stores and hands
 * back the reference; no decoder reads anything from it yet.
 */
package app.format.records;

public class FrameContext {
}
