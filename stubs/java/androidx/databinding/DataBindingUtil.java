// Stands in for the androidx data-binding runtime, which is not served as a usable artifact here.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Inflates or sets a mapped layout and returns its binding. The layouts are mapped by the app's
 * own mapper, the class DataBinderMapperImpl in the app's package, and the mappers it depends on.
 */
public class DataBindingUtil {

    private static MergedMapper sMapper;

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The component is always null, as this stub has no setDefaultComponent to supply one as
        // androidx does.
        return bindToAddedViews(null, contentView, 0, layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(null, parent, startChildren, layoutId);
        }
        return bind(null, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) getMapper(root.getContext()).getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent bindingComponent, ViewGroup parent, int startChildren, int layoutId) {
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(bindingComponent, parent.getChildAt(startChildren), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(startChildren + i);
        }
        return (T) getMapper(parent.getContext()).getDataBinder(bindingComponent, views, layoutId);
    }

    /**
     * The mapper is built once, on first use, by reflectively loading the app package's
     * DataBinderMapperImpl together with its dependencies, and a class that cannot be loaded
     * throws IllegalStateException. androidx instead creates its generated
     * androidx.databinding.DataBinderMapperImpl directly.
     */
    private static synchronized MergedMapper getMapper(Context context) {
        if (sMapper == null) {
            String name = context.getPackageName() + ".DataBinderMapperImpl";
            MergedMapper mapper = new MergedMapper();
            try {
                mapper.add((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data-binding mapper " + name, e);
            }
            sMapper = mapper;
        }
        return sMapper;
    }

    /** Asks each mapper in turn; the first binding found wins. */
    private static final class MergedMapper extends DataBinderMapper {
        private final List<DataBinderMapper> mappers = new ArrayList<>();
        private final Set<Class<?>> added = new HashSet<>();

        void add(DataBinderMapper mapper) {
            if (added.add(mapper.getClass())) {
                mappers.add(mapper);
                for (DataBinderMapper dependency : mapper.collectDependencies()) {
                    add(dependency);
                }
            }
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
            // A miss here returns null at once, whereas androidx's merged mapper first tries to
            // load feature-module mappers by class name.
            for (DataBinderMapper mapper : mappers) {
                ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
                if (binding != null) {
                    return binding;
                }
            }
            return null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
            for (DataBinderMapper mapper : mappers) {
                ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
                if (binding != null) {
                    return binding;
                }
            }
            return null;
        }
    }
}
