/*
 * Builds the toolbar layout's binding, which the Data, Home and Setting bindings reach through
 * ToolbarBinding.bind. The ImageView home_btn_lcs and the TextView toobar_save are found by id and
 * stored in the parent's fields.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sport.com.example.android.anemometer.R;

/**
 * Finds the bound views of layout/toolbar by id with mapBindings.
 */
public class ToolbarBindingImpl extends ToolbarBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.home_btn_lcs, 1);
        sViewsWithIds.put(R.id.toobar_save, 2);
    }

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings searches only the subtree under root; the array holds slot 0 plus the slots
        // of the two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
