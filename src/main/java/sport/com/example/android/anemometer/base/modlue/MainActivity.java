/*
 * Hosts the app's three main fragments (setting, home, data) behind a bottom navigation bar, with
 * home shown first. On start it requests storage and location permissions, binds the layout and
 * builds the fragment list. It then wires the bar to showFragment and writes default unit settings
 * into the "AnemoMeter" preferences. A denied first permission closes the activity. Pressing back
 * once shows a toast. Pressing it again within two seconds tears down the shared Bluetooth
 * connection state held statically on HomeFragment. onDestroy closes the Bluetooth GATT link.
 */
package sport.com.example.android.anemometer.base.modlue;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

import java.util.ArrayList;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.base.RBaseFragment;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.common.BaseActivity;
import sport.com.example.android.anemometer.base.modlue.data.DataFragment;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.modlue.setting.SettingFragment;
import sport.com.example.android.anemometer.base.utils.ToastUtils;
import sport.com.example.android.anemometer.databinding.ActivityMainBinding;

public class MainActivity extends BaseActivity<MainPresent, ActivityMainBinding> implements
        MainContract.IMainView {

    /**
     * Indexed by bottom-bar position: 0 setting, 1 home, 2 data.
     */
    private ArrayList<RBaseFragment> mFragmentlist;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setContentView(getLayoutID());
        addStorageAndLocationPermissions();
        // DataBindingUtil.setContentView inflates the layout again and replaces the view set two
        // lines above, so mBinding refers to the views actually on screen.
        mBinding = DataBindingUtil.setContentView(mContext, getLayoutID());
        initThemeAttrs();
        initFragment();
        initBnb();
        // Each default is written only when its key is absent, so values the user already chose
        // survive every restart.
        sp = getSharedPreferences("AnemoMeter", MODE_PRIVATE);
        editor = sp.edit();
        if (sp.getString("wind_unit", null) == null) {
            editor.putString("wind_unit", "m/s");
            editor.commit();
        }
        if (sp.getString("tem_unit", null) == null) {
            editor.putString("tem_unit", "℃");
            editor.commit();
        }
        if (sp.getString("area_unit", null) == null) {
            editor.putString("area_unit", "CMM");
            editor.commit();
        }
        if (sp.getString("interval_num", null) == null) {
            editor.putString("interval_num", "1");
            editor.commit();
        }
        // The presence of area_num_unit alone decides whether both area_num_mm and area_num_unit
        // are seeded.
        if (sp.getString("area_num_unit", null) == null) {
            editor.putFloat("area_num_mm", 1f);
            editor.putString("area_num_unit", "m²");
            editor.commit();
        }
    }

    @Override
    protected MainPresent getPresenter() {
        return new MainPresent(this);
    }

    /**
     * The list order must match the item order in initBnb, because the tab listener uses the tab
     * position directly as a list index.
     */
    private void initFragment() {
        DataFragment dataFragment = new DataFragment();
        HomeFragment homeFragment = new HomeFragment();
        SettingFragment settingFragment = new SettingFragment();
        mFragmentlist = new ArrayList<>();
        mFragmentlist.add(settingFragment);
        mFragmentlist.add(homeFragment);
        mFragmentlist.add(dataFragment);
        // Home is at index 1, which matches setFirstSelectedPosition(1) in initBnb.
        showFragment(homeFragment, 1);
    }

    private void initBnb() {
        mBinding.bnbMain
                .addItem(new BottomNavigationItem(R.drawable.ic_book_white_24dp, R.string.setting)
                        .setActiveColorResource(R.color.blueLight))
                .addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, R.string.home)
                        .setActiveColorResource(R.color.blueLight))
                .addItem(new BottomNavigationItem(R.drawable.ic_tv_white_24dp, R.string.data)
                        .setActiveColorResource(R.color.blueLight))
                .setMode(BottomNavigationBar.MODE_SHIFTING)
                .setFirstSelectedPosition(1)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .initialise();
        mBinding.bnbMain.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // position is 0 to 2, matching the three items added above and the three list
                // entries.
                showFragment(mFragmentlist.get(position), position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    /**
     * Requests only coarse location. It shows a toast first when the system reports that a
     * rationale should be given.
     */
    private void addPermissin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("TAG", "addPermissin:111 ");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "addPermissin: ");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
    }

    /**
     * Requests the storage and location groups separately on Android 6.0 and later, both with
     * request code 1. Location asks for coarse and fine together.
     */
    private void addStorageAndLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int setFragmentContainerResId() {
        return R.id.fl_main_container;
    }

    @Override
    public void showViewLoading() {

    }

    @Override
    public void showViewError(Throwable e) {

    }

    /**
     * Only grantResults[0] is checked. If that entry is denied, the activity finishes. An empty
     * result array, for example after a cancelled dialog, leaves it running.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                finish();
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as outside the window.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first press at 10000 ms gives 10000 minus 0, which is more than 2000,
            // so the toast shows and exitTime becomes 10000. A second press at 11500 gives 1500,
            // which takes the exit branch.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //提示
                ToastUtils.showToast(mContext, getResources().getString(R.string.clikeagaintoexit));
                exitTime = System.currentTimeMillis();
                if (DataFragment.isShow) {
                    // Sends a "com.updata" broadcast when DataFragment reports that it is showing.
                    Intent intent = new Intent("com.updata");
                    mContext.sendBroadcast(intent);
                }
            } else {
                // The GATT link is closed and the timer and task are cancelled and cleared before
                // the default back handling runs. This stops the shared connection state from
                // outliving the screen.
                if (HomeFragment.isConnect) {
                    HomeFragment.isConnect = false;
                    APIBuletooth.getInstance(mContext).closeBluetoothGatt();
                    if (HomeFragment.task != null) {
                        HomeFragment.task.cancel();
                        HomeFragment.task = null;
                    }
                    if (HomeFragment.timer != null) {
                        HomeFragment.timer.cancel();
                        HomeFragment.timer = null;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        // Keys other than back are also reported as handled and are never passed to super.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GATT link is closed here as well, covering exits that do not go through the double
        // back press.
        APIBuletooth.getInstance(mContext).closeBluetoothGatt();

    }
}
