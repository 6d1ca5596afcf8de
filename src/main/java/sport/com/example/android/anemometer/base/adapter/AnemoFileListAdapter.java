/*
 * Shows a list of DocumentData rows, each with an icon, title, time and an optional checkbox.
 * getView inflates fragment_data_list_item once per new row view and looks its child views up
 * again on every call, filling the shared fileHolder field for the row being bound. A checkbox
 * change writes the checked flag back into that row's DocumentData and passes the document to the
 * listener set by setOnShowItemClickListener.
 */
package sport.com.example.android.anemometer.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bean.DocumentData;

public class AnemoFileListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list object itself, so addData also appends
     * to the caller's list.
     */
    private List<DocumentData> documents = new ArrayList<>();
    Context context;
    private OnShowItemClickListener onShowItemClickListener;

    public void addData(DocumentData data) {
        documents.add(data);
        // Makes the ListView ask for its rows again so the new item appears.
        notifyDataSetChanged();
    }

    public AnemoFileListAdapter(Context context, List<DocumentData> documents) {
        super();
        this.context = context;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; it is not taken from DocumentData.getId().
        return position;
    }

    private DocumentData document;
    FileHolder fileHolder;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_data_list_item, null);
            fileHolder = new FileHolder();
            view.setTag(fileHolder);
        } else {
            view.getTag();
        }
        fileHolder.list_item_iv = view.findViewById(R.id.list_item_iv);
        fileHolder.list_item_tv_title = view.findViewById(R.id.list_item_tv_title);
        fileHolder.list_item_tv_time = view.findViewById(R.id.list_item_tv_time);
        fileHolder.list_item_cb = view.findViewById(R.id.list_item_cb);
        document = documents.get(position);

        // isShow controls only whether the checkbox is visible; its checked state is set below
        // either way.
        if (document.isShow()) {
            fileHolder.list_item_cb.setVisibility(View.VISIBLE);
        } else {
            fileHolder.list_item_cb.setVisibility(View.GONE);
        }
        fileHolder.list_item_iv.setImageResource(R.drawable.file_rel);
        fileHolder.list_item_tv_title.setText(documents.get(position).getFile_title());
        // Only the exact type "real" gets the file_rel icon; every other type gets file_stor.
        if (documents.get(position).getFile_type().equals("real")) {
            fileHolder.list_item_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_rel));
        } else {
            fileHolder.list_item_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_stor));
        }
        fileHolder.list_item_tv_time.setText(documents.get(position).getFile_time());

        // The listener must act on this row's document, not on the last one bound.
        final DocumentData rowDocument = document;
        fileHolder.list_item_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rowDocument.setChecked(true);

                } else {
                    rowDocument.setChecked(false);
                }
                onShowItemClickListener.onShowItemClick(rowDocument);
            }
        });
        // Runs after the listener is attached, so on a reused row view a state change fires that
        // listener for this row's document, writing back the value it already holds and calling
        // onShowItemClick.
        fileHolder.list_item_cb.setChecked(document.isChecked());
        return view;
    }

    public class FileHolder {
        public ImageView list_item_iv;
        public TextView list_item_tv_title;
        public TextView list_item_tv_time;
        public CheckBox list_item_cb;
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(DocumentData document);
    }
}
