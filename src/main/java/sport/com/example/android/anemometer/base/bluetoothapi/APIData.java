/*
 * Builds the byte frames the app writes to the anemometer over Bluetooth, with one static method
 * per command. Every builder first stores a code in HomeFragment.backType, then puts a fresh array
 * in the shared static value, fills it and returns it. So after any call, the field holds the last
 * frame built and backType holds that command's code. The settings commands also carry parameter
 * bytes between the command byte and the terminator.
 */
package sport.com.example.android.anemometer.base.bluetoothapi;

import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;

// Command frames: 'W' 'H' header, command byte, optional payload, ';' terminator
public class APIData {
    /**
     * Every builder reassigns this to a new array. A frame a caller already holds is not changed
     * by later calls, but reading this field gives only the most recent frame.
     */
    public static byte[] value;

    public static byte[] getReal_time() {
        // Each query builder stores the same value here as its command byte.
        HomeFragment.backType = 0x01;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x01;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getOver_time() {
        HomeFragment.backType = 0x02;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x02;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getRead_record_data() {
        HomeFragment.backType = 0x03;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x03;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getStart_to_record() {
        HomeFragment.backType = 0x04;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x04;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getOver_to_record() {
        HomeFragment.backType = 0x05;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x05;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getClear_data() {
        HomeFragment.backType = 0x06;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x06;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getQuery_datanumber() {
        HomeFragment.backType = 0x07;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x07;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getQuery_record_time() {
        HomeFragment.backType = 0x08;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x08;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getQuery_area() {
        HomeFragment.backType = 0x09;
        value = new byte[4];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = 0x09;
        value[3] = 0x3B;
        return value;
    }

    public static byte[] getSet_unit(int windUnit, int temUnit, int airUnit) {
        // Unlike the query commands, the code stored here (0x52) differs from the command byte
        // written below (0x82).
        HomeFragment.backType = 0x52;
        value = new byte[7];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = (byte) 0x82;
        // Each unit selector is cast to a byte, so only its low 8 bits reach the frame.
        value[3] = (byte) windUnit;
        value[4] = (byte) temUnit;
        value[5] = (byte) airUnit;
        value[6] = 0x3B;
        return value;
    }

    // Record interval sent as four decimal digits
    public static byte[] getSet_record_time(int time) {
        HomeFragment.backType = 0x58;
        value = new byte[8];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = (byte) 0x88;
        // Splits time into thousands, hundreds, tens and ones, one per byte: 125 gives 0, 1, 2, 5.
        // Values of 10000 or more put a number above 9 in value[3], as 12345 gives 12.
        value[3] = (byte) (time / 1000);
        value[4] = (byte) (time % 1000 / 100);
        value[5] = (byte) (time % 100 / 10);
        value[6] = (byte) (time % 10);
        value[7] = 0x3B;
        return value;
    }

    // Area sent as up to four right-aligned digits followed by the number of decimal places
    public static byte[] getSet_area(String s) {
        HomeFragment.backType = 0x59;
        value = new byte[9];
        value[0] = 0x57;
        value[1] = 0x48;
        value[2] = (byte) 0x89;
        String digits;
        // Only the first separator kind found is stripped, checked in the order dot, comma, space,
        // so "1.2" becomes "12".
        if (s.contains(".")) {
            digits = s.replace(".", "");
        } else if (s.contains(",")) {
            digits = s.replace(",", "");
        } else if (s.contains(" ")) {
            digits = s.replace(" ", "");
        } else {
            digits = s;
        }
        // Digits are right-aligned in value[3..6], so "125" fills 0, 1, 2, 5. An empty string or
        // one longer than four matches no case, and those bytes stay zero from allocation.
        // Byte.parseByte throws NumberFormatException on any non-digit left behind.
        switch (digits.length()) {
            case 1:
                value[3] = 0x00;
                value[4] = 0x00;
                value[5] = 0x00;
                value[6] = Byte.parseByte(digits.substring(0, 1));
                break;
            case 2:
                value[3] = 0x00;
                value[4] = 0x00;
                value[5] = Byte.parseByte(digits.substring(0, 1));
                value[6] = Byte.parseByte(digits.substring(1, 2));
                break;
            case 3:
                value[3] = 0x00;
                value[4] = Byte.parseByte(digits.substring(0, 1));
                value[5] = Byte.parseByte(digits.substring(1, 2));
                value[6] = Byte.parseByte(digits.substring(2, 3));
                break;
            case 4:
                value[3] = Byte.parseByte(digits.substring(0, 1));
                value[4] = Byte.parseByte(digits.substring(1, 2));
                value[5] = Byte.parseByte(digits.substring(2, 3));
                value[6] = Byte.parseByte(digits.substring(3, 4));
                break;
            default:
                break;
        }
        // The decimal places are the characters after the first separator. For "12.5" that is
        // length 4, dot at index 2, so 4 - 2 - 1 = 1. With no separator the count is 0.
        if (s.contains(".")) {
            value[7] = (byte) (s.length() - s.indexOf(".") - 1);
        } else if (s.contains(",")) {
            value[7] = (byte) (s.length() - s.indexOf(",") - 1);
        } else if (s.contains(" ")) {
            value[7] = (byte) (s.length() - s.indexOf(" ") - 1);
        } else {
            value[7] = 0;
        }
        value[8] = 0x3B;
        return value;
    }
}
