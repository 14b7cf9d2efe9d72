/*
 * Wraps a raw byte array as a FlagAtom, handing the contents to the superclass unchanged and
 * reporting a fixed constant from getId.
 */
package psd.layer.effects;

/**
 * A block created from raw contents.
 *
 */
public final class DescriptorBlockA extends FlagAtom {

	/**
	 * Initializes a new {@link DescriptorBlockA}.
	 * 
	 * @param contents
	 *        The block's contents.
	 */
	public DescriptorBlockA(byte[] contents) {
		super(contents);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getId() {
		return 1668047468; // Actual block id
	}
};
