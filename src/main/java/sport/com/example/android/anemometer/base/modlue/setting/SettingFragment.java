/*
 * Shows the live readings held in HomeFragment.array as a list and keeps the list current by
 * polling. A SimpleAdapter binds each map's number, wind, tem, humidity and airvolume entries to
 * the matching text views of a row. A timer checks the list size every 50 ms. When the size
 * changes, it refreshes the adapter and jumps to the end. onDestroyView stops the timer.
 */
package sport.com.example.android.anemometer.base.modlue.setting;

import android.view.View;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.common.BaseFragment;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.widget.TitleDialog;
import sport.com.example.android.anemometer.databinding.FragmentSettingBinding;

public class SettingFragment extends BaseFragment<SettingPresent,FragmentSettingBinding> implements SettingContract.ISettingView, View.OnClickListener{
    public static List<HashMap<String, String>> array=new ArrayList<>();
    public SimpleAdapter adapter;
    public Timer timer;
    public TimerTask task;
    /**
     * Holds the row count seen at the last refresh. The timer compares against it to decide
     * whether to redraw.
     */
    public int arraysize;
    @Override
    protected SettingPresent getPresenter() {
        return new SettingPresent(this);
    }

    @Override
    protected void initView() {
        mBinding.toobarSaveSetting.toobarSave.setVisibility(View.GONE);
        mBinding.toobarSaveSetting.toobarSave.setOnClickListener(this);
        mBinding.dataList.setSelection(130);
        arraysize=HomeFragment.array.size();
        // The adapter is given HomeFragment.array itself, so rows added there show up once the
        // adapter is notified.
        adapter = new SimpleAdapter(mContext, HomeFragment.array,R.layout.setting_data_item,new String[]{"number","wind","tem","humidity",
        "airvolume"},new int[]{R.id.tv_number,R.id.tv_wind,R.id.tv_tem,R.id.tv_humidity,R.id.tv_air_volume});
        mBinding.dataList.setAdapter(adapter);
        //每50毫秒刷新一次最新的数据
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a change in size triggers a redraw, so a row edited in place stays
                        // stale until the count changes. Example: growing from 40 to 41 rows sets
                        // arraysize to 41 and selects position 41.
                        if (arraysize!=HomeFragment.array.size()){
                            arraysize=HomeFragment.array.size();
                            adapter.notifyDataSetChanged();
                            //刷新适配器
                            mBinding.dataList.setAdapter(adapter);
                            mBinding.dataList.deferNotifyDataSetChanged();
                            mBinding.dataList.setSelection(arraysize);
                        }
                    }
                });
            }
        };
        // The first check comes after 10 ms, then one every 50 ms. The checks run on the Timer's
        // own thread, which is why the work above is posted to the UI thread.
        timer.schedule(task, 10, 50);
        mBinding.toobarSaveSetting.homeBtnLcs.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView starts a new timer with each new view, so this view's timer stops with it.
        timer.cancel();
    }

    @Override
    public void showViewLoading() {

    }

    @Override
    public void showViewError(Throwable e) {

    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onClick(View v) {
        new TitleDialog(mContext).show();
    }

    @Override
    public void backToData(HashMap<String, String> stringStringHashMap) {

    }
}
