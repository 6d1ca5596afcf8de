package android.databinding;

/**
 * The mapper DataBindingUtil creates: it hands the app's layouts to the app's own mapper, which
 * adds the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new sport.com.example.android.anemometer.DataBinderMapperImpl());
    }
}
