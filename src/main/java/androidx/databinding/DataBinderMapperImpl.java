package androidx.databinding;

/** The app's binder mapper, loaded by DataBindingUtil by this name; it merges the app module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.jj.DataBinderMapperImpl());
  }
}
