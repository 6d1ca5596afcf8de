/*
 * Holds the main layout's two views, the BottomNavigationBar and the FrameLayout container, as
 * final fields that the subclass's constructor sets once.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.FrameLayout;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

/**
 * Binding of layout/activity_main: the views the code uses, by id (what the data-binding compiler
 * would generate).
 */
public abstract class ActivityMainBinding extends LayoutBinding {
    public final BottomNavigationBar bnbMain;
    public final FrameLayout flMainContainer;

    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root, BottomNavigationBar bnbMain, FrameLayout flMainContainer) {
        super(bindingComponent, root);
        this.bnbMain = bnbMain;
        this.flMainContainer = flMainContainer;
    }

    /**
     * Returns the binding already attached to the view, or creates one; the result is cast to this
     * type, so a view bound to another layout throws ClassCastException.
     */
    public static ActivityMainBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
