/*
 * Shows mode labels as toggle chips and keeps the checked labels in checkedList, which the
 * dialog's owner reads through getCheckedList after the user confirms.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import android.content.Context;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseRecyclerAdapter;
import com.ao.supermanager.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TcuModeListAdapter extends BaseRecyclerAdapter<String> {


    private Context mContext;

    /**
     * Holds labels by value, so contains and remove match by String equality rather than by
     * position.
     */
    private List<String> checkedList = new ArrayList<>();

    private static final String TAG = "TcuModeListAdapter";

    public TcuModeListAdapter(Context context, List<String> mData) {
        super(context, mData);
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tcu_mode_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String data) {
        // Each tap flips membership and redraws every row, so the colour and background below
        // follow the list.
        holder.getView(R.id.root).setOnClickListener(view -> {
            if (checkedList.contains(data)) {
                checkedList.remove(data);
            } else {
                checkedList.add(data);
            }
            notifyDataSetChanged();
        });
        if (checkedList.contains(data)) {
            ((TextView) holder.getView(R.id.tv_mode)).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.tv_mode).setBackground(mContext.getResources().getDrawable(R.drawable.drawable_tcu_mode_checked_shape));
        } else {
            ((TextView) holder.getView(R.id.tv_mode)).setTextColor(mContext.getResources().getColor(R.color.xfkzq_mode_blue));
            holder.getView(R.id.tv_mode).setBackground(mContext.getResources().getDrawable(R.drawable.drawable_tcu_mode_unchecked_shape));
        }
        holder.setText(R.id.tv_mode, data);
    }

    /**
     * Adds without a duplicate check; TcuListAdapter adds each label at most once, before the
     * dialog is shown.
     */
    public void addCheckedList(String data) {
        checkedList.add(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<String> getCheckedList() {
        return checkedList;
    }
}
