/*
 * Adds typed setters over ViewHolder.getView. The cast target is inferred, so an id for the wrong
 * view type throws ClassCastException.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.adapter.ViewHolder;

/**
 * ItemAdapter 一行的控件缓存
 */
public class ItemViewHolder extends ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
    }

    public void setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they take no space in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void setImage(int id, int resId) {
        setImageResource(id, resId);
    }
}
