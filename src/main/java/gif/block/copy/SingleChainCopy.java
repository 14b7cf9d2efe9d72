/*
 * Holds only the inherited next point; copy duplicates it and accept transforms it.
 */
package gif.block.copy;

import drawing.paint.Matrix;

public class SingleChainCopy extends BlockCopy
{

	/**
	 * 
	 *中文翻译 获取此对象的副本：
	 *          创建传入对象的原始类的新实例。
	 * 		过程：
	 * 		1.创造和原始类一样的 新的实例
	 * 		2.把原始对象的next复制到新实例的next
	 * 		3.返回新实例
	 * @return BlockCopy a new copy of the current object
	 */
	public BlockCopy copy()
	{
		BlockCopy copy = new SingleChainCopy();
		// Values go into the copy's own point, not a shared one.
		copy.chainTo(getNext());
		return copy;
	}


	@Override 
	public void accept(Matrix m)
	{
		next.transform(m); 

	}

}
