/*
 * Callbacks a view offers to show a loading state or an error.
 */
package sport.com.example.android.anemometer.base.base;

public interface IRBaseView {
  void showViewLoading();
  void showViewError(Throwable t);
}
