/*
 * Feeds a list of strings to an AdapterView, one text row per entry, using the view-holder tag
 * pattern. A newly inflated row stores its TextView in a holder set as the view's tag, and later
 * binds read it back instead of searching the view again.
 */
package com.ao.supermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ao.supermanager.R;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<String> lists;

    public ProvinceAdapter(Context context,List<String> lists){
        this.mContext=context;
        this.lists=lists;
        layoutInflater=LayoutInflater.from(mContext);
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
        // Ids are just positions; no per-item id is kept, so an id follows the slot, not the
        // string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold=new ViewHold();
        if (convertView==null){
            convertView=layoutInflater.inflate(R.layout.activity_province_item,null);
            hold.mProvince=convertView.findViewById(R.id.tv_province);
            convertView.setTag(hold);
        }else {
            // A recycled row reuses the holder stored when it was inflated, skipping findViewById.
            hold= (ViewHold) convertView.getTag();
        }
        hold.mProvince.setText(lists.get(position));
        return convertView;
    }

    public class ViewHold{
        TextView mProvince;

    }
}
