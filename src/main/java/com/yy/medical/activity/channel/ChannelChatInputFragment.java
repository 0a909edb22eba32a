/*
 * Builds the channel chat bar: text sending, a flower button, a gift button backed by
 * GiftController and an amount panel, and a hold-to-talk button. The model callbacks for mic
 * state, flower count, app add and remove, gift info, buy results and gift broadcasts all lead
 * into refreshEditState, refreshGiftItems or refreshGiftButton. Those refreshes read current state
 * from AppContextProvider's channel, ent and login models rather than from the event arguments.
 * onViewCreated must run before any refresh, because each refresh touches the views and
 * giftController it creates. Several members are package-visible, and each listener object is
 * built with a reference to this fragment.
 */
package com.yy.medical.activity.channel;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.ChannelModel;
import com.yy.a.appmodel.EntModel;
import com.yy.a.appmodel.channel.CurrentChannelState;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.ent.yyprotocol.ent.HttpParser;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.notification.FragmentLifecycleTracker;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.consult.ConsultNavigator;
import com.yy.medical.activity.channel.gift.FlowerAnimationView;
import com.yy.medical.activity.channel.gift.GiftController;
import com.yy.medical.activity.channel.gift.GiftInputPanel;
import com.yy.medical.util.LoginUtil;
import com.yy.medical.widget.ResizeRelativeLayout;
import com.yy.medical.widget.input.ChatInputFragment;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.ArrayList;
import java.util.List;

public class ChannelChatInputFragment extends ChatInputFragment implements EntCallback.AppAdd, EntCallback.AppRemove,
    EntCallback.EntBuyGift, EntCallback.EntGiftsInfo, EntCallback.SendFlowerCount, EntCallback.SendGiftError,
    MChannelCallback.MicState, ChannelCallback.Audio {

  private Button talkButton;
  private View giftButton;
  private TextView flowerCountView;
  FlowerAnimationView flowerAnimation;

  private ViewAnimator inputSwitcher;

  private GiftInputPanel giftInputPanel;
  private ViewStub giftAmountStub;
  /**
   * Read by onInputShown to decide whether the gift amount stub appears with the keyboard;
   * onInputHidden resets it to false.
   */
  boolean giftInputShown;
  GiftController giftController;

  private View loginClickView;

  @Override
  protected final int getLayoutResId() {
    return R.layout.fragment_channel_chat_input;
  }

  /**
   * Returns true only when the channel model accepts the text. A blocked chat, or checkLogin
   * returning true, returns false without sending. The text is trimmed before it is sent.
   */
  @Override
  public final boolean sendText2(String content) {
    if (ConsultNavigator.shouldBlockChat(getActivity())) {
      return false;
    }

    if (LoginUtil.checkLogin(getActivity())) {
      return false;
    }

    // sendText returns null on success, or a message that is toasted while false is returned.
    String msg = AppContextProvider.INSTANCE.getChannelModel().sendText(content.trim());
    if (msg != null) {
      ToastUtil.show(getActivity(), msg);
      return false;
    } else {
      return true;
    }
  }

  @Override
  public final void onViewCreated(View view) {
    super.onViewCreated(view);

    inputSwitcher = (ViewAnimator) view.findViewById(R.id.va_button);
    setInputTextWatcher(new ChatInputListener(this));

    flowerAnimation = new FlowerAnimationView(getActivity());
    flowerCountView = (TextView) view.findViewById(R.id.tv_flower_count);
    View flowerButton = view.findViewById(R.id.btn_flower);
    flowerButton.setOnClickListener(new FlowerClickListener(this));

    giftAmountStub = (ViewStub) view.findViewById(R.id.rl_gift_amount_input);
    // The panel takes the root view cast to ResizeRelativeLayout, so the layout root must be that
    // type.
    giftInputPanel = new GiftInputPanel(getActivity(), giftAmountStub, (ResizeRelativeLayout) view,
        new GiftInputCallback(this));

    giftController = new GiftController(this, (RelativeLayout) view);
    // The controller is given the panel before init runs.
    giftController.setInputPanel(giftInputPanel);
    giftController.init();

    giftButton = view.findViewById(R.id.btn_gift);
    giftButton.setOnClickListener(new GiftClickListener(this));


    loginClickView = view.findViewById(R.id.view_login_click);

    talkButton = (Button) view.findViewById(R.id.btn_talk);
    if (talkButton != null) {
      // The talk button is optional in the layout, so it is null-checked.
      talkButton.setOnTouchListener(new TalkTouchListener(this));
    }
    // Gift items already cached in the model are loaded here; otherwise they are loaded when
    // onChannelGiftsInfo reports ChannelApp7.
    if (AppContextProvider.INSTANCE.getEntModel().hasMedicalGifts()) {
      refreshGiftItems();
    }

    // Order matters: refreshLoginState sets the gift button for the login state, then
    // refreshEditState, through refreshGiftButton, may change its visibility again, but only for
    // logged-in users.
    refreshLoginState();
    refreshEditState();

  }

  private void refreshEditState() {
    refreshFlowerCount(inputPanel.getEditText().getEditableText());
  }

  /**
   * Picks the ViewAnimator child. Non-empty trimmed input gives child 1. Empty input gives child
   * 0, which shows the flower count, only in mic-queue style with a first-mic uid above 0;
   * otherwise it gives child 1. Example: empty input, queue style, firstMic 1234 and mFlowerCnt 0
   * gives child 0 with the count label hidden.
   */
  void refreshFlowerCount(Editable s) {
    int displayIndex = 1;
    if (s.toString().trim().length() > 0) {
      displayIndex = 1;
    } else {
      EntModel.Flower flowerApp = AppContextProvider.INSTANCE.getEntModel().getFlowerApp();
      ChannelModel channelModel = AppContextProvider.INSTANCE.getChannelModel();
      if (channelModel.isMicQueueStyle() && Long.valueOf(channelModel.firstMic()) > 0) {
        int flowerCount = flowerApp.mFlowerCnt;
        if (flowerCount <= 0) {
          flowerCountView.setVisibility(View.GONE);
        } else {
          flowerCountView.setVisibility(View.VISIBLE);
          flowerCountView.setText(String.valueOf(flowerCount));
        }
        displayIndex = 0;
      }
    }

    inputSwitcher.setDisplayedChild(displayIndex);
    // The gift button depends on the same mic state, so it is rechecked on every edit refresh.
    refreshGiftButton();

  }

  @Override
  public void onChannelFlowerCount(EntModel.Flower flower) {
    Logger.debug(this, "flower count changed, count: %d", flower.mFlowerCnt);
    // The flower argument is only logged; refreshEditState rereads the count from EntModel.
    refreshEditState();
  }

  @Override
  public void onAppAdd(int appType) {
    Logger.info(this, "onAppAdd %s", appType);
    // Only app type 12 starts the gift info query and the app info query; any other type is just
    // logged.
    if (appType != 16 && appType == 12) {
      MedicalProtoParser.getInstance().queryMedicalGifsInfo();
      AppContextProvider.INSTANCE.getChannelModel().queryAppInfo(12);
    }
  }

  @Override
  public void onAppRemove(int appType) {
    Logger.verbose(this, "model event onAppRemove: %s", appType);
    // Only removal of the card or combo-mini app rechecks the gift button.
    if (appType == TypeInfo.ChannelAppType.ChannelAppTypeCard.getValue()
        || appType == TypeInfo.ChannelAppType.ChannelAppTypeComboMini.getValue()) {
      refreshGiftButton();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshLoginState();
    // Resume rereads login, edit and mic state from the models.
    refreshEditState();
  }

  @Override
  public void onMicStateChanged(boolean isOpen, int micNum) {
    refreshEditState();
  }

  @Override
  public void onChannelGiftsInfo(TypeInfo.ChannelAppType appType) {
    Logger.verbose(this, "model event onAppInfo");
    Logger.debug("GIFT", "onChannelGiftsInfo");
    // Gift info for any app type other than ChannelApp7 is logged and ignored.
    if (appType == TypeInfo.ChannelAppType.ChannelApp7) {
      refreshGiftItems();
      refreshGiftButton();
    }
  }

  @Override
  public void onBuyResp(TypeInfo.ChannelAppType appType, MedicalProtoParser.RespBuyGift result) {
  }

  @Override
  public void onBuyandUseGiftResp(TypeInfo.ChannelAppType appType, MedicalProtoParser.RespBuyandUseGift result) {
    // Result 1 is only logged. -3 is passed to giftController as a buy failure. -10 sends the
    // confirm URL to the HTTP query for a money confirmation. Any other code shows a query-failure
    // toast.
    switch (result.result.toInt()) {
      case 1: // success
        Logger.debug(this, getString(R.string.buyanduse_gift_success));
        break;

      case -3:
        giftController.onGiftBuyFailed();
        break;

      case -10:
        String confirmURL = result.confirmURL;
        EntModel entModel = AppContextProvider.INSTANCE.getEntModel();
        entModel.httpParser.httpQuery().onMoneyConfirm(confirmURL);
        break;
      default:
        Toast.makeText(getActivity(), getString(R.string.buyanduse_gift_queryfail), Toast.LENGTH_SHORT)
            .show();
        break;
    }
  }

  @Override
  public void onEntPayConfirmShow(HttpParser.ConfirmInfo info) {
    giftController.showPayConfirm(info);
  }

  @Override
  public void onPropsGiftNotify(MedicalProtoParser.BroadcastRespGiftsNotify result) {
    Logger.verbose(this, "onPropsGiftNotify = " + result.props_id);

    SelfInfoModel.uid();

    // A props id unknown to channelGiftProtos is dropped entirely, with no chat line and no
    // animation.
    ChannelGiftProtos.GiftPropsItem propsItem =
        AppContextProvider.INSTANCE.getEntModel().channelGiftProtos().getPropsItem(result.props_id.toInt());
    if (propsItem != null) {
      List<CurrentChannelState.Text.Item> items =
          new ArrayList<CurrentChannelState.Text.Item>();
      // The chat line is built from the sender nick, the props id and the props count.
      String giftType = String.format(getString(R.string.sendgifmsg), result.user_nick_name, result.props_id.toInt(), result.props_count.toInt());
      items.add(new CurrentChannelState.Text.Item(CurrentChannelState.Text.Item.Type.Gift, result.uid.toInt(), giftType, System.currentTimeMillis(), result.user_nick_name));
      ((MChannelCallback.TextCall) FragmentLifecycleTracker.INSTANCE.getNotifier(MChannelCallback.TextCall.class)).
          onChannelTextReceived(items);
      // only gifts worth at least 10 in total get the animation
      if ((Float) propsItem.getPrice().second * result.props_count.toInt() >= 10) {
        Logger.verbose(this,
            "onPropsGiftNotify show animation gifid = " + result.props_id);
        // Example: a price of 2.5 with count 4 totals exactly 10 and reaches this call, while
        // count 3 (7.5) does not. putGiftInQueueIfNeeded then decides whether to queue it.
        AppContextProvider.INSTANCE.getEntModel().gift().putGiftInQueueIfNeeded(result.uid.toInt(),
            result.user_nick_name, result.recv_uid.toInt(), result.recv_nick_name,
            result.props_count.toInt(), propsItem);
      }
    }
  }

  @Override
  public void onSendGiftError(MedicalProtoParser.MedicalGiftPropsResult result) {
    Logger.verbose(this, "model event onSendGiftError");
    giftController.onSendGiftError(result);
  }

  /**
   * Items are passed to the controller even when the list is empty; the button is rechecked only
   * for a non-empty list.
   */
  private void refreshGiftItems() {
    List items = AppContextProvider.INSTANCE.getEntModel().getGiftItems();
    Logger.debug("GIFT", "update paid gift items, size: %d", items.size());
    giftController.setGiftItems(items);
    if (!items.isEmpty()) {
      refreshGiftButton();
    }
  }

  /**
   * The gift button is shown only in mic-queue style, when someone other than the user holds the
   * first mic and the user is logged in. Otherwise the controller is dismissed, and the button is
   * hidden only for logged-in users, so guests keep the login entry that refreshLoginState shows.
   */
  private void refreshGiftButton() {
    long firstMicUid = AppContextProvider.INSTANCE.getChannelModel().firstMic();
    // The receiver is updated on every call, even when firstMic is 0 or less.
    giftController.setReceiverUid(firstMicUid);
    Logger.debug("GIFT", "check gift button visibility, micStyle: %s, firstMic: %d",
        AppContextProvider.INSTANCE.getChannelModel().getChannelMicStyle(), firstMicUid);
    if (AppContextProvider.INSTANCE.getChannelModel().isMicQueueStyle()
        && firstMicUid > 0
        && firstMicUid != AppContextProvider.INSTANCE.getLoginModel().getUid()) {
      if (AppContextProvider.INSTANCE.getLoginModel().isUserLogin()) {
        giftButton.setVisibility(View.VISIBLE);
      }
    } else {
      if (AppContextProvider.INSTANCE.getLoginModel().isUserLogin()) {
        giftButton.setVisibility(View.GONE);
      }
      giftController.dismiss();
    }
  }

  /**
   * Logged-in users get a hidden gift button wired to GiftButtonClickListener, which
   * refreshGiftButton may reveal later. Others see the button wired to LoginClickListener. Either
   * way this replaces the GiftClickListener set in onViewCreated. loginClickView is always hidden
   * here.
   */
  private void refreshLoginState() {
    loginClickView.setVisibility(View.GONE);

    if (AppContextProvider.INSTANCE.getLoginModel().isUserLogin()) {
      giftButton.setVisibility(View.GONE);
      giftButton.setOnClickListener(new GiftButtonClickListener(this));
    } else {
      giftButton.setVisibility(View.VISIBLE);
      giftButton.setOnClickListener(new LoginClickListener(this));
    }

  }

  @Override
  public final void onInputShown() {
    // The amount stub follows giftInputShown before the base class and the activity handle the
    // keyboard.
    if (!giftInputShown) {
      giftAmountStub.setVisibility(View.GONE);
    } else {
      giftAmountStub.setVisibility(View.VISIBLE);
    }
    super.onInputShown();
    ((ChannelActivity) getActivity()).onImeShown();
  }

  @Override
  public final void onInputHidden() {
    super.onInputHidden();

    ((ChannelActivity) getActivity()).onImeHidden();
    // Hiding the keyboard always hides the amount stub and clears the flag, so the next time the
    // keyboard opens it appears without the stub.
    giftAmountStub.setVisibility(View.GONE);
    giftInputShown = false;
  }

  @Override
  protected final void hideKeyboard() {
    // Uses the decor view's window token rather than that of a particular field.
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
  }

  /**
   * Elapsed-realtime time of the last openMic call; its start value of 0 lets the first request
   * through.
   */
  long lastMicOpenTime = 0;

  /**
   * Guest logins never open the mic. The mic opens only when it is closed, and in chairman style
   * only after a 1200 ms gap. Example: in chairman style a request 1000 ms after the last open is
   * dropped; in other styles it goes through.
   */
  void openMicIfAllowed() {
    if (!AppContextProvider.INSTANCE.getLoginModel().isGuestLogin()) {
      ChannelModel channelModel = AppContextProvider.INSTANCE.getChannelModel();
      boolean micOpened = channelModel.isMicOpened();
      // in chairman mode, open requests within 1.2s of the last one are ignored
      if (!micOpened && (channelModel.getChannelMicStyle() != TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman
          || SystemClock.elapsedRealtime() - lastMicOpenTime >= 1200)) {
        channelModel.openMic();
        lastMicOpenTime = SystemClock.elapsedRealtime();
      }
    }
  }

  /**
   * Static, since it only calls the shared channel model.
   */
  static void closeMic() {
    AppContextProvider.INSTANCE.getChannelModel().closeMic();
  }

  @Override
  public void onAudioStart(long uid) {
  }

  @Override
  public void onAudioStop(long uid) {
  }

  @Override
  public void onAudioMicThresholdVolume(float vol) {
    Logger.debug(this, "onAudioMicThresholdVolume = %f", vol);
  }
}
