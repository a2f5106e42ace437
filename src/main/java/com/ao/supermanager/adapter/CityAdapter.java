/*
 * Binds a list of District entries into activity_city_item rows, each showing the name plus a
 * trailing icon. The type passed to the constructor picks the icon rule. In province mode every
 * row shows an arrow. Otherwise only rows whose District is marked selected show a check image,
 * and the rest hide it. getView reuses a recycled row by reading the holder stored in its tag, so
 * a row's views are looked up only when it is first inflated.
 */
package com.ao.supermanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.District;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private List<District> lists;
    private int type;
    /**
     * Compared with type in getView; a type of 1 selects province mode.
     */
    private int PROVINCE_CODE = 1;
    private int CITY_CODE = 2;
    private LayoutInflater layoutInflater;
    private ViewHold holder = new ViewHold();

    public CityAdapter(Context context,
                       List<District> lists, int type) {
        super();
        this.mContext = context;
        this.lists = lists;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder = new ViewHold();
        // A new row is inflated and its two views are cached in the tag; a recycled row already
        // carries that tag from this branch.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_city_item,
                    null);
            holder.mCity = (TextView) convertView.findViewById(R.id.tv_city);
            holder.mTvSelect = (ImageView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        if (PROVINCE_CODE == type) {
            holder.mTvSelect.setVisibility(View.VISIBLE);
            holder.mTvSelect.setImageResource(R.mipmap.right_arrow);
        } else {
            // Both branches set the visibility, so a recycled row that showed a check for an
            // earlier item is hidden again when the current item is not selected.
            if (lists.get(position).getSelected() == true) {
                holder.mTvSelect.setVisibility(View.VISIBLE);
                holder.mTvSelect.setImageResource(R.mipmap.red_selected);
            } else {
                holder.mTvSelect.setVisibility(View.GONE);
            }
        }
        Log.i("CityAdapter", "getName :" + lists.get(position).getName());
        holder.mCity.setText(lists.get(position).getName());

        return convertView;
    }

    public class ViewHold {
        TextView mCity;
        ImageView mTvSelect;
    }
}
