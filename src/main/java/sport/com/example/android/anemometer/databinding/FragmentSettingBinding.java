package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ListView;

/**
 * Binding of layout/fragment_setting: the views the code uses, by id (what the data-binding compiler
 * would generate).
 */
public abstract class FragmentSettingBinding extends LayoutBinding {
    public final ListView dataList;
    public final ToolbarBinding toobarSaveSetting;

    protected FragmentSettingBinding(DataBindingComponent bindingComponent, View root, ListView dataList, ToolbarBinding toobarSaveSetting) {
        super(bindingComponent, root);
        this.dataList = dataList;
        this.toobarSaveSetting = toobarSaveSetting;
    }

    public static FragmentSettingBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
