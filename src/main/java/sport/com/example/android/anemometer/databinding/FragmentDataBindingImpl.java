/*
 * Creates the Data layout's binding from its root view. mapBindings fills a nine-slot array by id,
 * and the constructor passes slots 1 to 8 to the parent in the order of its parameters.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import sport.com.example.android.anemometer.R;

/**
 * Finds the bound views of layout/fragment_data by id with mapBindings.
 */
public class FragmentDataBindingImpl extends FragmentDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot number must match the bindings[] index read below; if two numbers were
        // swapped, a view would be cast to the wrong type and throw ClassCastException.
        sViewsWithIds.put(R.id.cancel_button, 1);
        sViewsWithIds.put(R.id.data_list, 2);
        sViewsWithIds.put(R.id.data_toolbar, 3);
        sViewsWithIds.put(R.id.del_button, 4);
        sViewsWithIds.put(R.id.deselect_all, 5);
        sViewsWithIds.put(R.id.quanxuan, 6);
        sViewsWithIds.put(R.id.select_all, 7);
        sViewsWithIds.put(R.id.swiper, 8);
    }

    public FragmentDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 9 is the highest slot, 8, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 holds the included toolbar's root view, which ToolbarBinding.bind wraps in its
        // own binding. The plain casts leave a field null when its slot is empty.
        super(bindingComponent, root,
                (Button) bindings[1],
                (ListView) bindings[2],
                ToolbarBinding.bind((View) bindings[3]),
                (Button) bindings[4],
                (Button) bindings[5],
                (LinearLayout) bindings[6],
                (Button) bindings[7],
                (SwipeRefreshLayout) bindings[8]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
