/*
 * Presenter for the settings view. It only hands the view to RBasePresenter and adds no behaviour
 * of its own.
 */
package sport.com.example.android.anemometer.base.modlue.setting;

import sport.com.example.android.anemometer.base.base.RBasePresenter;

public class SettingPresent extends RBasePresenter<SettingContract.ISettingView> implements SettingContract.ISettingPresent{

    public SettingPresent(SettingContract.ISettingView iSettingView) {
        super(iSettingView);
    }
}
