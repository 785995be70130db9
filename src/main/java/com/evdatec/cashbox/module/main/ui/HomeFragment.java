/*
 * Builds the home tab: initViews wires pull-to-refresh, a top banner pager, project status, trade
 * totals, a trade-record list, a callboard ticker and an activity card, then onActivityCreated
 * attaches the presenter and asks it to load banners, projects and callboard. The presenter
 * answers through the HomeView callbacks, which mostly use those views without null checks, so
 * they rely on initViews having run. One onClick switch tracks events and opens login, web,
 * invite, allowance or callboard screens, or books a project. The AppPrefs book flag and the
 * presenter's selected project decide the invest button's text and enabled state.
 */
package com.evdatec.cashbox.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseFragment;
import com.evdatec.cashbox.entity.ActivityEntity;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.entity.BannerListEntity;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.ItemNewsEntity;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.module.login.ui.LoginActivity;
import com.evdatec.cashbox.module.main.HomePresenter;
import com.evdatec.cashbox.module.main.HomeView;
import com.evdatec.cashbox.module.main.adapter.BannerPagerAdapter;
import com.evdatec.cashbox.module.main.adapter.TradeRecordAdapter;
import com.evdatec.cashbox.module.reward.ui.AllowanceActivity;
import com.evdatec.cashbox.module.settings.ui.InviteFriendsActivity;
import com.evdatec.cashbox.module.transfer.decoration.BillDividerDecoration;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;
import com.evdatec.cashbox.util.ScreenUtil;
import com.evdatec.cashbox.util.ToastUtil;
import com.evdatec.cashbox.widget.LoopViewPager.LoopViewPager;
import com.evdatec.cashbox.widget.PandaScrollView;
import com.evdatec.cashbox.widget.dialog.MessageDialogFragment;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

/**
 * 首页Fragment
 */
public class HomeFragment
        extends BaseFragment<Object, HomeView, HomePresenter, com.evdatec.cashbox.module.main.component.HomePresenter>
        implements HomeView {
    //下拉加载相关
    private PtrFrameLayout refreshLayout;
    //Banner Pager 相关属性
    private LoopViewPager bannerPager;
    private CircleIndicator bannerIndicator;
    private BannerPagerAdapter bannerAdapter;
    //项目状态相关属性
    private Button actionButton;
    private TextView projectInfoText;
    private RoundCornerProgressBar progressBar;
    //交易数据相关属性
    private TextView periodText;
    private TextView totalAmountText;
    private TextView totalDealText;
    private TextView amountText;
    //交易记录相关属性
    private TradeRecordAdapter tradeRecordAdapter;
    //公告模块相关属性
    private TextSwitcher callboardSwitcher;
    /**
     * Id of the callboard entry now shown; 0 means none yet, and then the callboard_all tap does
     * nothing.
     */
    private int articleId;
    //活动Banner
    private ImageView activityImage;
    private TextView activityTitle;
    private TextView activitySubtitle;
    /**
     * Last activity given to showActivity; when set, the invite tap passes it on to the invite
     * screen.
     */
    private ActivityEntity activity;
    //其他
    PandaScrollView scrollView;
    /**
     * Package-visible for BannerClickHandler, which looks up the tapped banner here; null until
     * showBanners runs.
     */
    BannerListEntity bannerList;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Finds and configures every view the presenter callbacks later fill; those callbacks
     * dereference these fields directly.
     */
    @Override
    protected void initViews(View view) {
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);

        //---------------------------- 下拉加载相关 ----------------------------
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(getResources().getIntArray(R.array.refresh_color));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and wraps its
        // height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ScreenUtil.dpToPx(getContext(), 15.0F), 0, ScreenUtil.dpToPx(getContext(), 10.0F));
        // The header is bound to the layout here and also added as a UI handler below, so it
        // follows the pull and the refresh state.
        header.setPtrFrameLayout(refreshLayout);
        // A pull starts only when the scroll view is at its top; a started refresh asks the
        // presenter to reload.
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        // The spinner stays at least 1000 ms even if data returns sooner, and closing the header
        // takes 1500 ms.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Horizontal drags, such as banner swipes, do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        // The header stays open until refreshComplete is called from showProject, hideLoading or
        // showNetworkError.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        int width = ScreenUtil.getDisplayWidth(getContext());

        //---------------------------- 顶部Banner相关 ----------------------------
        bannerPager = (LoopViewPager) view.findViewById(R.id.banner_pager);
        bannerIndicator = (CircleIndicator) view.findViewById(R.id.banner_indicator);
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        // Banner height is 48% of screen width; e.g. a 1080 px wide screen gives (int) 518.4 = 518
        // px.
        params.height = (int) (width * 0.48);
        bannerPager.setLayoutParams(params);
        bannerPager.requestLayout();
        // Only sets the offscreen page limit here; the pager gets its working adapter in
        // showBanners.
        setupBannerPager();

        //---------------------------- 项目状态相关 ---------------------------
        //设置投资按钮点击事件
        actionButton = (Button) view.findViewById(R.id.invest_button);
        // Every tappable view registers this fragment, and onClick tells them apart by view id.
        actionButton.setOnClickListener(this);
        //设置进度条
        progressBar = (RoundCornerProgressBar) view.findViewById(R.id.progress_bar);
        // Starts empty; showProject sets the current project's progress when there is one.
        progressBar.setProgress(0);
        projectInfoText = (TextView) view.findViewById(R.id.project_info_text);

        //---------------------------- 交易数据相关 ---------------------------
        //设置余额字体
        TextView totalProfitLabel = (TextView) view.findViewById(R.id.total_profit_label);
        Typeface campton = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        totalProfitLabel.setTypeface(campton);
        totalProfitLabel.setText(R.string.prebalance);
        Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Bold.otf");
        TextView balanceText = (TextView) view.findViewById(R.id.balance_text);
        balanceText.setTypeface(bold);

        //设置账户按钮点击事件
        View accountButton = view.findViewById(R.id.account_button);
        accountButton.setOnClickListener(this);
        View allowanceButton = view.findViewById(R.id.allowance_button);
        allowanceButton.setOnClickListener(this);
        View inviteButton = view.findViewById(R.id.invite_button);
        inviteButton.setOnClickListener(this);

        //第几期、总金额、总笔数
        periodText = (TextView) view.findViewById(R.id.period_text);
        totalAmountText = (TextView) view.findViewById(R.id.total_invest_amount_text);
        totalDealText = (TextView) view.findViewById(R.id.total_deal_text);

        //---------------------------- 交易记录相关 ---------------------------
        //设置交易记录
        RecyclerView tradeRecordRecyclerView = (RecyclerView) view.findViewById(R.id.trade_records_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tradeRecordRecyclerView.setLayoutManager(layoutManager);
        // The list size does not depend on item content, so RecyclerView can skip relayout of
        // itself on item changes.
        tradeRecordRecyclerView.setHasFixedSize(true);
        tradeRecordRecyclerView.addItemDecoration(new BillDividerDecoration(getContext()));
        tradeRecordAdapter = new TradeRecordAdapter(getContext());
        tradeRecordRecyclerView.setAdapter(tradeRecordAdapter);

        //滚动时回调MainActivity
        scrollView = (PandaScrollView) view.findViewById(R.id.scroll_view);
        // Each scroll change forwards the new vertical offset to MainActivity for its toolbar
        // alpha.
        scrollView.setScrollChangedCallback(new ScrollChangedListener(this));

        //---------------------------- 平台公告相关 ---------------------------
        //设置公告按钮点击事件
        TextView callboardBot = (TextView) view.findViewById(R.id.callboard_button);
        callboardBot.setOnClickListener(this);
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        callboardBot.setTypeface(iconFont);
        // Reset to 0 so the read-more tap stays inert until showCallboardList supplies an id.
        articleId = 0;
        callboardSwitcher = (TextSwitcher) view.findViewById(R.id.text_switcher);
        TextViewFactory factory = new TextViewFactory(this);
        // The factory builds the switcher's child text views, each set up as a marquee.
        callboardSwitcher.setFactory(factory);

        //设置跳转更多公告
        View callAllButton = view.findViewById(R.id.callboard_all);
        callAllButton.setOnClickListener(this);

        //设置TextSwitcher动画
        callboardSwitcher.setInAnimation(getActivity(), android.R.anim.fade_in);
        callboardSwitcher.setOutAnimation(getActivity(), android.R.anim.fade_out);

        //---------------------------- 活动Banner相关 ----------------------------
        activityImage = (ImageView) view.findViewById(R.id.activity_image_view);
        activityTitle = (TextView) view.findViewById(R.id.activity_title_text);
        activitySubtitle = (TextView) view.findViewById(R.id.activity_subtitle_text);
        amountText = (TextView) view.findViewById(R.id.amount_text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * When getLoginState() returns 1, the invite, allowance and invest branches open the login
     * screen instead of their target.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.account_button: {
                trackEvent(R.string.event_account_button_click_home, R.string.page_home, R.string.view);
                intent = new Intent(getContext(), BaseWebActivity.class);
                String url = "https://www.portal.example/h5/projectDetail";
                intent.putExtra("web_url", url);
                // Each web entry point passes its own from_tag: 128 here, 32 for the callboard
                // article, 512 for banners.
                intent.putExtra("from_tag", 128);
                // reserve is added only when project data is loaded but has no current project;
                // with no data loaded it is left out.
                if (getPresenter().getSelectedProject() != null &&
                    getPresenter().getSelectedProject().getCurrent_project() == null) {
                    intent.putExtra("reserve", true);
                }
                startActivity(intent);
                break;
            }
            case R.id.invite_button: {
                trackEvent(R.string.event_invite_button_click_home, R.string.page_home, R.string.view);
                if (AppPrefs.getInstance(getContext()).getLoginState() == 1) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                } else if (activity != null) {
                    intent = new Intent(getContext(), InviteFriendsActivity.class);
                    intent.putExtra("activity", activity);

                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getContext(), InviteFriendsActivity.class));
                break;
            }
            case R.id.allowance_button: {
                Logger.i("allowance = %s", AppPrefs.getInstance(getContext()).getLoginState());
                trackEvent(R.string.event_allowance_button_click_home, R.string.page_home, R.string.view);
                if (AppPrefs.getInstance(getContext()).getLoginState() == 1) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), AllowanceActivity.class));
                }
                break;
            }
            case R.id.callboard_button: {
                trackEvent(R.string.event_callboard_navigation_click_home, R.string.page_home, R.string.view);
                startActivity(new Intent(getContext(), CallboardActivity.class));
                break;
            }
            case R.id.callboard_all: {
                // articleId 0 means no callboard entry has been shown yet, so the tap is ignored.
                if (articleId != 0) {
                    trackEvent(R.string.event_callboard_content_click_home, R.string.page_home, R.string.view);
                    intent = new Intent(getContext(), BaseWebActivity.class);
                    // Locale.US keeps the id in ASCII digits, e.g. id 42 gives
                    // ".../article/42/show".
                    String webUrl = String.format(Locale.US,
                            "https://www.portal.example/article/%d/show", articleId);
                    intent.putExtra("web_url", webUrl);
                    intent.putExtra("from_tag", 32);
                    startActivity(intent);
                }
                break;
            }
            case R.id.invest_button: {
                if (AppPrefs.getInstance(getContext()).getLoginState() == 1) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // Only a loaded project with a current project leads to investing; no data or no
                // current project books instead.
                if (getPresenter().getSelectedProject() != null &&
                    getPresenter().getSelectedProject().getCurrent_project() != null) {
                    trackEvent(R.string.event_invest_button_click_home, R.string.page_home, R.string.view);

                    AppUtil.navigateByLoginState(getContext());
                } else {
                    trackEvent(R.string.event_refresh_button_click_home, R.string.page_home, R.string.view);

                    getPresenter().bookProject();
                }
                break;
            }
        }
    }

    /**
     * Attaching must come before getPresenter(), and the three loads follow so their callbacks
     * find the views from initViews.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.attachPresenter(com.evdatec.cashbox.module.main.component.HomePresenter.class, this);

        // The three loads are independent; each reports back through its own view callback.
        getPresenter().loadBanners();
        getPresenter().loadProjects();
        getPresenter().loadCallboard();
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }


    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress(String... msg) {

    }

    /**
     * Replaces the list, scrolls to top, then fills either the live-project or the no-project
     * card, and finally the totals and, for a live project, the button.
     */
    @Override
    public void showProject(ProjectEntity projectEntity) {
        // Ends any running pull refresh before the views are filled.
        if (refreshLayout != null) refreshLayout.refreshComplete();
        //列表增加
        tradeRecordAdapter.setRecords(projectEntity.getTrade_records());
        tradeRecordAdapter.notifyDataSetChanged();
        scrollView.smoothScrollTo(0, 0);
        // A null current project selects the no-project state; e.g. a first record of period 7
        // shows period 8.
        if (projectEntity.getCurrent_project() == null) {
            //当前标期: the one after the latest record, or the first when there is none
            periodText.setText(getString(R.string.period, projectEntity.getTrade_records().isEmpty() ? 1
                    : projectEntity.getTrade_records().get(0).getPeriod() + 1));
            showNoProjectState();
        } else {
            periodText.setText(getString(R.string.period,
                    projectEntity.getCurrent_project().getPeriod()));
            // The appended text adds the percent sign and a closing font tag after the progress
            // before Html.fromHtml turns the tags into colour spans.
            String temp = String.format(getString(R.string.invest_amount_progress_format),
                    projectEntity.getCurrent_project().getTotal_amount(),
                    projectEntity.getCurrent_project().getProgress()) + "%</font>";
            //***注意项目金额、进度为使用<font>标签为不同颜色的字符串
            projectInfoText.setText(
                    new SpannableString(Html.fromHtml(temp)), TextView.BufferType.SPANNABLE);
            // Progress arrives as a string; a non-numeric value makes parseFloat throw.
            progressBar.setProgress(Float.parseFloat(projectEntity.getCurrent_project().getProgress()));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getString(R.string.total_amount_format, formatAmount(projectEntity.getTotal_amount())));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow_text));
        // Colours the first 6 characters yellow; the count is fixed, so the formatted text must be
        // at least that long or setSpan throws.
        builder.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountText.setText(builder);
        SpannableStringBuilder dealBuilder = new SpannableStringBuilder(getString(R.string.totaldeal,
                projectEntity.getTotal_deal_num()));
        // Same as above with the first 7 characters of the deal-count text.
        dealBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow_text)),
                0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalDealText.setText(dealBuilder);
        // A live project re-enables the button and clears the book flag, so onResume and
        // showNoProjectState stop showing the booked state.
        if (projectEntity.getCurrent_project() != null) {
            actionButton.setText(R.string.investment_evi);
            actionButton.setEnabled(true);
            AppPrefs.getInstance(getContext()).setBook(false);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) refreshLayout.refreshComplete();
    }

    /**
     * 允许读取到位移
     */
    public int getScrollOffset() {
        // Returns 0 before initViews has found the scroll view.
        return scrollView == null ? 0 : scrollView.getScrollY();
    }

    @Override
    public void showCallboardList(CallboardListEntity callboardListEntity) {
        // Shows only the first callboard entry; an empty list leaves the ticker as it is.
        if (callboardListEntity.getCallboardList().isEmpty()) return;
        ItemNewsEntity itemNews = callboardListEntity.getCallboardList().get(0);
        callboardSwitcher.setText(itemNews.title);
        // Stored so the callboard_all tap can open this entry's article page.
        articleId = itemNews.id;
    }

    /**
     * Keeps the entity for BannerClickHandler, feeds only cover image URLs to a new adapter on
     * every call and rebinds the indicator to the new pages.
     */
    @Override
    public void showBanners(BannerListEntity bannerListEntity) {
        bannerList = bannerListEntity;
        List<String> list = new ArrayList<>();
        for (BannerItemEntity banner : bannerListEntity.getBanners()) {
            list.add(banner.cover);
        }
        bannerAdapter = new BannerPagerAdapter(getContext(), list);
        bannerPager.setAdapter(bannerAdapter);
        // The indicator reads the pager's adapter, so it must be bound after setAdapter.
        bannerIndicator.setViewPager(bannerPager);
        bannerAdapter.setOnBannerClickListener(new BannerClickHandler(this));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracking fires only when the tab becomes visible while the fragment is attached.
        if (isVisibleToUser && isAdded()) {
            trackEvent(R.string.event_home_tab_click_index_tab, R.string.page_project, R.string.view);
        }
    }

    /**
     * After returning to the screen with the book flag set and data loaded, an open current
     * project clears the flag; otherwise the button shows booked and stays disabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.getInstance(getActivity()).isBook() && getPresenter().getSelectedProject() != null) {
            if (getPresenter().getSelectedProject().getCurrent_project() != null) {
                AppPrefs.getInstance(getActivity()).setBook(false);
            } else {
                actionButton.setText(R.string.booking_ok);
                actionButton.setEnabled(false);
            }
        }
    }

    private void setupBannerPager() {
        // Keeps one page on each side of the current banner alive.
        bannerPager.setOffscreenPageLimit(1);
        bannerAdapter = new BannerPagerAdapter(getContext(), null);
    }

    /**
     * 当前无项目状态
     */
    private void showNoProjectState() {
        // The default text is parsed as HTML just like the live-project text.
        String temp_project_info_text = getContext().getString(R.string.invest_amount_progress_default);
        projectInfoText.setText(
                new SpannableString(Html.fromHtml(temp_project_info_text)), TextView.BufferType.SPANNABLE);
        // Not booked: the button offers booking and its enabled state is left as it was; booked:
        // it shows booked and is disabled.
        if (!AppPrefs.getInstance(getContext()).isBook()) {
            actionButton.setText(R.string.booking_later);
        } else {
            actionButton.setText(R.string.booking_ok);
            actionButton.setEnabled(false);
        }
    }

    @Override
    public void showBooked() {
        // Confirms the booking with a dialog, then locks the button in the booked state.
        MessageDialogFragment.newInstance(getString(R.string.reservate_success),
                getString(R.string.reservate_success_pg_content), null,
                getString(R.string.reservate_success_pg_btn))
                .show(getChildFragmentManager(), "dialog");

        actionButton.setText(R.string.booking_ok);
        actionButton.setEnabled(false);
    }

    @Override
    public void showAllowance(String msg) {
        // Appends the yuan unit, e.g. "12.5" becomes "12.5元".
        amountText.setText(String.format("%s元", msg));
    }

    @Override
    public void showNetworkError() {
        // Only ends the pull refresh; no message is shown here.
        if (refreshLayout != null) refreshLayout.refreshComplete();
    }

    /**
     * 将投资金额转换显示
     */
    private String formatAmount(String amount) {
        // Worked values: "250000000" gives "2.50亿元"; "3000000" gives "300.00万元"; "500" is returned
        // unformatted as "500元". A non-numeric string throws.
        float amountFormat = Float.parseFloat(amount);
        // "#.00" always prints two decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        // Thresholds are strict: exactly 100000000 falls to the 万 branch as "10000.00万元", and
        // exactly 1000000 is returned raw as "1000000元".
        return amountFormat > 10000 * 10000 ? df.format(amountFormat / (10000 * 10000)) + "亿元" :
                amountFormat > 100 * 10000 ? df.format(amountFormat / 10000) + "万元" : amount + "元";
    }

    /**
     * 展示活动信息
     */
    public void showActivity(@Nullable ActivityEntity activity) {
        // Ignored before initViews has run (activityTitle null) or with no activity; a later call
        // replaces the stored activity.
        if (activityTitle == null || activity == null) return;
        this.activity = activity;
        activityTitle.setText(activity.getTitle());
        activitySubtitle.setText(activity.getSub_title());
        // The picture path is relative, so the portal host is prefixed before Glide loads it.
        Glide.with(this)
                .load("https://www.portal.example" + activity.getPic())
                .crossFade()
                .centerCrop()
                .into(activityImage);
    }

}
