/*
 * Builds and shows the bottom sheet for sending gifts in a live channel: a pager of gifts, a
 * tappable amount with a list that opens over the controls, a send button and a loading view.
 * Small listener and task classes in this package hold a reference to the popup and act on its
 * package-private fields, so touches, flings, data changes and delayed tasks all end up here. The
 * content view is created and wired in the constructor. The popup window is created only when
 * first shown, and the amount list only on the first amount tap. The amount label is read back
 * from the amount adapter through updateAmountText.
 */
package com.yy.medical.home.live.channel.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.widget.PopupPanel;
import com.yy.medical.widget.SimpleTextProgressView;
import com.yy.medical.widget.TouchRelativeLayout;

@SuppressLint("NewApi")
public final class GiftPopupWindow extends PopupPanel {
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener(this);

    private final int screenWidth, minScreenSize;
    GestureDetectorCompat gestureDetector;
    SendListener sendListener;

    private View shadowView;
    private RelativeLayout shadowGapLayout;
    private GiftPagerAdapter giftAdapter;
    GiftAmountAdapter amountAdapter;
    ListView amountList;
    SimpleTextProgressView progressView;
    TextView amountText;
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;

    private GiftAmountPanel amountPanel;

    private Runnable dismissProgressTask = new DismissProgressTask(this);

    public GiftPopupWindow(Activity activity, GiftPagerAdapter pagerAdapter, GiftAmountAdapter amountAdapter,
            SendListener sendListener) {
        super(activity);

        // The content view must exist before any findView call below; it fills the width and wraps
        // its height.
        createView().setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        minScreenSize = Math.min(dm.widthPixels, dm.heightPixels);

        this.sendListener = sendListener;

        // 礼物页面适配器
        this.giftAdapter = pagerAdapter;
        // Selecting a gift makes the amount control usable.
        this.giftAdapter.setOnGiftSelectedListener(new GiftSelectedListener(this));

        // 礼物数量适配器
        this.amountAdapter = amountAdapter;

        // 添加礼物面板手势识别
        this.gestureDetector = new GestureDetectorCompat(activity, gestureListener);
        // Touches on the panel pass through the gesture detector first, so a downward fling
        // anywhere on it dismisses the popup.
        TouchRelativeLayout giftPanel = (TouchRelativeLayout) findView(R.id.trl_gift_panel);
        giftPanel.setTouchInterceptor(new GestureTouchListener(this));

        this.amountText = (TextView) findView(R.id.btn_amount);
        // Shows the adapter's current amount before the popup is first displayed.
        updateAmountText();

        // 设置礼物数量点击事件
        findView(R.id.fl_amount).setOnClickListener(new AmountClickListener(this));

        // 设置送礼物点击事件
        findView(R.id.fl_send_gift).setOnClickListener(new SendClickListener2(this));

        this.progressView = (SimpleTextProgressView) findView(R.id.simple_progress);
        // If gifts are already loaded, the progress view hides now. Otherwise an observer hides it
        // on the first data change that brings gifts.
        if (this.giftAdapter.getCount() > 0) {
            dismissProgress();
        } else {
            this.giftAdapter.registerDataSetObserver(new GiftDataObserver(this));
        }

        this.shadowView = findView(R.id.view_shadow);
        this.shadowGapLayout = (RelativeLayout) findView(R.id.view_shadow_gap);
        // Touching the shadow gap view dismisses the popup.
        this.shadowGapLayout.setOnTouchListener(new ClickToDismissListener(this));

        // 礼物标签
        this.indicatorLayout = (LinearLayout) findView(R.id.ll_indicators);

        // 初始化viewPager
        this.viewPager = (ViewPager) findView(R.id.vp_gift_views);
        // Keeps up to three pages on each side of the current one alive, so nearby gift pages are
        // not rebuilt while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(this.giftAdapter);
        // Any touch on the pager closes an open amount list.
        this.viewPager.setOnTouchListener(new OutsideTouchListener(this));

        // 设置选择的礼物选择ViewPager
        Integer page = this.giftAdapter.getSelectedPage();
        // Jumps to the adapter's remembered page, if it has one, with a smooth scroll.
        if (page != null) {
            this.viewPager.setCurrentItem(page.intValue(), true);
        }
    }

    // 初始化列表
    final void initAmountList() {
        // The list is inflated without a parent and later added to the popup's root view, which
        // the cast requires to be a ViewGroup.
        this.amountList = (ListView) this.activity.getLayoutInflater().inflate(R.layout.view_gift_amount_list,
                null);
        int listWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(listWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_gift_control);
        listParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_gift_control);

        View amountView = findView(R.id.fl_amount);
        // Centers the list over the amount control using laid-out positions. For example, a left
        // of 200, a list width of 160 and a control width of 100 give 200 - 30 = 170.
        listParams.leftMargin = (amountView.getLeft() - (listWidth - amountView.getWidth()) / 2);
        // Lifts the list's bottom above the control bar's bottom edge. A bar height of 120 and a
        // label top of 20 give a margin of 100.
        listParams.bottomMargin = (findView(R.id.rl_gift_control).getHeight() - this.amountText.getTop());

        this.amountList.setLayoutParams(listParams);
        ((ViewGroup) getView()).addView(this.amountList);

        this.amountList.setAdapter(this.amountAdapter);
        // Picking a row is handled by AmountItemClickListener, which stores the amount, hides the
        // list and refreshes the label.
        this.amountList.setOnItemClickListener(new AmountItemClickListener(this));
    }

    final void updateAmountText() {
        this.amountText.setText(String.valueOf(this.amountAdapter.getCurrentAmount()));
    }

    public final void centerPopup() {
        // Centers the window on the anchor. For example, an anchor 1080 wide and a popup 720 wide
        // give x = 180. The -1 arguments keep the current size.
        int x = (getAnchorView().getWidth() - this.popupWindow.getWidth()) / 2;
        int y = (getAnchorView().getHeight() - this.popupWindow.getHeight()) / 2;
        this.popupWindow.update(x, y, -1, -1);
    }

    public final void resetPosition() {
        // Moves the window back to offset 0,0 without changing its size.
        this.popupWindow.update(0, 0, -1, -1);
    }

    @Override
    public final void showAsDropDown(View anchor) {
        // Shows through showAtLocation rather than as a drop-down, then syncs the amount label.
        showAtLocation(anchor);
        updateAmountText();
    }

    public final void showAtBottom(View anchor) {
        if (this.popupWindow == null)
            createPopup();

        this.anchorView = anchor;
        this.showing = true;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // The window is shown with no animation. PopupUpdateTask restores the animation style 300
        // ms later, so only later changes such as dismissal animate.
        this.popupWindow.setAnimationStyle(0);
        this.popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        YYAppModel.INSTANCE.mainThreadHandler().postDelayed(new PopupUpdateTask(this), 300);
        DebugLog.error("yy", "popup without animation");

        updateAmountText();
    }

    @Override
    protected final void createPopup() {
        super.createPopup();

        // Width is the full screen width read in the constructor, and height wraps the content.
        this.popupWindow.setWidth(this.screenWidth);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置背景
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置Popup动画
        int sdkVersion = Build.VERSION.SDK_INT;
        this.popupWindow.setAnimationStyle(R.style.GiftPopupAnimation);

        DebugLog.error("yy2.0", "create gift popup ivew");
    }

    public final void setPanel(GiftAmountPanel panel) {
        this.amountPanel = panel;
    }

    /**
     * Applies a typed amount the same way a list row is applied: store it in the adapter, hide the
     * amount list, refresh the label. For example, "2000" stores 1314 and "5" stores 5. The amount
     * list is expected to have been built already.
     */
    public final void onAmountEntered(String inputAmount) {
        Integer amount;
        try {
            amount = Integer.valueOf(inputAmount);
        } catch (NumberFormatException e) {
            return;
        }
        // Amounts above 1314 are capped at 1314. Empty or non-numeric input is ignored.
        if (amount.intValue() > 1314) {
            amount = Integer.valueOf(1314);
        }
        if (amount != null) {
            this.amountAdapter.setCurrentAmount(amount.intValue());
            this.amountList.setVisibility(View.GONE);
            updateAmountText();
        }
    }

    /**
     * Does nothing when the progress view is already hidden or the adapter still has no gifts.
     * Otherwise it posts the hide to the UI thread, so any thread can call it, and any exception
     * is only logged.
     */
    final void dismissProgress() {
        DebugLog.debug(this, "dismissProgress");
        if ((this.progressView.getVisibility() != View.VISIBLE) || (this.giftAdapter.getCount() <= 0))
            return;

        try {
            Activity activity = (Activity) getActivity();
            if (activity != null)
                activity.runOnUiThread(this.dismissProgressTask);
        } catch (Exception e) {
            DebugLog.logException(this, e);
        }
    }

    /**
     * The owner's hook for the send control, called through SendClickListener2.
     */
    public interface SendListener {
        public void onSendClicked();
    }
}
