/*
 * Renders the fan valve rows and keeps the user's check state as a list of valve id strings.
 * Tapping a row toggles its id in that list and rebinds every row, so each check icon matches the
 * list. FanValveListActivity seeds the list through setSelectedFanValveList and reads it back
 * through getSelectedFanValveList when saving.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import android.content.Context;
import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseRecyclerAdapter;
import com.ao.supermanager.base.RecyclerViewHolder;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FanValve;

import java.util.ArrayList;
import java.util.List;

public class FanValveListAdapter extends BaseRecyclerAdapter<FanValve> {
    private static final String TAG = "FanValveListAdapter";
    private Context mContext;
    /**
     * Holds ids in the order they were checked; row taps add an id only when it is absent.
     */
    private List<String> selectedFanValveList = new ArrayList<>();

    public FanValveListAdapter(Context mContext, List<FanValve> mListDatas) {
        super(mContext, mListDatas);
        this.mContext = mContext;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_fanvalve_info_layout;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, FanValve item) {
        holder.setText(R.id.tv_fan_valve_name, "风阀" + item.getFanValveId());
        ImageView dragTag = (ImageView) holder.getView(R.id.iv_nai);
        // The listener is set again on every bind because rows are recycled, so it always refers
        // to the item currently shown.
        holder.getView(R.id.content).setOnClickListener(v -> {
            if (selectedFanValveList.contains(item.getFanValveId())) {
                selectedFanValveList.remove(item.getFanValveId());
            } else {
                selectedFanValveList.add(item.getFanValveId());
            }
            // Refreshes all rows, not just this one, and that rebind is what updates the check
            // icon below.
            notifyDataSetChanged();
        });
        //设置点击状态
        if (selectedFanValveList.contains(item.getFanValveId())) {
            ((ImageView) holder.getView(R.id.img_checked)).setImageResource(R.mipmap.icon_checked);
        } else {
            ((ImageView) holder.getView(R.id.img_checked)).setImageResource(R.mipmap.icon_unchecked);
        }
    }

    public void setSelectedFanValveList(List<FanValve> fanValveList) {
        // Replaces the existing selection rather than merging into it; the argument must be
        // non-null.
        selectedFanValveList.clear();
        for (FanValve fanValve : fanValveList) {
            selectedFanValveList.add(fanValve.getFanValveId());
        }
        notifyDataSetChanged();
    }


    public List<String> getSelectedFanValveList() {
        // Returns the live list, not a copy, so later taps change what the caller holds.
        return selectedFanValveList;
    }
}
