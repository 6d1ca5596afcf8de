/*
 * Shows a two-tab screen whose tabs are tied to a ViewPager. onCreate first builds the title and
 * fragment lists, then hands them to a DialogSaveAdapter, which backs the pager. The TabLayout is
 * bound to that pager and also listens for tab selection itself. Selecting a tab moves the pager
 * to the page at the same position.
 */
package sport.com.example.android.anemometer.base.modlue;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.adapter.DialogSaveAdapter;

public class LCSActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout mTablayout;
    private Context mContext;
    private List<Fragment> mData;
    private List<String> mTitle;
    private DialogSaveAdapter dialogSaveAdapter;
    private ViewPager mViewPager;
    private Fragment baseFragment;
    private FragmentManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcs);
        mTablayout = findViewById(R.id.tl_save);
        mViewPager = findViewById(R.id.vp_save);
        // Both lists must exist before the adapter is built, since its constructor receives them
        // directly.
        initListTabTitle();
        initListFragment();
        dialogSaveAdapter = new DialogSaveAdapter(getSupportFragmentManager(), mData, mTitle);
        // Keeps up to two pages on each side of the current one alive rather than destroying them
        // when they scroll off screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(dialogSaveAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        // Registered after setupWithViewPager so this activity receives the selection callbacks
        // and turns tab positions into pager moves.
        mTablayout.setOnTabSelectedListener(this);
    }

    /**
     * Starts with an empty fragment list; the adapter reads whatever this list holds.
     */
    public void initListFragment() {
        mData = new ArrayList<>();
    }

    /**
     * Tab titles come from string resources, in the order auto save then manual save.
     */
    public void initListTabTitle() {
        mTitle = new ArrayList<>();
        mTitle.add(getResources().getString(R.string.auto_save));
        mTitle.add(getResources().getString(R.string.Manual_save));
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
