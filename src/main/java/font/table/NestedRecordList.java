/*
 * Loads a list of nested record tables, each holding rule tables of one runtime class. createList
 * reads an offset array from the data sink and builds one NestedRecordList for each non-zero entry
 * through Table.load, which calls back into readBody. readBody seeks to the stored offset and
 * reads a second offset array. It then creates one rule table per entry by reflection and loads
 * each one relative to that offset, so the list mirrors the offset arrays in order.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class NestedRecordList<RuleTableType extends ChainedRuleTable> extends Table {
	private GrowableList<RuleTableType> children;
	
	private NestedRecordList(long nestedTableOffset, long nestedTableOffset1){
		super(nestedTableOffset, nestedTableOffset1);
		children = new GrowableList<RuleTableType>();
	}
	
	/**
	 * Every offset produces exactly one list entry, so list positions match positions in the
	 * offset array even where entries are null.
	 */
	static <RTT extends ChainedRuleTable> GrowableList<NestedRecordList<RTT>> createList(long nestedTableOffset, FontDataReader dataSink, Class<?> ruleTableType, boolean isSubst){
		GrowableList<NestedRecordList<RTT>> list = new GrowableList<NestedRecordList<RTT>>();
		GrowableList<Integer> offsets = Table.readOffsetList(dataSink);
		for(int i = 0; i < offsets.size(); i++){
			int currentRecordOffset = offsets.getAt(i);
			int offset16 = currentRecordOffset;
			NestedRecordList<RTT> nestedRecords = null;
			// a zero offset leaves a null entry in the list
			if (Types.getInt(offset16, 8) != 0) {
				nestedRecords = Table.<NestedRecordList<RTT>>load(new NestedRecordList<RTT>(nestedTableOffset, Types.getLong(offset16, 8)), dataSink, ruleTableType);
			}
			list.add(nestedRecords);
        }
        return list;
	}
	
	@Override
	void readBody(FontDataReader dataSink, Class<?> ruleTableType) {
		dataSink.seek(Types.getLong(offset, 10)); // seek new offset
		GrowableList<Integer> offsets = Table.readOffsetList(dataSink);
		int i = 0;
        try{
        	for(; i < offsets.size(); i ++){
        		// ruleTableType needs an accessible no-argument constructor that yields a
        		// RuleTableType. A failed instantiation is rethrown unchecked, and any children
        		// already added stay in the list.
        		RuleTableType tableInstance = (RuleTableType)ruleTableType.newInstance();
        		tableInstance.loadTable(Types.getLong(offset, 10), Types.getLong(offsets.getAt(i), 8), dataSink);
        		children.add(tableInstance);
			} 
        }catch(InstantiationException ie){
        	throw new RuntimeException(ie);
        }catch(IllegalAccessException ile){
        	throw new RuntimeException(ile);
        }
	}
}
