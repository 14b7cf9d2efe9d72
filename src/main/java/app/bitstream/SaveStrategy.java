package app.bitstream;

import app.arrays.Disposable;

// 保存策略接口。
public interface SaveStrategy extends Disposable {
	// 将PDF文档写入流的完整快照。
	void writeFull();

	// 追加一个已更新的文档。
	void update();
}
