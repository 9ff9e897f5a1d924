/*
 * Feeds a list to an AdapterView. getView obtains a recycled or newly inflated row through
 * ViewHolder.get, and then hands the holder, the item and the position to the subclass's convert
 * to fill it.
 */
package com.sh.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行加载 layoutId，由子类在 convert 中填充。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        // A null list becomes an empty list, so getCount never dereferences null. A non-null list
        // is kept by reference.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Relies on convertView having been created by this same adapter, so the tag holds a
        // matching ViewHolder.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
