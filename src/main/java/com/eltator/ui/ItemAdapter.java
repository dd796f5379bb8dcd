package com.eltator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器，子类在 convert 中填充一行
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public ItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(ItemViewHolder holder, T item, int position, View convertView);

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new ItemViewHolder(convertView));
        }
        convert((ItemViewHolder) convertView.getTag(), getItem(position), position, convertView);
        return convertView;
    }
}
