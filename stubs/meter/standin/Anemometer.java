package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Bluetooth LE anemometer (a device no machine here has), for tests and the start
 * command under Robolectric. It advertises under a name, accepts the app's GATT connection with a
 * service holding the notify (0000fff1) and write (0000fff2) characteristics, and answers each
 * command frame the app writes ('W' 'H' command payload ';') from its own state, posted to the main
 * looper as a real meter answers later. Its caller gives it the readings and may drop the link.
 */
public class Anemometer {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int CAPACITY = 255;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean advertising;

    // The current reading: wind in m/s, temperature in ℃, relative humidity in %.
    public float wind, temperature, humidity;
    public boolean windChill;
    /** Unit codes: wind 0 m/s .. 4 mph, temperature 0 ℃ / 1 ℉, air volume 0 CMM / 1 CFM. */
    public int windUnit, temUnit, airUnit;
    /** The duct area as four digits and the number of its decimal places (1250 and 2: 12.50). */
    public int areaDigits = 1, areaDecimals = 0;
    public int interval = 1;
    public boolean recording;
    /** When set, the meter takes commands but answers none (a hung meter). */
    public boolean silent;
    public final List<byte[]> records = new ArrayList<>();
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();

    public Anemometer(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Advertises once a second (main-looper time) until a connection is made. */
    public void advertise() {
        advertising = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!advertising) {
                    return;
                }
                for (BluetoothAdapter.LeScanCallback scan
                        : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                    scan.onLeScan(device, -60, new byte[0]);
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /** The meter goes out of range: the link drops. */
    public void drop() {
        if (gatt != null) {
            BluetoothGatt dropped = gatt;
            gatt = null;
            shadowOf(dropped).notifyDisconnection(device.getAddress());
        }
    }

    public void setReading(float windMs, float temperatureC, float humidityPercent, boolean chill) {
        wind = windMs;
        temperature = temperatureC;
        humidity = humidityPercent;
        windChill = chill;
    }

    private void accept(final BluetoothGatt connection) {
        final ShadowBluetoothGatt shadow = shadowOf(connection);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt = null;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (WRITE.equals(characteristic.getUuid())) {
                    final byte[] frame = characteristic.getValue().clone();
                    received.add(frame);
                    handler.post(() -> answer(frame));
                }
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
        handler.post(() -> {
            advertising = false;
            gatt = connection;
            shadow.notifyConnection(device.getAddress());
        });
    }

    private void send(byte[] value) {
        if (gatt == null || silent) {
            return;
        }
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify);
    }

    private void answer(byte[] frame) {
        if (frame.length < 4 || frame[0] != 'W' || frame[1] != 'H' || frame[frame.length - 1] != ';') {
            return;
        }
        int command = frame[2] & 0xff;
        switch (command) {
            case 0x01:
                send(realTime());
                break;
            case 0x03:
                byte[] all = new byte[records.size() * 19];
                for (int i = 0; i < records.size(); i++) {
                    System.arraycopy(records.get(i), 0, all, i * 19, 19);
                }
                // Notifications carry at most 20 bytes.
                for (int from = 0; from < all.length; from += 20) {
                    send(Arrays.copyOfRange(all, from, Math.min(all.length, from + 20)));
                }
                break;
            case 0x04:
                boolean full = records.size() >= CAPACITY;
                if (!full && !recording) {
                    recording = true;
                    handler.postDelayed(this::record, interval * 1000L);
                }
                send(reply(command, full ? 2 : 1));
                break;
            case 0x05:
                recording = false;
                send(reply(command, 1));
                break;
            case 0x06:
                records.clear();
                send(reply(command, 1));
                break;
            case 0x07:
                send(new byte[]{-1, 0x07, 0, 0, (byte) records.size(), ';'});
                break;
            case 0x08:
                byte[] time = digits(command, interval, 11);
                send(time);
                break;
            case 0x09:
                byte[] area = digits(command, areaDigits, 10);
                area[8] = (byte) areaDecimals;
                send(area);
                break;
            case 0x82:
                windUnit = frame[3];
                temUnit = frame[4];
                airUnit = frame[5];
                send(reply(command, 1));
                break;
            case 0x88:
                interval = frame[3] * 1000 + frame[4] * 100 + frame[5] * 10 + frame[6];
                send(reply(command, 1));
                break;
            case 0x89:
                areaDigits = frame[3] * 1000 + frame[4] * 100 + frame[5] * 10 + frame[6];
                areaDecimals = frame[7];
                send(reply(command, 1));
                break;
            default:
                break;
        }
    }

    /** While recording, stores the current reading every interval seconds until the memory is full. */
    private void record() {
        if (!recording) {
            return;
        }
        if (records.size() >= CAPACITY) {
            recording = false;
            return;
        }
        byte[] record = new byte[19];
        record[0] = -1;
        record[1] = 0x03;
        record[2] = (byte) records.size();
        fillReading(record);
        record[13] = (byte) (areaDigits >> 8);
        record[14] = (byte) areaDigits;
        record[15] = (byte) areaDecimals;
        record[16] = (byte) airUnit;
        record[18] = ';';
        records.add(record);
        handler.postDelayed(this::record, interval * 1000L);
    }

    private byte[] realTime() {
        byte[] frame = new byte[17];
        frame[0] = -1;
        frame[1] = 0x01;
        fillReading(frame);
        frame[13] = (byte) airUnit;
        frame[15] = (byte) (windChill ? 1 : 0);
        frame[16] = ';';
        return frame;
    }

    /** Bytes 4-12 of a reading: wind in hundredths of m/s, temperature in tenths of its unit with a sign flag, humidity in tenths. */
    private void fillReading(byte[] frame) {
        int hundredths = Math.round(wind * 100);
        frame[4] = (byte) (hundredths >> 8);
        frame[5] = (byte) hundredths;
        frame[6] = (byte) windUnit;
        float shown = temUnit == 1 ? temperature * 9 / 5 + 32 : temperature;
        int tenths = Math.round(Math.abs(shown) * 10);
        frame[7] = (byte) (tenths >> 8);
        frame[8] = (byte) tenths;
        frame[9] = (byte) (shown < 0 ? 1 : 0);
        frame[10] = (byte) temUnit;
        int humid = Math.round(humidity * 10);
        frame[11] = (byte) (humid >> 8);
        frame[12] = (byte) humid;
    }

    private static byte[] reply(int command, int status) {
        return new byte[]{-1, (byte) command, 0, (byte) status, ';'};
    }

    /** A reply of the given length with a number's four decimal digits in bytes 4-7. */
    private static byte[] digits(int command, int number, int length) {
        byte[] frame = new byte[length];
        frame[0] = -1;
        frame[1] = (byte) command;
        frame[4] = (byte) (number / 1000 % 10);
        frame[5] = (byte) (number / 100 % 10);
        frame[6] = (byte) (number / 10 % 10);
        frame[7] = (byte) (number % 10);
        frame[length - 1] = ';';
        return frame;
    }
}
