/*
 * Declares the cross-reference table of a document. It holds XRefEntry records addressed by
 * PdfStringModel references or by integer object numbers. Its methods convert between references
 * and entries; add, insert, remove and sort entries; and mark entries in or out of use. They also
 * hand out free object numbers and track PdfIndirectObject instances by identifier.
 */
package pdf.reader.xref;

import app.codec.number.ObjectStream;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.MultiIndexList;

/**
 * 参照テーブルのインターフェース
 */
public interface XRefTable {

	/**
	 * 参照テーブルの指定インデックスのエントリーを取得します。
	 * @param index インデックス
	 * @return エントリー
	 */
	XRefEntry getEntry(PdfStringModel index);

	/// <summary>
	/// Sets generation to specified object.
	/// </summary>
	/// <param name="index">Index of entry.</param>
	/// <param name="generation">Generation to set.</param>
	void renumberObject(PdfStringModel index, int generation);

	/**
	 * エントリーの数を取得します。
	 * @return エントリーの数
	 */
	int getEntryCount();

	/// <summary>
	/// Returns array of entries.
	/// </summary>
	/// <returns>Array of entries.</returns>
	XRefEntry[] getEntries();

	/// <summary>
	/// Returns reference to document in which this table is located.
	/// </summary>
	/// <returns>Document, to which this reference table belongs.</returns>
	Object getDocument();

	/// <summary>
	/// Returns index list of table.
	/// </summary>
	/// <returns>Index list of table instance.</returns>
	MultiIndexList getCompressedEntries();

	/**
	 * 指定した値の次に使用可能な参照テーブルのIDを取得します。
	 * @param id 現在のIDの次に使用できるIDを取得したい基準となるID
	 * @return 次に使用可能な参照テーブルのID
	 */
	int getNewNumber(int id);

	/**
	 * 新しく作盛した参照テーブルエントリー
	 * @param objectNumber オブジェクト番号
	 * @param generation ジェネレーション
	 * @return 参照テーブルエントリー
	 */
	XRefEntry lookupEntry(int objectNumber, int generation);

	void loadAllObjects();

	/**
	 * 参照テーブルから参照を作成します。
	 * @param objectNumber オブジェクト番号
	 * @param generation ジェネレーション
	 * @return 参照
	 */
	PdfStringModel getObject(int objectNumber, int generation);

	/**
	 * 指定された参照テーブルの参照が存在するかどうか判定します。
	 * @param reference 参照
	 * @return boolean 参照の有無
	 */
	boolean containsObject(PdfStringModel reference);

	/**
	 * 利用状況を設定します。
	 * @param index インデックス
	 * @param isInUse 利用状況
	 */
	void setFreeFlag(PdfStringModel index, boolean isInUse);

	/***
	 * 指定されたインデックスのエントリーを削除します。
	 * @param index インデックス
	 */
	void removeObject(PdfStringModel index);

	/**
	 * XRefEntry carries both sort keys, object number and generation, and
	 * XRefEntry.XRefEntryComparator orders by them in that order.
	 */
	void clearCache();

	/***
	 * 指定された参照をリストに追加します。
	 * @param reference 参照
	 */
	void addObject(PdfStringModel reference);

	/***
	 * 参照テーブルエントリーを追加します。
	 * @param entry 参照テーブルエントリー
	 */
	void removeEntry(XRefEntry entry);

	/**
	 * インデックスリストのコピーを返します。
	 * @return インデックスリストのコピー
	 */
	MultiIndexList getXrefTable();

	/**
	 * Keyed by an integer identifier, whereas addIterable takes the PdfIndirectObject itself.
	 */
	ObjectStream getObjectStream(int identifier);

	/***
	 * 指定されたオブジェクトIDのエントリーを追加します。
	 * @param pObject オブジェクトID
	 */
	void cacheObjectStream(ObjectStream pObject);

	/***
	 * 参照テーブルエントリーから参照オブジェクトを返します。
	 * @param entry 参照テーブルエントリー
	 * @return 参照オブジェクト
	 */
	PdfStringModel readObject(XRefEntry entry);

	boolean isEmpty();

	/**
	 * オブジェクト番号のベースを返します。
	 * @return オブジェクト番号のベース
	 */
	int getObjectNumberBase();

	/**
	 * Takes a ready XRefEntry, as addEntry does, rather than a reference.
	 */
	void reloadObject(XRefEntry entry);

	/**
	 * Keeps the encryption dictionary of a document that is saved without encryption.
	 */
	void setEncryptDict(app.codec.number.PdfObject encrypt);

}
