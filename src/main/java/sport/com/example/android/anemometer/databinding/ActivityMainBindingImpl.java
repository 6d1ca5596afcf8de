/*
 * Builds the main layout's binding in two steps. mapBindings walks the root and puts each view
 * whose id is in sViewsWithIds into the slot that id maps to. The private constructor then casts
 * those slots into the parent's fields.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import sport.com.example.android.anemometer.R;

/**
 * Finds the bound views of layout/activity_main by id with mapBindings.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots start at 1; the highest slot is 2, so mapBindings is asked for an array of 3.
        sViewsWithIds.put(R.id.bnb_main, 1);
        sViewsWithIds.put(R.id.fl_main_container, 2);
    }

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (BottomNavigationBar) bindings[1],
                (FrameLayout) bindings[2]);
        // Clears the root's plain tag, then attaches this binding to the root, so a later
        // bind(root) returns it and does not create another.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
