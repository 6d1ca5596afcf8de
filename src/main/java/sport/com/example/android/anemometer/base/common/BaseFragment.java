/*
 * Turns on AppCompat's vector-drawable support once, in a static initializer, for every fragment
 * built on the presenter-and-binding base class.
 */
package sport.com.example.android.anemometer.base.common;

import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatDelegate;

import sport.com.example.android.anemometer.base.base.RBaseFragment;
import sport.com.example.android.anemometer.base.base.RBasePresenter;

public abstract class BaseFragment<T extends RBasePresenter, V extends ViewDataBinding> extends RBaseFragment<T, V> {
    static{
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
