/*
 * Empty class: no fields, only a no-argument constructor that does nothing.
 */
package sport.com.example.android.anemometer;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
