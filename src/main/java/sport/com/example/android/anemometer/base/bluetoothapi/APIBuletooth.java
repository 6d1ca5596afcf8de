/*
 * Keeps one Bluetooth LE client in a static field and one current GATT link in bluetoothGatt.
 * connByMac closes any earlier link and connects, then discovers services once connected. It picks
 * out the notify and write characteristics, turns notifications on and reports conSuccess to the
 * caller's BLEState. Notifications go on to backCharateristic, and a disconnect of the current
 * link goes to disconnect. writeData sends bytes only while a write characteristic is known.
 */
package sport.com.example.android.anemometer.base.bluetoothapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

import sport.com.example.android.anemometer.base.modlue.moudleview.BLEView;

/**
 * The app's Bluetooth LE client for the meter: one GATT link at a time, notifications from the
 * meter's notify characteristic and commands written to its write characteristic.
 */
public class APIBuletooth {
    private static final String TAG = "APIBuletooth";
    // Client characteristic configuration descriptor, which turns notifications on at the meter.
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Dropped by HomeFragment.disconnect, so the next getInstance starts a fresh client.
     */
    public static APIBuletooth instance;
    private BluetoothAdapter adapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * getDefaultAdapter returns null on a device without Bluetooth, which isOpen and bleOpen check
     * for.
     */
    private APIBuletooth() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Synchronized so that two threads cannot each create a client while instance is null.
     */
    public static synchronized APIBuletooth getInstance(Context context) {
        if (instance == null) {
            instance = new APIBuletooth();
        }
        return instance;
    }

    public boolean isOpen() {
        return adapter != null && adapter.isEnabled();
    }

    public void bleOpen() {
        if (adapter != null) {
            // enable only starts switching Bluetooth on, so isOpen can still be false right after
            // this call.
            adapter.enable();
        }
    }

    /**
     * Drops the link to the meter; the disconnect callback then reports it.
     */
    public void bleClose() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public void connByMac(Context context, String mac, final BLEView.BLEState state) {
        // Closing first leaves at most one link open. Because bluetoothGatt is nulled before
        // close, a late callback from the old link fails the gatt == bluetoothGatt test.
        closeBluetoothGatt();
        // adapter must not be null here, and getRemoteDevice throws IllegalArgumentException for a
        // malformed address.
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        bluetoothGatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == bluetoothGatt) {
                    // A link closed on purpose by closeBluetoothGatt is no longer current and is
                    // not reported.
                    gatt.close();
                    bluetoothGatt = null;
                    writeCharacteristic = null;
                    state.disconnect();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothGattCharacteristic notify = null;
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        String uuid = characteristic.getUuid().toString();
                        // If several characteristics match, the last one found is kept.
                        if (uuid.equals(BluetooehAttribute.Notification_charateristic)) {
                            notify = characteristic;
                        } else if (uuid.equals(BluetooehAttribute.Write_charateristic)) {
                            writeCharacteristic = characteristic;
                        }
                    }
                }
                // Both characteristics are needed, since nothing can be read without notify and no
                // command sent without write, so the link is dropped and its disconnect callback
                // reports it.
                if (notify == null || writeCharacteristic == null || !gatt.setCharacteristicNotification(notify, true)) {
                    Log.e(TAG, "onServicesDiscovered: the meter's characteristics are missing");
                    gatt.disconnect();
                    return;
                }
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
                // setCharacteristicNotification only turns on local delivery, and writing the
                // descriptor asks the meter to send. conSuccess does not wait for that write to
                // finish.
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
                state.conSuccess();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                state.backCharateristic(characteristic);
            }
        });
    }

    public void writeData(byte[] data) {
        // Copied to locals so that a closeBluetoothGatt between the check and the write cannot
        // null them partway through.
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (gatt == null || characteristic == null) {
            Log.e(TAG, "writeData: not connected");
            return;
        }
        characteristic.setValue(data);
        gatt.writeCharacteristic(characteristic);
    }

    public void closeBluetoothGatt() {
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }
}
