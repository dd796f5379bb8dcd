/*
 * Binds personal-center menu entries to rows of the eltator_list_item_home_menu layout. One row is
 * marked through the row view's selected state.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.View;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * 个人中心菜单（图标 + 名称），选中项高亮
 */
public class MenuAdapter extends CommonAdapter<PersonalCenterConfig.Data.UiConfig> {
    /**
     * -1 means no row is selected; the index is not shifted when setData replaces the list.
     */
    private int selectedPosition = -1;

    public MenuAdapter(Context context, List<PersonalCenterConfig.Data.UiConfig> data) {
        super(context, TwUtils.addRInfo(context, "layout", "eltator_list_item_home_menu"));
        setDatas(data);
    }

    public void setData(List<PersonalCenterConfig.Data.UiConfig> data) {
        setDatas(data);
    }

    public List<PersonalCenterConfig.Data.UiConfig> getData() {
        return mDatas;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void convert(ViewHolder holder, PersonalCenterConfig.Data.UiConfig item, int position, View convertView) {
        // Both view ids are looked up by name on every bind, each through a getIdentifier call.
        holder.setText(TwUtils.addRInfo(mContext, "id", "eltator_tv_title"), item.getLabel());
        holder.setImageUrl(TwUtils.addRInfo(mContext, "id", "eltator_iv_icon"), item.getIcon());
        // Every bound row is either set or cleared, so recycled views do not keep a stale
        // highlight.
        convertView.setSelected(position == selectedPosition);
    }
}
