/*
 * Gives data-bound fragments a shared lifecycle. onAttach stores the host activity, onCreateView
 * inflates the binding, fetches the presenter and then calls initView, and onStop and onDestroy
 * pass on to the presenter when there is one.
 */
package sport.com.example.android.anemometer.base.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the data-bound fragments: mContext is the host activity from onAttach on, mBinding is
 * inflated from setFragmentLayoutRes() and initView() runs once the binding exists.
 */
public abstract class RBaseFragment<T extends RBasePresenter, V extends ViewDataBinding> extends Fragment {
    protected Activity mContext;
    protected T mPresenter;
    protected V mBinding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment must be attached to an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mBinding and mPresenter are both set before initView runs, so initView can use them.
        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, setFragmentLayoutRes(), container, false);
        mPresenter = getPresenter();
        initView();
        return mBinding.getRoot();
    }

    protected abstract T getPresenter();

    protected abstract int setFragmentLayoutRes();

    protected abstract void initView();

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }
}
