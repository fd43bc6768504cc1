/*
 * Adds the single flc.ast mapper when constructed, and each new instance registers its own;
 * MergedDataBinderMapper then answers lookups from the mappers it holds.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil uses: the app module's mapper and, through it, the
 * mappers of the library modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        addMapper(new flc.ast.DataBinderMapperImpl());
    }
}
