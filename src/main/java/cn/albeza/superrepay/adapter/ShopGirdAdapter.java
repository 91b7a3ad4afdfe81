/*
 * Fills each grid cell from a ShopInfo: the value of getImg() is used as an image resource id on
 * iv_icon, and the name goes to tv_name, inside the item_shop_girdview layout.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.model.ShopInfo;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;

public class ShopGirdAdapter extends ABBaseAdapter<ShopInfo> {

    public ShopGirdAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_girdview;
    }

    @Override
    public void convert(ABViewHolder holder, ShopInfo model, int position) {
        holder.setImageResource(R.id.iv_icon, model.getImg());
        holder.setText(R.id.tv_name, model.getName());
    }
}
