/*
 * Wraps a raw byte array as a FlagAtom, passing the contents to the superclass unchanged and
 * returning a fixed constant from getId.
 */
package psd.layer.effects;

/**
 * A block created from raw contents.
 *
 */
public final class DescriptorBlockB extends FlagAtom {

	/**
	 * Initializes a new {@link DescriptorBlockB}.
	 * 
	 * @param contents
	 *        The block's contents.
	 */
	public DescriptorBlockB(byte[] contents) {
		super(contents);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getId() {
		return 1802398575; // Actual block id
	}
};
