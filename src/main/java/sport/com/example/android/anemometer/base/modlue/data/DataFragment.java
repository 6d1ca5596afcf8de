/*
 * Shows the stored measurement documents in a list and lets the user open one or select several
 * for deletion. Each load goes through the presenter's getData, which calls back into backData
 * synchronously, so documentData and a new adapter are in place as soon as the call returns. A
 * long press enters selection mode: isShow and rootViewShow turn on, every item gets its show
 * flag, and showMenu wires the select-all, deselect-all, delete and cancel buttons. Checked items
 * are collected in selectedList; delete removes them from the database and from documentData, and
 * cancel or a confirmed delete resets the flags. A pull to refresh, a com.updata broadcast, or
 * resuming the fragment reloads the list.
 */
package sport.com.example.android.anemometer.base.modlue.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.adapter.AnemoFileListAdapter;
import sport.com.example.android.anemometer.base.bean.DocumentData;
import sport.com.example.android.anemometer.base.common.BaseFragment;
import sport.com.example.android.anemometer.base.modlue.ShowActivity;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;
import sport.com.example.android.anemometer.base.widget.CustomProgressDialog;
import sport.com.example.android.anemometer.databinding.FragmentDataBinding;

import static android.content.ContentValues.TAG;

/**
 * The fragment is its own listener for list clicks, long clicks, check changes and refresh, so all
 * selection state lives in its fields.
 */
public class DataFragment extends BaseFragment<DataPresent, FragmentDataBinding> implements DataContract.IDataView, AnemoFileListAdapter.OnShowItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_data;
    }

    @Override
    protected DataPresent getPresenter() {
        // A new presenter bound to this fragment is built on every call, so each
        // getPresenter().getData(...) below runs on a fresh DataPresent rather than a shared one.
        return new DataPresent(this);
    }

    @Override
    protected void initView() {
        init();
    }

    @Override
    public void showViewLoading() {

    }

    /**
     * 加载动画
     */
    public static CustomProgressDialog progressDialog;

//隐藏选择图标
    public static boolean isShow = false;

    /**
     * Rows currently shown; this same list object is passed to the adapter in backData, and the
     * selection and delete handlers change it in place before notifying the adapter.
     */
    public List<DocumentData> documentData;
    /**
     * Replaced on every load by backData. Code that dereferences it must run after a load.
     */
    public AnemoFileListAdapter adapter;

    /**
     * Documents checked in selection mode; onShowItemClick and select-all fill it, and it is
     * emptied whenever selection mode is entered or left.
     */
    private List<DocumentData> selectedList;
    private TimerTask task;
    private Timer timer;
    /**
     * Menu view that restoreView detaches from rootView when it is set, then resets to null.
     */
    private LinearLayout openView;
    private LinearLayout rootView;
    /**
     * True while the selection bar is showing; onItemLongClick checks it so a second long press
     * neither rebuilds the menu nor clears the current selection.
     */
    public boolean rootViewShow;


    /**
     * Resets the selection state, loads the list and registers the list, refresh and toolbar
     * listeners; initView calls it.
     */
    public void init() {
        mBinding.dataToolbar.toobarSave.setText(getResources().getString(R.string.splash));
        // This call must come before adapter is used further down, because the presenter calls
        // backData synchronously and that is where the adapter is created.
        getPresenter().getData(mContext);
        // rootView is looked up in the host activity's layout by the id add, not in the fragment's
        // binding; restoreView removes openView from it.
        rootView = mContext.findViewById(R.id.add);
        Log.e(TAG, "initView: " + rootView);
        rootViewShow = false;
        isShow = false;

        mBinding.dataToolbar.homeBtnLcs.setVisibility(View.GONE);
        mBinding.dataToolbar.toobarSave.setVisibility(View.GONE);
        selectedList = new ArrayList<>();
        mBinding.swiper.setOnRefreshListener(this);
        adapter.setOnShowItemClickListener(this);
        mBinding.dataList.setOnItemClickListener(this);
        mBinding.dataList.setOnItemLongClickListener(this);
        mBinding.quanxuan.setVisibility(View.GONE);
        mBinding.dataToolbar.toobarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick:87 ");
                getPresenter().getData(mContext);
                // getData has already set a new adapter through backData, so this sets that same
                // adapter on the list a second time.
                mBinding.dataList.setAdapter(adapter);
            }
        });
    }

    /**
     * Called from DataPresent.getData with a freshly built list of new DocumentData objects, so
     * check and show flags from before the load are gone along with the old adapter.
     */
    @Override
    public void backData(List<DocumentData> documentData) {
        this.documentData = documentData;
        adapter = new AnemoFileListAdapter(mContext, this.documentData);
        mBinding.dataList.setAdapter(adapter);
    }

    /**
     * Attaches handlers to the four buttons of the selection bar; it runs each time selection mode
     * is entered, replacing the earlier listeners.
     */
    private void showMenu() {
        Button selectAll = mBinding.selectAll;
        Button deselectAll = mBinding.deselectAll;
        Button delButton = mBinding.delButton;
        Button cancelButton = mBinding.cancelButton;

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a document from appearing twice: with two of three already
                // selected, the list ends with exactly three entries, not five.
                selectedList.clear();
                for (DocumentData mc : documentData) {
                    if (!mc.isChecked()) {
                        mc.setChecked(true);
                    }
                    selectedList.add(mc);
                }
                adapter.notifyDataSetChanged();
            }
        });

        deselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DocumentData mc : documentData) {//点击需要把以选择的清空
                    mc.setChecked(false);
                    selectedList.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a toast appears; otherwise deletion waits for the
                // user to confirm in the dialog, and the No button only dismisses it.
                if (selectedList != null && selectedList.size() > 0) {
                    new AlertDialog.Builder(mContext).setMessage(getResources().getString(R.string.cleardata)).setNegativeButton(
                            getResources().getString(R.string.No), null).setPositiveButton(
                            getResources().getString(R.string.Yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    rootViewShow = false;
                                    mBinding.quanxuan.setVisibility(View.GONE);
                                    // Each selected document is deleted from both tables by its
                                    // id, with its own service opened and closed per item, then
                                    // removed from the in-memory list so the adapter stops showing
                                    // it.
                                    for (DocumentData mc : selectedList) {
                                        AnemoService ds = new AnemoService(mContext);
                                        ds.deleteMeterdata(mc.getId());
                                        ds.deleteDocument(mc.getId());
                                        ds.closeDatabase();
                                        documentData.remove(mc);
                                    }
                                    selectedList.clear();
                                    // Flags are cleared, the adapter redrawn and selection mode
                                    // left only inside this branch, that is, while isShow is still
                                    // true.
                                    if (isShow) {
                                        selectedList.clear();
                                        for (DocumentData mc : documentData) {
                                            mc.setChecked(false);
                                            mc.setShow(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                        isShow = false;
                                        restoreView();
                                    }
                                }
                            }).setTitle(getResources().getString(R.string.PromptMessage)).show();
                } else {
                    Toast.makeText(mContext, "请选择条目", Toast.LENGTH_SHORT).show();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless selection mode is active; otherwise it hides the bar,
                // empties the selection and clears every item's check and show flags so the list
                // returns to normal display.
                if (isShow) {
                    mBinding.quanxuan.setVisibility(View.GONE);
                    selectedList.clear();
                    rootViewShow = false;
                    for (DocumentData mc : documentData) {
                        mc.setChecked(false);
                        mc.setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                    isShow = false;
                    restoreView();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap only flips the item's checked flag and redraws; outside it, the
        // tapped document's fields go to ShowActivity.
        if (isShow) {
            DocumentData mc = documentData.get(position);
            if (mc.isChecked()) {
                mc.setChecked(false);
            } else {
                mc.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            Log.d("select", "" + selectedList.size());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("file_title", documentData.get(position).getFile_title());
            bundle.putString("file_time", documentData.get(position).getFile_time());
            bundle.putString("file_type", documentData.get(position).getFile_type());
            bundle.putString("remarks", documentData.get(position).getFile_remarks());
            bundle.putString("tem_unit", documentData.get(position).getTem_unit());
            bundle.putString("area_unit", documentData.get(position).getAirvolume_unit());
            bundle.putString("wind_unit", documentData.get(position).getWind_unit());
            // did carries the document's database id, the same id that deletion passes to
            // AnemoService.
            bundle.putInt("did", documentData.get(position).getId());
            Intent intent = new Intent(mContext, ShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the first long press enters selection mode; while rootViewShow is true, later long
        // presses are consumed with no effect.
        if (!rootViewShow) {
            mBinding.quanxuan.setVisibility(View.VISIBLE);
            showMenu();
            //显示地下两按钮 、可进行多选
            adapter.setOnShowItemClickListener(this);
            isShow = true;
            rootViewShow = true;
            selectedList.clear();
            for (DocumentData mc : documentData) {
                // Marks every row as shown in selection mode before the adapter redraws.
                mc.setShow(isShow);
            }
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so the item click handler does not fire for the
        // same gesture.
        return true;
    }

    /**恢复页面的菜单**/
    private void restoreView() {
        // A null openView makes this a no-op, so after the first call, repeated calls change
        // nothing.
        if (openView != null) {
            rootViewShow = false;
            rootView.removeView(openView);
            openView = null;
        }
    }

    @Override
    public void onShowItemClick(DocumentData mc) {
        // Adds only when checked and absent and removes only when unchecked and present, so two
        // calls for the same checked item leave a single entry, and an unchecked item that was
        // never added changes nothing.
        if (mc.isChecked() && !selectedList.contains(mc)) {
            selectedList.add(mc);
        } else if (!mc.isChecked() && selectedList.contains(mc)) {
            selectedList.remove(mc);
        }
    }

    /**
     * Registered in onAttach for the com.updata action; each broadcast reloads the list, resets
     * the selection state and stops the refresh indicator.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            mBinding.dataToolbar.toobarSave.setText(getResources().getString(R.string.splash));
            getPresenter().getData(mContext);
            rootView = mContext.findViewById(R.id.add);
            Log.e(TAG, "initView: " + rootView);
            rootViewShow = false;
            isShow = false;
            selectedList = new ArrayList<>();
            mBinding.quanxuan.setVisibility(View.GONE);

            mBinding.dataToolbar.toobarSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick:87 ");
                    getPresenter().getData(mContext);
                    mBinding.dataList.setAdapter(adapter);
                }
            });

            mBinding.swiper.setRefreshing(false);
        }
    };

    @Override
    public void showViewError(Throwable e) {

    }

    /**
     * Pull-to-refresh handler: getData replaces the adapter through backData, so the check
     * listener is attached again to the new adapter before the spinner is stopped.
     */
    @Override
    public void onRefresh() {
        mBinding.dataToolbar.toobarSave.setText(getResources().getString(R.string.splash));
        getPresenter().getData(mContext);
        rootView = mContext.findViewById(R.id.add);
        Log.e(TAG, "initView: " + rootView);
        rootViewShow = false;
        isShow = false;
        selectedList = new ArrayList<>();
        mBinding.swiper.setOnRefreshListener(this);
        adapter.setOnShowItemClickListener(this);
        mBinding.dataList.setOnItemClickListener(this);
        mBinding.dataList.setOnItemLongClickListener(this);
        mBinding.quanxuan.setVisibility(View.GONE);

        mBinding.dataToolbar.toobarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick:87 ");
                getPresenter().getData(mContext);
                mBinding.dataList.setAdapter(adapter);
            }
        });

        mBinding.swiper.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: 444444444444444");
        // Reloads each time the fragment resumes, so documents saved while it was hidden show up
        // on return.
        getPresenter().getData(mContext);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.updata");
        // Registered on mContext here and unregistered in onDetach, so the receiver only gets
        // broadcasts while the fragment is attached.
        mContext.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext.unregisterReceiver(receiver);
    }
}
