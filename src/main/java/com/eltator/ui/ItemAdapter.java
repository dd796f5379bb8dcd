/*
 * Narrows CommonAdapter's row binding to ItemViewHolder, so subclasses get its extra setters
 * without casting.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.View;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器，子类在 convert 中填充一行
 */
public abstract class ItemAdapter<T> extends CommonAdapter<T> {

    public ItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public abstract void convert(ItemViewHolder holder, T item, int position, View convertView);

    @Override
    public void convert(ViewHolder holder, T item, int position, View convertView) {
        // The cast holds as long as CommonAdapter creates its holders through createViewHolder
        // below, which returns ItemViewHolder.
        convert((ItemViewHolder) holder, item, position, convertView);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ItemViewHolder(convertView);
    }

    public void setData(List<T> list) {
        setDatas(list);
    }
}
