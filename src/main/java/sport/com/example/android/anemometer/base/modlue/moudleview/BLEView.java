/*
 * Holds the BLEState callback through which the Bluetooth layer reports connection success,
 * disconnection and received characteristics.
 */
package sport.com.example.android.anemometer.base.modlue.moudleview;

import android.bluetooth.BluetoothGattCharacteristic;

public class BLEView  {
    public interface BLEState {
        void conSuccess();
        void disconnect();
        void backCharateristic(BluetoothGattCharacteristic gattCharacteristic);
    }
}
