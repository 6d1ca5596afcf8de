/*
 * Exposes the Home layout's views to its fragment. These are the AirVolumeProgress and
 * DialProgress widgets, a LineChart, the ProgressBar rp_main_bft, three TextViews for unit, reset
 * and start-or-stop, and the included toolbar as a nested binding. All fields are final and set
 * once by the subclass.
 */
package sport.com.example.android.anemometer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import sport.com.example.android.anemometer.base.widget.AirVolumeProgress;
import sport.com.example.android.anemometer.base.widget.DialProgress;

/**
 * Binding of layout/fragment_home: the views the code uses, by id (what the data-binding compiler
 * would generate).
 */
public abstract class FragmentHomeBinding extends LayoutBinding {
    public final AirVolumeProgress airVolume;
    public final LineChart chart;
    public final DialProgress dialProgressBar;
    public final TextView homeBtnUnit;
    public final TextView homeTextReset;
    /**
     * The tests tap this view by its id in two states: when not connected, to open the device
     * list, and once connected, to start taking readings.
     */
    public final TextView homeTextStartorstop;
    public final ProgressBar rpMainBft;
    /**
     * The tests reach the Home save action through this binding's toobarSave view.
     */
    public final ToolbarBinding toolbar;

    protected FragmentHomeBinding(DataBindingComponent bindingComponent, View root, AirVolumeProgress airVolume, LineChart chart, DialProgress dialProgressBar, TextView homeBtnUnit, TextView homeTextReset, TextView homeTextStartorstop, ProgressBar rpMainBft, ToolbarBinding toolbar) {
        super(bindingComponent, root);
        this.airVolume = airVolume;
        this.chart = chart;
        this.dialProgressBar = dialProgressBar;
        this.homeBtnUnit = homeBtnUnit;
        this.homeTextReset = homeTextReset;
        this.homeTextStartorstop = homeTextStartorstop;
        this.rpMainBft = rpMainBft;
        this.toolbar = toolbar;
    }

    public static FragmentHomeBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
