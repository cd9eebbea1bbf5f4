package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up, as the data binding compiler writes it: it merges the
 * app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fennevo.live.DataBinderMapperImpl());
    }
}
