/*
 * Pages banner images for a ViewPager and opens a web page when a banner is tapped. The
 * constructor fixes one image height from the screen width, and every page uses it. setDatas,
 * addData and addDatas change the list and call notifyDataSetChanged so the pager rebuilds.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key; that is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.model.BannerInfo;
import cn.albeza.superrepay.ui.WebViewActivity;
import cn.albeza.superrepay.utils.WindowInfo;

import com.ralmemex.android.util.ABPixelUtil;
import com.ralmemex.android.util.ImageLoaderUtils;
import com.ralmemex.android.util.ScreenSwitch;

import java.util.ArrayList;
import java.util.List;

public class SaleAdvAdapter extends PagerAdapter {

    private Context context;
    private List<BannerInfo.DataBeanX.DataBean> datas;
    private int height;

    public SaleAdvAdapter(Context context) {
        this.context = context;
        if (datas == null) {
            datas = new ArrayList<BannerInfo.DataBeanX.DataBean>();
        }
        int width = new WindowInfo(context).getWidth() - ABPixelUtil.dp2px(24.0F, context);
        // Keeps a 720:280 aspect ratio for the width left after 24dp of margins. For example, a
        // 1080px screen at density 3 loses 72px, giving 1008 * 280 / 720 = 392px of height.
        this.height = width * 280 / 720;
    }

    /**
     * 填充数据
     *
     * @param datas
     */
    public void setDatas(List<BannerInfo.DataBeanX.DataBean> datas) {
        // Clears the list before adding, so setDatas replaces the banners, while addDatas appends
        // to them.
        this.datas.clear();
        addDatas(datas);
    }

    public void addData(BannerInfo.DataBeanX.DataBean data) {
        this.datas.add(data);
        notifyDataSetChanged();
    }

    public void addDatas(List<BannerInfo.DataBeanX.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 指定数目
     */
    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 滑出移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 初始化Item
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.sale_viewpager_item, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_sale_adv);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
        // Banners without an image URL show the bundled banner drawable instead of loading an
        // image.
        if (TextUtils.isEmpty(datas.get(position).getImageUrl())) {
            imageView.setImageResource(R.drawable.banner);
        } else {
            ImageLoaderUtils.loadBitmap(datas.get(position).getImageUrl(), imageView);
        }
        //点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tempLink = datas.get(position).getHttpUrl();
                Bundle bundle = new Bundle();
                // A banner without a link opens a fixed title and page; otherwise the banner's own
                // name and link are passed under "title" and "url".
                if (TextUtils.isEmpty(tempLink)) {
                    bundle.putString("title", "平安财险");
                    bundle.putString("url", "http://icorepams.pingan.com.cn/mobile_single_insurance/queryProductDetails.do?account=examplepay&productCode=A8020150326000002003");
                } else {
                    bundle.putString("title", datas.get(position).getBannerName());
                    bundle.putString("url", datas.get(position).getHttpUrl());
                }
                ScreenSwitch.switchActivity(context, WebViewActivity.class, bundle, -1);
            }
        });
        container.addView(v);
        return v;
    }
}
