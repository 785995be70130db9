/*
 * A RelativeLayout that switches between four states: content, loading, empty and error. The
 * loading, empty and error overlays are inflated on first use, tagged, and added as full-size
 * centred children. Each later request just makes the overlay visible again. The addView override
 * skips those tags, so childViews holds only the caller's own children. switchState hides the
 * other overlays, shows the requested one and hides or shows the tracked children. Children whose
 * ids appear in otherViewIds keep their current visibility.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主要用于当页面在加载数据时进行提示
 * emptyLayout
 * error——layout
 * loading_layout
 */
public class LoadingRelativeLayout extends RelativeLayout {

    /**
     * Sizes are in pixels and colours are ARGB ints, all set in initAttributes.
     */
    int loadingWidth, loadingHeight;//loading动画的长度，高度
    int loadingBackgroundColor;//loading状态背景颜色
    int loadingTextSize;//loading状态时显示的内容的文字大小
    int loadingTextColor;//loading状态时显示的内容文字的颜色

    int emptyBackgroundColor;//空布局的背景色
    int emptyTextSize;//空布局中的文字大小
    int emptyTextColor;//空布局中文字颜色

    int errorButtonTextColor;//错误布局中按钮的文字颜色
    int errorBackgroundColor;//错误布局背景颜色


    //    错误提示布局
    private RelativeLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private Button retryButton;


    //    空数据布局
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;


    //    加载占位符布局
    private RelativeLayout loadingLayout;
    private ProgressBar loadingProgressBar;

    private LayoutInflater inflater;
    /**
     * A scratch reference that each first-time inflation overwrites. Only the overlay found inside
     * it is kept.
     */
    private View inflatedView;
    /**
     * Rebuilt on each first inflation as MATCH_PARENT in both directions and centred in the
     * parent.
     */
    private RelativeLayout.LayoutParams childLayoutParams;
    /**
     * The background captured at construction, before any overlay colour is applied. The hide
     * methods restore it.
     */
    private Drawable originalBackground;

    final String STATE_CONTENT = "type_content";
    final String STATE_LOADING = "type_loading";
    final String STATE_EMPTY = "type_empty";
    final String STATE_ERROR = "type_error";

    /**
     * Filled by the addView override in the order the children are added. It never removes
     * entries.
     */
    private List<View> childViews = new ArrayList<>();
    private String state = STATE_CONTENT;

    public LoadingRelativeLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Sets fixed defaults: a 65dp by 65dp progress bar and 14sp text, converted to pixels through
     * ScreenUtil. android.R.color.transparent resolves to 0, so with these defaults every
     * background-colour branch below is skipped.
     */
    private void initAttributes(AttributeSet attrs) {
        //拿到context
        Context context = getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        loadingWidth = ScreenUtil.dpToPx(getContext(), 65);
        loadingHeight = ScreenUtil.dpToPx(getContext(), 65);
        loadingBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
        loadingTextSize = ScreenUtil.spToPx(getContext(), 14);
        loadingTextColor = ContextCompat.getColor(context, R.color.text_grey);
        emptyBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
        emptyTextSize = ScreenUtil.spToPx(getContext(), 14);
        emptyTextColor = ContextCompat.getColor(context, R.color.text_black);
        errorButtonTextColor = ContextCompat.getColor(context, R.color.text_black);
        errorBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);

        originalBackground = getBackground();
    }

    /**
     * Records the new state first, then hides the other overlays before showing the requested one.
     */
    private void switchState(String currState, Drawable drawable, String emptyState, String text, String btn_text, OnClickListener onClickListener, List<Integer> otherViewIds) {
        state = currState;
        switch (currState) {
            case STATE_CONTENT:
//                内容状态
                hideLoading();
                hideEmpty();
                hideError();
                // With showContent's empty id list, every tracked child becomes VISIBLE.
                setChildrenVisibility(true, otherViewIds);
                break;
            case STATE_EMPTY:
//                加载无数据状态
                hideLoading();
                hideError();
                showEmptyLayout();
                // This must come after showEmptyLayout, because emptyImage and emptyText are only
                // assigned when that layout is first inflated.
                emptyImage.setImageDrawable(drawable);
                emptyText.setText(text);
                setChildrenVisibility(false, otherViewIds);
                break;
            case STATE_LOADING:
//                加载状态

                hideEmpty();
                hideError();
                showLoadingLayout();
                setChildrenVisibility(false, otherViewIds);
                break;
            case STATE_ERROR:
//                加载错误状态
                hideLoading();
                hideEmpty();
                showErrorLayout();
                // The error views exist only after showErrorLayout has inflated them, so the
                // image, text and listener are set afterwards. Each call replaces the previous
                // listener.
                errorImage.setImageDrawable(drawable);
                errorText.setText(text);
                retryButton.setText(btn_text);
                retryButton.setOnClickListener(onClickListener);
                setChildrenVisibility(false, otherViewIds);
                break;
        }
    }

    /**
     * Tracks every child except the state layouts so their visibility can be switched.
     */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The && operators bind tighter than ||, so a child is tracked when its tag is null or
        // matches none of the three overlay tags. For example, a tag of "header" is tracked, while
        // "LoadingLayout.TAG_ERROR" is skipped.
        if (child.getTag() == null
                || !(child.getTag().equals("LoadingLayout.TAG_LOADING"))
                && !(child.getTag().equals("LoadingLayout.TAG_EMPTY"))
                && !(child.getTag().equals("LoadingLayout.TAG_ERROR"))) {
            childViews.add(child);
        }
    }

    public void showContent() {
        switchState(STATE_CONTENT, null, null, null, null, null, Collections.<Integer>emptyList());
    }

//   显示加载状态
    public void showLoading(List<Integer> otherViewIds) {
        // otherViewIds lists ids of tracked children to leave at their current visibility while
        // the loading overlay shows.
        switchState(STATE_LOADING, null, null, null, null, null, otherViewIds);
    }

    public void showEmpty(Drawable drawable, String text, List<Integer> otherViewIds) {
        switchState(STATE_EMPTY, drawable, null, text, null, null, otherViewIds);
    }

    public void showError(Drawable drawable, String text, String btn_text, OnClickListener onClickListener, List<Integer> otherViewIds) {
        switchState(STATE_ERROR, drawable, null, text, btn_text, onClickListener, otherViewIds);
    }

    public String getState() {
        return state;
    }

    public boolean isContent() {
        return state.equals(STATE_CONTENT);
    }

    /**
     * true maps to VISIBLE and false to GONE. contains receives the int id boxed to an Integer, so
     * ids are compared by value. A child without an id has View.NO_ID and is skipped only if that
     * value is in the list.
     */
    private void setChildrenVisibility(boolean visibility, List<Integer> otherViewIds) {
        for (View child : childViews) {
            //主view不需要改变显示状态，而其他view需要改变显示状态
            if (!otherViewIds.contains(child.getId())) {
                child.setVisibility(visibility ? VISIBLE : GONE);
            }
        }
    }

    private void hideLoading() {
        // A null check makes hiding a no-op when the overlay was never shown.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
            if (loadingBackgroundColor != 0) {
                //恢复原来的背景
                setBackgroundDrawable(originalBackground);
            }
        }
    }

    private void hideEmpty() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
            if (emptyBackgroundColor != 0) {
                //恢复原来的背景
                setBackgroundDrawable(originalBackground);
            }
        }
    }

    private void hideError() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
            if (errorBackgroundColor != 0) {
                //恢复原来的背景
                setBackgroundDrawable(originalBackground);
            }
        }
    }

    private void showLoadingLayout() {
        if (loadingLayout == null) {
            // The layout is inflated without a root, so the layout params come from
            // childLayoutParams when the overlay is added.
            inflatedView = inflater.inflate(R.layout.view_state_loading, null);
            loadingLayout = (RelativeLayout) inflatedView.findViewById(R.id.loading_layout);
            // The tag is set before addView, so the override recognises the overlay and keeps it
            // out of childViews.
            loadingLayout.setTag("LoadingLayout.TAG_LOADING");

            loadingProgressBar = (ProgressBar) inflatedView.findViewById(R.id.loading_progressbar);
            // The progress bar's size is overridden with loadingWidth and loadingHeight, and
            // requestLayout applies the new size.
            loadingProgressBar.getLayoutParams().width = loadingWidth;
            loadingProgressBar.getLayoutParams().height = loadingHeight;
            loadingProgressBar.requestLayout();


            if (loadingBackgroundColor != 0) {
                setBackgroundColor(loadingBackgroundColor);
            }

            childLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // This goes through the addView override, which excludes the overlay because of its
            // tag.
            addView(loadingLayout, childLayoutParams);
        } else {
            loadingLayout.setVisibility(VISIBLE);
        }
    }

    private void showErrorLayout() {

        if (errorLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_state_error, null);
            errorLayout = (RelativeLayout) inflatedView.findViewById(R.id.error_ll);
            errorLayout.setTag("LoadingLayout.TAG_ERROR");

            errorImage = (ImageView) inflatedView.findViewById(R.id.error_img);
            errorText = (TextView) inflatedView.findViewById(R.id.error_tv);
            retryButton = (Button) inflatedView.findViewById(R.id.error_btn);
            // Only the retry button's text colour is set here. Its text and listener are set on
            // every showError through switchState.
            retryButton.setTextColor(errorButtonTextColor);

            if (errorBackgroundColor != 0) {
                setBackgroundColor(errorBackgroundColor);
            }
            childLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorLayout, childLayoutParams);
        } else {
            errorLayout.setVisibility(VISIBLE);
        }
    }

    private void showEmptyLayout() {
        if (emptyLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_state_empty, null);
            emptyLayout = (RelativeLayout) inflatedView.findViewById(R.id.empty_rlyt);
            emptyLayout.setTag("LoadingLayout.TAG_EMPTY");

            emptyImage = (ImageView) inflatedView.findViewById(R.id.empty_img);
            emptyText = (TextView) inflatedView.findViewById(R.id.empty_tv);

            // The parent's own background changes only for a non-zero colour, and hideEmpty
            // restores it under the same test.
            if (emptyBackgroundColor != 0) {
                setBackgroundColor(emptyBackgroundColor);
            }
            childLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyLayout, childLayoutParams);
        } else {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

}
