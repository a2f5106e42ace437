/*
 * Binds each ShoppingBanner to a row whose only content is a banner image loaded from the item's
 * URL. Taps on that image are reported to the host's item-child click listener.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.ShoppingBanner;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingListAdapter extends BaseQuickAdapter<ShoppingBanner, BaseViewHolder> {
    public ShoppingListAdapter(int layoutResId, @Nullable List<ShoppingBanner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBanner item) {

        ImageView iv_haocai_bg = helper.getView(R.id.iv_haocai_bg);

        // shopping_banner_item_default shows while loading and on failure, so a recycled row never
        // keeps another banner's image.
        Glide.with(helper.itemView.getContext()).load(item.getBannerUrl()).placeholder(R.mipmap.shopping_banner_item_default).error(R.mipmap.shopping_banner_item_default).into(iv_haocai_bg);

        helper.addOnClickListener(R.id.iv_haocai_bg);

    }
}
