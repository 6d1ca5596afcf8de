/*
 * Pairs the data screen's presenter, which loads documents from a Context, with the view that
 * receives the loaded list through backData.
 */
package sport.com.example.android.anemometer.base.modlue.data;

import android.content.Context;

import java.util.List;

import sport.com.example.android.anemometer.base.base.IRBaseView;
import sport.com.example.android.anemometer.base.bean.DocumentData;

/**
 * 数据测量模块
 */

public class DataContract {

    public interface IDataPresent {

        void getData(Context context);
    }

    public interface IDataView extends IRBaseView {

        void backData(List<DocumentData> list);

    }
}
