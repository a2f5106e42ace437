/*
 * Shows one row per room and forwards taps on each row's select button and delete area to a
 * RoomListControllerListener. RoomListActivity implements that listener and registers itself
 * through setListener.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import android.content.Context;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseRecyclerAdapter;
import com.ao.supermanager.base.RecyclerViewHolder;
import com.ao.supermanager.tempmesh.TempSelectRoom;

import java.util.List;

public class RoomListAdapter extends BaseRecyclerAdapter<TempSelectRoom> {
    private static final String TAG = "RoomListAdapter";
    private Context mContext;

    private RoomListControllerListener mListener;

    /**
     * Callbacks for the two row actions. selectFanValve also receives the adapter position that
     * was current when the row was bound.
     */
    interface RoomListControllerListener {
        void selectFanValve(int position, TempSelectRoom room);

        void deleteRoom(TempSelectRoom room);
    }

    public RoomListAdapter(Context mContext, List<TempSelectRoom> mListDatas) {
        super(mContext, mListDatas);
        this.mContext = mContext;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_room_info_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TempSelectRoom item) {
        holder.setText(R.id.tv_room_name,item.getRoomName());
        // Listeners are reattached on each bind because rows are recycled. A tap that comes before
        // setListener has been called is dropped by the null check.
        holder.getView(R.id.btn_select).setOnClickListener(v->{
            if(mListener != null){
                mListener.selectFanValve(position, item);
            }
        });
        holder.getView(R.id.ll_delete).setOnClickListener(v->{
            if(mListener != null){
                mListener.deleteRoom(item);
            }
        });
    }

    public void setListener(RoomListControllerListener listener) {
        mListener = listener;
    }
}
