/*
 * Holds the UUID strings of the notification and write characteristics and resolves a UUID to a
 * name through a private map, returning the given default when there is no entry.
 */
package sport.com.example.android.anemometer.base.bluetoothapi;

import java.util.HashMap;

public class BluetooehAttribute {
    private static HashMap<String, String> attributes = new HashMap<>();
    public static String Notification_charateristic = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String Write_charateristic = "0000fff2-0000-1000-8000-00805f9b34fb";

    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
