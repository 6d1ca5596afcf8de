/*
 * Creates the Home layout's binding. The static table maps each of the eight ids to a slot, and
 * mapBindings collects the views into a nine-element array. The constructor hands slots 1 to 8 to
 * the parent and wraps the included toolbar in a binding of its own.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import sport.com.example.android.anemometer.base.widget.AirVolumeProgress;
import sport.com.example.android.anemometer.base.widget.DialProgress;

import sport.com.example.android.anemometer.R;

/**
 * Finds the bound views of layout/fragment_home by id with mapBindings.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot order matches the order of the parent constructor's parameters. Adding a view
        // means adding a slot here, adding a cast below, and growing the array size passed to
        // mapBindings.
        sViewsWithIds.put(R.id.air_volume, 1);
        sViewsWithIds.put(R.id.chart, 2);
        sViewsWithIds.put(R.id.dial_progress_bar, 3);
        sViewsWithIds.put(R.id.home_btn_unit, 4);
        sViewsWithIds.put(R.id.home_text_reset, 5);
        sViewsWithIds.put(R.id.home_text_startorstop, 6);
        sViewsWithIds.put(R.id.rp_main_bft, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
    }

    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast requires the view with that id to be of that class in the layout. Slot 8 goes
        // through ToolbarBinding.bind and not through a cast.
        super(bindingComponent, root,
                (AirVolumeProgress) bindings[1],
                (LineChart) bindings[2],
                (DialProgress) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (ProgressBar) bindings[7],
                ToolbarBinding.bind((View) bindings[8]));
        root.setTag(null);
        setRootTag(root);
        // Requests a rebind; the layout declares no expressions, so the rebind has nothing to set.
        invalidateAll();
    }
}
