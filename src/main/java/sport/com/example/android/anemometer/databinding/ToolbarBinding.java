package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of layout/toolbar: the views the code uses, by id (what the data-binding compiler
 * would generate).
 */
public abstract class ToolbarBinding extends LayoutBinding {
    public final ImageView homeBtnLcs;
    public final TextView toobarSave;

    protected ToolbarBinding(DataBindingComponent bindingComponent, View root, ImageView homeBtnLcs, TextView toobarSave) {
        super(bindingComponent, root);
        this.homeBtnLcs = homeBtnLcs;
        this.toobarSave = toobarSave;
    }

    public static ToolbarBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
