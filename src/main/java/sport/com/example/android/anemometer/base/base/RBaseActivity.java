package sport.com.example.android.anemometer.base.base;

import android.app.Activity;
import android.content.res.TypedArray;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the data-bound screens: keeps the activity as mContext, the presenter from
 * getPresenter() and the binding that the subclass sets, and shows one fragment at a time in the
 * container that setFragmentContainerResId() names.
 */
public abstract class RBaseActivity<T extends RBasePresenter, V extends ViewDataBinding> extends AppCompatActivity {
    protected Activity mContext;
    protected T mPresenter;
    protected V mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = getPresenter();
        initEventAndData(savedInstanceState);
    }

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected abstract T getPresenter();

    protected abstract int getLayoutID();

    protected abstract int setFragmentContainerResId();

    /**
     * Colours the status bar with the theme's colorPrimaryDark.
     */
    protected void initThemeAttrs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray array = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorPrimaryDark});
            getWindow().setStatusBarColor(array.getColor(0, 0));
            array.recycle();
        }
    }

    /**
     * Shows the fragment in the container and hides every other one. The transaction is committed
     * asynchronously, so the fragment's view is created after the caller's onCreate returns.
     */
    protected void showFragment(Fragment fragment, int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment added : manager.getFragments()) {
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(setFragmentContainerResId(), fragment, String.valueOf(position));
        }
        transaction.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }
}
