/*
 * Presenter for MainActivity. It passes the view to the base presenter, and its stop and destroy
 * hooks do nothing.
 */
package sport.com.example.android.anemometer.base.modlue;

import sport.com.example.android.anemometer.base.base.RBasePresenter;

public class MainPresent extends RBasePresenter<MainContract.IMainView>
        implements MainContract.IMainPresenter {
    public MainPresent(MainContract.IMainView iView) {
        super(iView);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }
}
