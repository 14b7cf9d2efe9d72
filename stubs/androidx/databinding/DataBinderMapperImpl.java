/*
 * Stand-in for the root mapper that the data-binding compiler generates for the app module
 * (androidx.databinding.DataBinderMapperImpl): the app's own mapper, which brings in the mappers of
 * the modules it depends on.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalrato.bitmap.DataBinderMapperImpl());
    }
}
