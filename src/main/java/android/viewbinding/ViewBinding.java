package android.viewbinding;

import android.view.View;

/**
 * The one type of com.android.databinding:viewbinding that ViewDataBinding needs; that artifact
 * is not served here.
 */
public interface ViewBinding {
    View getRoot();
}
