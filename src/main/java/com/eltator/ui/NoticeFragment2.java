/*
 * Shows a list of notices in a fragment. The notice data is not fetched here: it arrives as a
 * NoticeBean posted on EventBus and replaces the adapter's data. Each row is coloured by its read
 * flag. Tapping a row opens TwCommonWebActivity with the item's URL and posts a "notice_read"
 * request; when that request succeeds, a RedPointShowEvent is posted and the list is redrawn. The
 * EventBus subscription lasts from onCreateView to onDestroyView, and a one-shot global-layout
 * listener sends an interval log report once the fragment is visible.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.eventbus.event.RedPointShowEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

public class NoticeFragment2 extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set by whichever onAttach overload the platform calls. Used to build the adapter and to
     * start the web activity.
     */
    private Context context;
    /**
     * Kept across view recreation, so the same inflated layout is reused instead of being inflated
     * again.
     */
    private View rootView;
    private ListView listView;
    private ItemAdapter<NoticeBean.DataBean> adapter;
    private final int statusLoaded = 1;
    private final int statusIdle = 0;

    /**
     * Both onAttach overloads store the host, so context is set whether the platform calls the
     * Context or the Activity version.
     */
    @Override
    public void onAttach(Context act) {
        super.onAttach(act);
        this.context = act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so onEventMainThread only receives
        // NoticeBean posts while the view exists.
        EventBus.getDefault().register(this);
        // The layout is inflated with a null parent and reused.
        if (rootView == null) {
            //防止重复调用需要判断
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_notice_list"), null);
        }
        // A reused rootView may still be attached to the previous container. It must be detached,
        // or adding it to the new container fails because the child already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every view creation, building a fresh adapter and click listener for the reused
        // ListView.
        initListView();

        // Until onGlobalLayout removes it, this fires on every layout pass. It is added again on
        // each onCreateView.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * removeOnGlobalLayoutListener exists only from JELLY_BEAN onward, hence the API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Layout passes that happen while the fragment is hidden are ignored. The report is sent
        // on the first visible pass, and the listener then removes itself so the report is not
        // repeated.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("500");
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // Resource ids are resolved at runtime by type and name through TwUtils.addRInfo rather
        // than generated R constants.
        listView = (ListView) rootView.findViewById(TwUtils.addRInfo("id", "listView"));
        if (listView != null) {
            listView.setBackgroundColor(0xffffffff);
            // The cache colour hint matches the background colour, so ListView's scrolling cache
            // draws with the same colour.
            listView.setCacheColorHint(0xffffffff);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
        }

        adapter = new ItemAdapter<NoticeBean.DataBean>(context, TwUtils.addRInfo("layout", "eltator_item_notice")) {
            @Override
            public void convert(ItemViewHolder holder, NoticeBean.DataBean showModel, int position, View convertView) {
                //加载业务数据
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_time"), showModel.getTdate());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_title"), showModel.getTitle());
                // Read flag 0 and 1 each set their own text colour on both fields. Any other value
                // sets no colour in this call.
                if (showModel.getRead() == 0) {
                    Log.i("eltator", "第" + position + "条消息未读");
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_time"), 0xffff9a17);
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_title"), 0xffff9a17);
                } else if (showModel.getRead() == 1) {
                    Log.i("eltator", "第" + position + "条消息已读");
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_time"), 0xff616161);
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_title"), 0xff616161);
                }
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the clicked list's own adapter at the tapped position.
                final NoticeBean.DataBean item = (NoticeBean.DataBean) parent.getAdapter().getItem(position);

                context.startActivity(new Intent(context, TwCommonWebActivity.class)
                        .putExtra("url", item.getURL()));

                // The read report is sent independently of opening the page: it carries the
                // session user name and the notice id, and a failure is only received by onError.
                TwHttpUtils.getInstance().postDATAS_URL()
                        .addDo("notice_read")
                        .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                        .addParams("notice_id", item.getNotice_id())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {

                            @Override
                            public void onNext(BaseData baseData) {
                                Log.i("eltator", "已读消息上报成功 : " + item.getNotice_id());
                                // Subscribers elsewhere receive this event through the default
                                // EventBus.
                                EventBus.getDefault().post(new RedPointShowEvent("0"));
                                // Only redraws rows. No local read flag is changed here, so row
                                // colours follow whatever the adapter's items currently hold.
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int code, String reason) {

                            }
                        });
            }
        });
    }

    /**
     * greenrobot EventBus delivers NoticeBean posts to this method on the main thread.
     * Registration and initListView run in the same main-thread call, so adapter exists before any
     * event can arrive. The new data replaces what the adapter held.
     */
    public void onEventMainThread(NoticeBean event) {
        if (event != null) {
            adapter.setData(event.getData());
        }
    }
}
