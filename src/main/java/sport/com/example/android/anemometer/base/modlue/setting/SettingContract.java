/*
 * Declares a settings view that can receive a string map, and an empty presenter interface.
 */
package sport.com.example.android.anemometer.base.modlue.setting;

import java.util.HashMap;

import sport.com.example.android.anemometer.base.base.IRBaseView;

public class SettingContract {
    public interface ISettingView extends IRBaseView {
        void backToData(HashMap<String, String> stringStringHashMap);

    }
    public interface ISettingPresent{

    }

}
