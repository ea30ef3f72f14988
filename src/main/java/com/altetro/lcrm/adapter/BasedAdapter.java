/*
 * Base list adapter that holds a context, its inflater and the backing item list, and leaves
 * getView to subclasses. Subclasses inflate rows through inflate and find child views through get,
 * which caches them in a SparseArray kept as the row's tag. Activity-start, string and resource
 * helpers all go through the stored context.
 */
package com.altetro.lcrm.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：BasedAdapter.java
 * 功   能：适配器基类   使用说明：
 * 根据返回的集合来创建本类子类
 */

public abstract class BasedAdapter extends BaseAdapter {
    /**
     * Public and shared: the list constructor and both setters keep the caller's list object
     * rather than copying it.
     */
    public List<Object> mList;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Consulted by getCount only when mList is null; it stays 0 until setCount is called.
     */
    private int mCount;

    public BasedAdapter(Context context, List<?> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mList = (List<Object>) list;
    }

    public BasedAdapter(Context context, Object[] obj) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<Object>();
        // A null or empty array leaves an empty list, so getCount returns 0.
        if (obj != null && obj.length > 0) {
            for (int i = 0; i < obj.length; i++) {
                mList.add(obj[i]);
            }
        }
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    /**
     * Unlike setList, this notifies the view so visible rows rebuild.
     */
    public void updateListView(List<?> list) {
        this.mList = (List<Object>) list;
        notifyDataSetChanged();
    }

    public void setList(List<?> list) {
        this.mList = (List<Object>) list;
    }

    /**
     * The first call for an id on a row runs findViewById and caches the result under that id;
     * later calls on the recycled row reuse it. A subclass must not store anything else as the
     * row's tag, or the cast here fails.
     */
    protected <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }


    protected Resources getResources() {
        return this.mContext.getResources();
    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this.mContext, cls);
        this.mContext.startActivity(intent);
    }

    protected void startActivity(Class<?> cls, String name, Serializable param) {
        Intent intent = new Intent(this.mContext, cls);
        intent.putExtra(name, param);
        getContext().startActivity(intent);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this.mContext, cls);
        intent.putExtras(bundle);
        this.mContext.startActivity(intent);
    }

    protected String getString(int resId) {
        return this.mContext.getString(resId);
    }

    protected LayoutInflater getLayoutInflater() {
        return this.mLayoutInflater;
    }

    protected View inflate(int resId) {
        // A null parent means the row root's layout params from XML are not applied.
        return this.mLayoutInflater.inflate(resId, null);
    }

    protected Context getContext() {
        return this.mContext;
    }

    protected List<?> getList() {
        return this.mList;
    }

    @Override
    public int getCount() {
        // The list takes priority; for example, with mList null and setCount(5), this returns 5.
        // The exception fires only after a negative setCount.
        if (mList != null) {
            return this.mList.size();
        }

        if (this.mCount < 0) {
            throw new RuntimeException("Please set the count of the items first!");
        } else {
            return this.mCount;
        }
    }

    /**
     * Empties the shared list itself, so the caller's list is emptied too; it does not notify the
     * view and fails if mList is null.
     */
    public void clear() {
        mList.clear();
    }

    @Override
    public Object getItem(int position) {
        // With no list, a fresh Object is returned instead of throwing.
        if (mList != null) {
            return mList.get(position);
        } else {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so it does not follow an item when the list changes.
        return position;
    }
}
