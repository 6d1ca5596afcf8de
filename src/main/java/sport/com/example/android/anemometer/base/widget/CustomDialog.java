/*
 * Lists nearby Bluetooth LE devices to pick from. add starts a scan whose callback posts each
 * device to the main thread, where addDevice keeps only unseen addresses and refreshes the list.
 * getList and getListView let the caller map a clicked position to its device. onStop ends the
 * scan when the dialog stops, and the empty view stands in while the list has no rows.
 */
package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sport.com.example.android.anemometer.R;

/**
 * Function : 蓝牙设备列表dialog。add()开始扫描，扫到的设备按地址去重后加入列表，dialog停止时停止扫描。
 */
public class CustomDialog extends Dialog {

    private final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Addresses already listed. HashSet.add returns false for a repeat, which is how addDevice
     * drops duplicates.
     */
    private final Set<String> addresses = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DeviceAdapter adapter;
    private final ListView listView;
    private final TextView emptyView;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True only while a scan started by add is running. It stops a second start and a stop with no
     * start.
     */
    private boolean scanning;

    // Results may come on a binder thread, so the list and adapter are changed on the main thread.
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addDevice(device);
                }
            });
        }
    };

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_device_list);
        listView = findViewById(R.id.device_list);
        emptyView = findViewById(R.id.device_list_empty);
        adapter = new DeviceAdapter(context);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    /**
     * Starts the LE scan. Bluetooth is not switched on here: with no adapter or Bluetooth off, the
     * list just stays empty.
     */
    @SuppressWarnings("deprecation")
    public void add() {
        if (scanning) {
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // startLeScan returns false when the scan cannot start, and then scanning stays false so
        // stopScan does nothing.
        scanning = bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                && bluetoothAdapter.startLeScan(scanCallback);
        if (!scanning) {
            // Set only when no scan started; otherwise the empty view keeps the text it already
            // had.
            emptyView.setText(R.string.widget_device_none);
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The devices in list order, so a ListView position indexes it directly.
     */
    public List<BluetoothDevice> getList() {
        return devices;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScan();
    }

    @SuppressWarnings("deprecation")
    private void stopScan() {
        if (!scanning) {
            return;
        }
        // The flag is cleared first. stopLeScan must get the same callback object that startLeScan
        // was given.
        scanning = false;
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    private void addDevice(BluetoothDevice device) {
        if (addresses.add(device.getAddress())) {
            devices.add(device);
            adapter.notifyDataSetChanged();
        }
    }

    private static String nameOf(BluetoothDevice device) {
        String name = device.getName();
        // A device with no name or a blank one shows its address on both lines.
        return name == null || name.trim().isEmpty() ? device.getAddress() : name;
    }

    private class DeviceAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        DeviceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, which stay valid because devices are only ever appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when the ListView offers one. simple_list_item_2 supplies the
            // two text lines filled below.
            if (view == null) {
                view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            BluetoothDevice device = devices.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(nameOf(device));
            ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
            return view;
        }
    }
}
