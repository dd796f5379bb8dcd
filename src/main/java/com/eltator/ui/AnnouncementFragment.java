/*
 * Shows a list of announcements, each row with a title and a push time, and opens a web page
 * fragment for the entry that is tapped. onCreateView inflates the layout and builds the list only
 * once, keeping the root view in a field. It then asks the view model to load announcements on
 * every call. showAnnouncements puts a result into the adapter and shows or hides the empty-state
 * text. A tap replaces this fragment's container with a WebPageFragment that receives either the
 * item's url or its content, and the transaction is put on the back stack.
 */
package com.eltator.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.utils.TwUtils;

public class AnnouncementFragment extends AbsFragmentController<AnnouncementViewModel> {

    public static final String TAG = "AnnouncementFragment";

    private View rootView;
    private ListView listView;
    private TextView emptyView;
    private ItemAdapter<AnnouncementListBean.Data> adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The cached root view lets a return from the back stack reuse the same views and adapter,
        // while the load below still runs each time and refreshes the list.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_announcement"), container, false);
            listView = (ListView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view_announcement"));
            emptyView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_nodata_tips"));
            setupList();
        }
        viewModel.loadAnnouncements();
        return rootView;
    }

    private void setupList() {
        // The row binder writes only the title and push time into the row layout; the position and
        // view arguments are not used.
        adapter = new ItemAdapter<AnnouncementListBean.Data>(getActivity(), TwUtils.addRInfo(getActivity(), "layout", "eltator_list_item_announcement")) {
            @Override
            public void convert(ItemViewHolder holder, AnnouncementListBean.Data data, int i, View view) {
                holder.setText(TwUtils.addRInfo(AnnouncementFragment.this.getActivity(), "id", "eltator_tv_title"), data.getTitle());
                holder.setText(TwUtils.addRInfo(AnnouncementFragment.this.getActivity(), "id", "eltator_tv_date"), data.getPushTime());
            }
        };
        listView.setDivider(new ColorDrawable(Color.parseColor("#2E372D")));
        // Converts 1 dp to pixels for the screen density, and the int cast truncates: at density
        // 1.5 this gives 1.5, so the divider is 1 px high.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, AnnouncementFragment.this.getResources().getDisplayMetrics()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                AnnouncementListBean.Data data = (AnnouncementListBean.Data) adapter.getItem(pos);

                // The detail page replaces whatever occupies this fragment's parent view group, so
                // that parent must have an id.
                ViewGroup root = (ViewGroup) getView().getParent();

                AbsFragmentController announcementDetailFragment = new WebPageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "公告详情");

                // A non-empty url wins, and the content is passed under html_content only when url
                // is null or empty, so the detail page gets exactly one of the two keys.
                String url = data.getUrl();
                if (TextUtils.isEmpty(url)) {
                    String content = data.getContent();
                    bundle.putString("html_content", content);
                } else {
                    bundle.putString("url",url);
                }
                announcementDetailFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the switch happen even after state was saved, and
                // the back stack entry lets the back key return to this list.
                getFragmentManager().beginTransaction()
                        .replace(root.getId(), announcementDetailFragment)
                        .addToBackStack("ChildPageWebViewFragment")
                        .commitAllowingStateLoss();
            }
        });
    }

    public void showAnnouncements(AnnouncementListBean announcementListBean) {
        // This must run after onCreateView, which creates the adapter and empty view, and it needs
        // a non-null data list for the size check.
        adapter.setData(announcementListBean.getData());
        if (announcementListBean.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AnnouncementViewModel provide() {
        // The view model is built with this fragment as its argument.
        return new AnnouncementViewModel(this);
    }
}
