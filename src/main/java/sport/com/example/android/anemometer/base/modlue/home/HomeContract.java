/*
 * Declares how the home screen and its presenter talk: the presenter starts a Bluetooth connection
 * by address, and the view receives connect, disconnect and characteristic events.
 */
package sport.com.example.android.anemometer.base.modlue.home;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import sport.com.example.android.anemometer.base.base.IRBaseView;

public class HomeContract {
    public interface IHomeView extends IRBaseView{
        void disconnect();
        void onSuccess();
        void backCharateristic(BluetoothGattCharacteristic gattCharacteristic);
    }
    public interface IHomePresent{

        void conByMac(Context context, String address);

    }

}
