/*
 * Connects to a Bluetooth device by address through the shared APIBuletooth instance and passes
 * each connection event on to the home view. The anonymous BLEState callback maps conSuccess to
 * onSuccess and hands disconnect and characteristic updates straight through. The view never deals
 * with the Bluetooth layer itself.
 */
package sport.com.example.android.anemometer.base.modlue.home;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import sport.com.example.android.anemometer.base.base.RBasePresenter;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.modlue.moudleview.BLEView;

public class HomePresent extends RBasePresenter<HomeContract.IHomeView>implements HomeContract.IHomePresent {

    public HomePresent(HomeContract.IHomeView iHomeView) {
        super(iHomeView);
    }

    @Override
    public void conByMac(Context context, String address) {
        APIBuletooth.getInstance(context).connByMac(context,address, new BLEView.BLEState() {
            @Override
            public void conSuccess() {
                mView.onSuccess();
            }

            @Override
            public void disconnect() {
                mView.disconnect();
            }

            @Override
            public void backCharateristic(BluetoothGattCharacteristic gattCharacteristic) {
                mView.backCharateristic(gattCharacteristic);
            }
        });
    }
}
