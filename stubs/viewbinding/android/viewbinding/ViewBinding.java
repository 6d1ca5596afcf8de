package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the one type of com.android.databinding:viewbinding that ViewDataBinding needs;
 * that artifact is not served here.
 */
public interface ViewBinding {
    View getRoot();
}
