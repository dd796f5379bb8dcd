package com.eltator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.net.image.ImageLoader;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * 个人中心菜单（图标 + 名称），选中项高亮
 */
public class MenuAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalCenterConfig.Data.UiConfig> data;
    private int selectedPosition = -1;

    public MenuAdapter(Context context, List<PersonalCenterConfig.Data.UiConfig> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<PersonalCenterConfig.Data.UiConfig> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<PersonalCenterConfig.Data.UiConfig> getData() {
        return data;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_list_item_home_menu"), parent, false);
        }
        ImageView icon = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_iv_icon"));
        TextView title = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_title"));
        PersonalCenterConfig.Data.UiConfig item = data.get(position);
        title.setText(item.getLabel());
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(item.getIcon(), icon, true);
        convertView.setSelected(position == selectedPosition);
        return convertView;
    }
}
