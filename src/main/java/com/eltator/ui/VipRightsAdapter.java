/*
 * Feeds a grid of VIP rights items to an AdapterView. Each cell shows an icon loaded through
 * Glide, a title, and a status line: an unlocked label when the status is true, otherwise the
 * item's own text. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class VipRightsAdapter extends BaseAdapter {
    private Context context;
    private List<VipRightsBean.Data> data;

    public VipRightsAdapter(Context context, List<VipRightsBean.Data> responseBean) {
        this.context = context;
        this.data = responseBean;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies observers so the grid
     * redraws.
     */
    public void setData(List<VipRightsBean.Data> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated and its views are looked up only when there is no recycled view.
        // Recycled views reuse the holder saved in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_grid_item_vip_rights"), parent, false);
            holder.icon = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_iv_icon"));
            holder.title = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_title"));
            holder.status = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_status"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(data.get(position).getTitle());
        // The status is compared as the string "true", so any other value, including null, shows
        // the item's text instead.
        if ("true".equals(data.get(position).getStatus())) {
            holder.status.setText("已解锁");
        } else {
            holder.status.setText(data.get(position).getText());
        }
        // Glide is called for every bind, including recycled cells, so each cell's icon is
        // reloaded for the current position.
        Glide.with(context).load(data.get(position).getIcon()).into(holder.icon);

        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView status;

    }

    public List<VipRightsBean.Data> getData() {
        return data;
    }
}
