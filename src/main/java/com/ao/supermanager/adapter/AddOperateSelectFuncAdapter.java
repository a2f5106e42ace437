/*
 * Feeds an ExpandableListView with function groups. Each SelectFuncItem is one group, headed by
 * its parent's method name, and its sons are child rows that show a status label and a checkbox.
 * Group and child views are inflated once, then reused through a holder stored in the view's tag.
 * The caller's list is kept by reference and the selection flags are only read here, so the caller
 * must update Is_Select and notify the adapter.
 */
package com.ao.supermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SelectFuncItem;

import java.util.ArrayList;

public class AddOperateSelectFuncAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    /**
     * Assigned directly from the constructor argument, so later changes to the caller's list show
     * up after notifyDataSetChanged.
     */
    private ArrayList<SelectFuncItem> funcItems;
    public AddOperateSelectFuncAdapter( Context mcontext,ArrayList<SelectFuncItem> funcItems) {
        this.mcontext=mcontext;
        this.funcItems=funcItems;
    }
    @Override
    public int getGroupCount() {
        return funcItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null getSons() list. An empty list gives a group with no
        // children.
        return funcItems.get(groupPosition).getSons().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return funcItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return funcItems.get(groupPosition).getSons().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. For example, child 0 of group 2 and child 0 of group 0 both
        // report id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder=null;
        if(convertView==null){
             holder=new GroupHolder();
             // Inflated with a null parent, so layout parameters on the layout's root view are not
             // resolved against the list.
             convertView= LayoutInflater.from(mcontext).inflate(R.layout.add_operate_select_func_parent_item,null);
             holder.left_Name=convertView.findViewById(R.id.tv_name);
             holder.right_Name=convertView.findViewById(R.id.tv_func_name);
             holder.line=convertView.findViewById(R.id.line);
             holder.bottom_area=convertView.findViewById(R.id.bottom_area);
             convertView.setTag(holder);
        }else{
            holder=(GroupHolder) convertView.getTag();
        }
        // Expanded groups show the divider line and hide the bottom area, and collapsed groups do
        // the reverse. INVISIBLE keeps each hidden view's space, so the row height stays the same
        // in both states.
        if(isExpanded){
            holder.line.setVisibility(View.VISIBLE);
            holder.bottom_area.setVisibility(View.INVISIBLE);
        }else{
            holder.bottom_area.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
        }
        holder.left_Name.setText(funcItems.get(groupPosition).getParent().getMethod());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder=null;
        if(convertView==null){
             holder=new ChildHolder();
             convertView=LayoutInflater.from(mcontext).inflate(R.layout.add_operate_select_func_son_item,null);
             holder.checkBox=convertView.findViewById(R.id.iv_arrow);
             holder.func_name=convertView.findViewById(R.id.tv_son_func);
             convertView.setTag(holder);
        }else{
           holder=(ChildHolder) convertView.getTag();
        }
        // A focusable checkbox inside a list row can take the row's clicks, so it is made
        // non-focusable to let child clicks reach the row.
        holder.checkBox.setFocusable(false);
        // The checked state is read from Is_Select on every bind. This overwrites whatever a
        // recycled view was showing.
        holder.checkBox.setChecked(funcItems.get(groupPosition).getSons().get(childPosition).isIs_Select());
        holder.func_name.setText(funcItems.get(groupPosition).getSons().get(childPosition).getStatus());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView report clicks on child rows.
        return true;
    }
    /**
     * Views of one group row, cached in the convert view's tag so later binds skip findViewById.
     */
    class GroupHolder{
        public TextView left_Name;
        public TextView right_Name;
        public View line;
        public View bottom_area;

    }
    /**
     * Views of one child row, cached the same way as GroupHolder.
     */
    class ChildHolder{
        public TextView  func_name;
        public CheckBox checkBox;
    }
}
