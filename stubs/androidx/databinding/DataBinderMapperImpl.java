// Stand-in for the androidx.databinding.DataBinderMapperImpl that the Android Gradle plugin's
// data-binding compiler generates for the application (no such compiler runs here): the root
// mapper of DataBindingUtil, starting from the app's own mapper, which names the osta mapper and
// the base adapters mapper as its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.altetix.cedge.cedge.DataBinderMapperImpl());
    }
}
