/*
 * Lifecycle callbacks every presenter implements: onDestory and onStop, neither taking arguments.
 */
package sport.com.example.android.anemometer.base.base;

public interface IRBasePresenter {

  void onDestory();

  void onStop();
}
