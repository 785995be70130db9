/*
 * Supplies ViewPager pages, one full-size ImageView per URL, each loaded with Glide and reporting
 * taps to OnBannerClickListener with its page index. instantiateItem builds or reuses a page
 * through bindImage and adds it to the container, and destroyItem removes it. Because the page
 * view itself serves as the key object, isViewFromObject compares by identity.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private SparseArray<View> views;
    private List<String> urls;
    OnBannerClickListener bannerClickListener;

    public BannerPagerAdapter(Context context, List<String> urls) {
        super();
        this.context = context;
        this.views = new SparseArray<>();
        this.urls = urls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // Passes whatever views holds for this position; bindImage creates a new page when that
        // value is null.
        View v = bindImage(position, views.get(position));
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 pages.
        return (urls == null || urls.size() == 0) ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public View bindImage(final int position, View view) {
        BannerViewHolder holder;
        // A new page gets a BannerViewHolder as its tag and a click listener fixed to this
        // position; a passed-in view is reused through that tag.
        if (view == null) {
            holder = new BannerViewHolder();
            ImageView imageView = new ImageView(context);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            holder.image = imageView;
            view.setTag(holder);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(position);
                    }
                }
            });
        } else {
            holder = (BannerViewHolder) view.getTag();
        }
        // With no URLs nothing is loaded, which matches a getCount of 0.
        if (urls != null && urls.size() != 0) {
            Glide.with(context)
                    .load(urls.get(position))
                    .into(holder.image);
        }
        return view;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.bannerClickListener = listener;
    }

}
