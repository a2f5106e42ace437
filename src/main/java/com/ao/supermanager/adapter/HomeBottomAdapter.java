/*
 * Binds the home screen's scene tiles: the scene name, a logo fetched with Glide, and a long-click
 * registered on the tile.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.HomeScene;
import com.ao.supermanager.net.AHttp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页下面场景adapter
 */

public class HomeBottomAdapter extends BaseQuickAdapter<HomeScene, BaseViewHolder> {
    public HomeBottomAdapter(int layoutResId, List<HomeScene> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeScene item) {

        helper.setText(R.id.tv_name, item.getName());
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.bottom_home_air);
        // A present logo path is appended to AHttp.PICURL. A null or empty path first clears any
        // pending Glide load on the recycled view and then sets the default image, so a late load
        // of an earlier scene's logo cannot land in this tile.
        if (item.getLogo() != null && !"".equals(item.getLogo())){
            Glide.with(helper.itemView).load(AHttp.PICURL + item.getLogo()).apply(options).into(iv_logo);
        } else {
            Glide.with(helper.itemView).clear(iv_logo);
            iv_logo.setImageResource(R.mipmap.bottom_home_air);
        }
        helper.addOnLongClickListener(R.id.rl_scene);
    }
}
