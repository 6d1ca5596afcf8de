/*
 * Exposes the Data layout's views to its fragment. These are the file list, its
 * SwipeRefreshLayout, the included toolbar as its own binding, and the quanxuan row holding the
 * cancel, delete, select-all and deselect-all buttons. The subclass fills every field once in its
 * constructor.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Binding of layout/fragment_data: the views the code uses, by id (what the data-binding compiler
 * would generate).
 */
public abstract class FragmentDataBinding extends LayoutBinding {
    public final Button cancelButton;
    public final ListView dataList;
    /**
     * This is a nested binding, not a view: the toolbar's widgets are reached as
     * dataToolbar.homeBtnLcs and dataToolbar.toobarSave.
     */
    public final ToolbarBinding dataToolbar;
    public final Button delButton;
    public final Button deselectAll;
    public final LinearLayout quanxuan;
    public final Button selectAll;
    public final SwipeRefreshLayout swiper;

    protected FragmentDataBinding(DataBindingComponent bindingComponent, View root, Button cancelButton, ListView dataList, ToolbarBinding dataToolbar, Button delButton, Button deselectAll, LinearLayout quanxuan, Button selectAll, SwipeRefreshLayout swiper) {
        super(bindingComponent, root);
        this.cancelButton = cancelButton;
        this.dataList = dataList;
        this.dataToolbar = dataToolbar;
        this.delButton = delButton;
        this.deselectAll = deselectAll;
        this.quanxuan = quanxuan;
        this.selectAll = selectAll;
        this.swiper = swiper;
    }

    /**
     * Throws ClassCastException if the view is already bound to a different layout's binding.
     */
    public static FragmentDataBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
