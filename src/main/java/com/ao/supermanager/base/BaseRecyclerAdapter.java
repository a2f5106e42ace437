/*
 * Subclasses supply a layout id per view type and a bind step. onCreateViewHolder inflates that
 * layout into a RecyclerViewHolder, and onBindViewHolder passes the row's list element to
 * bindData.
 */
package com.ao.supermanager.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter whose rows come from one layout; subclasses give the layout and bind a row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mListDatas;

    public BaseRecyclerAdapter(Context context, List<T> listDatas) {
        this.mContext = context;
        this.mListDatas = listDatas;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still lets the layout's params be applied.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Reads the same list that getItemCount sizes; changing the list without a notify call can
        // make get(position) throw.
        bindData(holder, position, mListDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows, so onBindViewHolder is never reached with a null list.
        return mListDatas == null ? 0 : mListDatas.size();
    }
}
