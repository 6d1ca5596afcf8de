/*
 * Declares the empty presenter and view interfaces that pair MainActivity with MainPresent.
 */
package sport.com.example.android.anemometer.base.modlue;

import sport.com.example.android.anemometer.base.base.IRBaseView;

public class MainContract {
    public interface IMainPresenter {

    }

    public interface IMainView extends IRBaseView {

    }
}
