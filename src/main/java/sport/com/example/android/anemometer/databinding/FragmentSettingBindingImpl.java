/*
 * Creates the Setting layout's binding. mapBindings finds a ListView and the include with id
 * toobar_save_setting and puts them in a three-slot array; the constructor casts and wraps them
 * into the parent's two fields.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import sport.com.example.android.anemometer.R;

/**
 * Finds the bound views of layout/fragment_setting by id with mapBindings.
 */
public class FragmentSettingBindingImpl extends FragmentSettingBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.data_list, 1);
        // The include's root carries this id, so the slot holds the toolbar's root view, not a
        // single widget; ToolbarBinding.bind wraps it below.
        sViewsWithIds.put(R.id.toobar_save_setting, 2);
    }

    public FragmentSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ListView) bindings[1],
                ToolbarBinding.bind((View) bindings[2]));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
