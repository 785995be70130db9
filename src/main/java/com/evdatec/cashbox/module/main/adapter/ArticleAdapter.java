/*
 * Feeds a RecyclerView with article rows plus, when the footer is enabled and the list is
 * non-empty, one trailing footer row. getItemCount and getItemViewType place the footer last,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills each article row
 * with a Glide cover image, its text fields and a like icon drawn in an icon font. Taps on the
 * like area reach OnArticleClickListener with the row position, and callers respond through
 * isLiked, getArticleId and updateLike.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.ArticleSubject;
import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean footerEnabled;
    private LayoutInflater inflater;
    private Context context;
    private List<ArticleSubject> items;
    private ClickHandler onItemClickListener;
    private int imageHeight;
    private int screenWidth;
    private Typeface iconTypeface;
    OnArticleClickListener clickListener;

    public ArticleAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Loaded once here so that each bind reuses the same Typeface instead of reading the font
        // asset again.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        screenWidth = ScreenUtil.getScreenWidth(context);
        // Cover height in pixels: 56% of the screen width, truncated, minus 4. For example, a
        // width of 1080 gives 604 - 4 = 600. ArticleViewHolder and Glide's override both use this
        // value, so the image and its slot match.
        imageHeight = (int) (screenWidth * 0.56) - 4;
        this.footerEnabled = true;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_article, parent, false);
            // Attached only when a row is created, so the handler must be set before any rows
            // exist in order to reach them.
            if (onItemClickListener != null) {
                view.setOnClickListener(onItemClickListener);
            }
            viewHolder = new ArticleViewHolder(view, imageHeight);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_empty, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ArticleViewHolder && position < items.size()) {
            ArticleViewHolder avh = (ArticleViewHolder) holder;
            // 自定义icon字体，需要引用iconfont.ttf
            if (items == null || items.isEmpty()) {
                return;
            }

            ArticleSubject article = items.get(position);

            if (article != null) {
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk;
                // override plus centerCrop fill exactly screenWidth by imageHeight.
                Glide.with(context)
                        .fromUri().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(Uri.parse(article.cover))
                        .override(screenWidth, imageHeight)
                        .centerCrop()
                        .into(avh.cover);
                avh.time.setText(article.created_time);
                avh.title.setText(article.title);
                avh.desc.setText(article.desc);
                avh.likeCount.setText("" + article.like_num);

                avh.likeIcon.setTypeface(iconTypeface);
                // Each bind replaces the old listener, so a recycled holder reports the position
                // it was most recently bound to.
                avh.likeArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onArticleClick(position);
                        }
                    }
                });

                if (article.like) {
                    avh.likeIcon.setTextColor(ContextCompat.getColor(context, R.color.red));
                    avh.likeIcon.setText(R.string.icon_loved);
                } else {
                    avh.likeIcon.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    avh.likeIcon.setText(R.string.icon_love);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // Example: 10 articles with the footer enabled gives 11 rows, the footer at position 10;
        // an empty list gives 0 rows, with no lone footer.
        if (footerEnabled && !items.isEmpty()) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // this is the last
        if (position + 1 == getItemCount() && footerEnabled) {
            return 1;
        }
        return 0;
    }

    public void setOnItemClickListener(ClickHandler onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list object and triggers no refresh; the RecyclerView sees the change
     * only after a notify call.
     */
    public void setItems(List<ArticleSubject> items) {
        this.items = items;
    }

    public void setClickListener(OnArticleClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Valid only for positions below items.size(); the footer position has no item, so get throws
     * there.
     */
    public int getArticleId(int position) {
        return items.get(position).id;
    }

    public ArticleSubject getItem(int position) {
        return items.get(position);
    }

    public boolean isLiked(int position) {
        return items.get(position).like;
    }

    /**
     * Example: like_num 5 becomes 6 on like and 4 on unlike, while unliking at 0 stays at 0. Only
     * the count text in avh changes here; the icon's colour and glyph are set in onBindViewHolder.
     */
    public void updateLike(int position, boolean isLike, ArticleViewHolder avh) {
        items.get(position).like = isLike;
        int likeCount = items.get(position).like_num;
        if (!isLike) {
            likeCount -= 1;
            likeCount = likeCount < 0 ? 0 : likeCount;
        } else {
            likeCount += 1;
        }
        items.get(position).like_num = likeCount;
        avh.likeCount.setText("" + likeCount);
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }
}
