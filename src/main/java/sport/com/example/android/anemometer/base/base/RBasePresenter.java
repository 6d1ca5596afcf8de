/*
 * Base presenter keeping the view passed to its constructor in mView; both lifecycle callbacks do
 * nothing.
 */
package sport.com.example.android.anemometer.base.base;

public class RBasePresenter<T extends IRBaseView> implements IRBasePresenter {
  protected T mView;


  public RBasePresenter(T mView) {

    this.mView = mView;
  }


  @Override
  public void onDestory() {
  }

  @Override
  public void onStop() {

  }
}
