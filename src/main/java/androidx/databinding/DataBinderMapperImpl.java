/*
 * Merges the app package's binding mapper in at construction, so layout lookups resolve through
 * it.
 */
package androidx.databinding;

/** DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; the build normally generates it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mirerel.freeofflinemusic.DataBinderMapperImpl());
    }
}
