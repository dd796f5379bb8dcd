/*
 * Base for list adapters that keep their own copy of the rows and bind each row through convert.
 * getView inflates the layout for a new row, or takes the holder back from a recycled row's tag.
 * It then passes convert the holder, the item, the position and the row view.
 */
package com.eltator.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一行一个 layoutId，子类在 convert 中填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private int layoutId;
    protected final List<T> mDatas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);

    public void setDatas(List<T> datas) {
        // The list is copied, so later changes to the caller's list show only after another
        // setDatas; null just empties it.
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 新一行的控件缓存，子类可换成自己的 ViewHolder */
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse relies on the tag the ViewHolder constructor sets. An override of createViewHolder
        // must return a holder built through that constructor, so the tag is in place.
        ViewHolder holder = convertView == null
                ? createViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        // convert gets the holder's row view, never the possibly null convertView argument.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }
}
