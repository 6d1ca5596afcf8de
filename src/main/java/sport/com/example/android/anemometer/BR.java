/*
 * Binding id constants; only _all, id 0, is defined here.
 */
package sport.com.example.android.anemometer;

public class BR {
  public static final int _all = 0;
}
