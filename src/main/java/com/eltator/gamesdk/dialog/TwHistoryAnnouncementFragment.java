package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * Displays a list for history announcements inside a fragment. It uses the same pattern as the
 * gift list: the layout is inflated once and detached from any old parent before being returned.
 * Each onCreateView builds a new CommonAdapter<String> on the row layout and attaches it. The
 * adapter's convert method binds nothing to the row views, and no data is given to the adapter
 * here.
 */
public class TwHistoryAnnouncementFragment extends Fragment {

    private Context mContext;

    private View mConvertView;

    private ListView eltator_lv_history_announcement;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the same view tree if the fragment's view is created again.
        if (mConvertView == null)
            mConvertView = inflater.inflate(TwUtils.addRInfo("layout", "eltator_fragment_history_announce"), null);
        // Detaching avoids IllegalStateException when the framework adds a view that still has a
        // parent.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null)
            parent.removeView(mConvertView);
        initView();
        return mConvertView;
    }

    private void initView() {
        eltator_lv_history_announcement = mConvertView.findViewById(TwUtils.addRInfo("id", "eltator_lv_history_announcement"));
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, TwUtils.addRInfo("layout", "eltator_item_history_announcement")) {
            @Override
            public void convert(ViewHolder holder, String item, int position, View convertView) {

            }
        };

        eltator_lv_history_announcement.setAdapter(adapter);
    }
}
