/*
 * Holds one name and its string value, both set only by the constructor. ValueTable stores the
 * pair under getName and returns getValue on lookup.
 */
package css.values.xmlcodec;

/**
 * 命名键值项（表示键值对中的一项），带名称和值字段，并提供获取名称与值的方法。
 */
final class NamedValue {
    /** 键名称字段 */
    private String name;
    /** 值字段 */
    private String value;

    /**
     * 使用指定的名称和值创建 NamedValue 实例。
     * @param name 键名称
     * @param value 值内容
     */
    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 获取键名称。
     * @return 名称字符串
     */
    public final String getName() {
        return this.name;
    }

    /**
     * 获取键对应的值字符串。
     * @return 值字符串
     */
    public final String getValue() {
        return this.value;
    }
}
