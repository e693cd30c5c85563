package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name. The data-binding compiler would generate it;
 * here it is kept as a source like the app's own binding classes. The app's mapper brings in the
 * adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new sollatix.com.planningcards.DataBinderMapperImpl());
  }
}
