/*
 * Controls the gift popup in a live channel. It builds the gift pager and amount adapters, seeded
 * with the last sent type and amount from the common preferences, and shows a GiftPopupWindow
 * anchored to a given view. The window is created on the first showAmountInput call. Its send
 * listener checks for a speaker on the mic, a working network and a selected gift, resolves the
 * recipient's id and nickname, sends through MedicalProtoParser, saves the type and amount, then
 * dismisses. setMicSpeaker must supply the recipient beforehand.
 */
package com.yy.medical.home.live.channel.gift;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.mobile.utils.NetworkUtils;
import com.yy.appmodel.ChannelModel;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.sdk.TypeInfo;

public final class GiftPanel
{
    private GiftPopupWindow dialog;
    private GiftAmountPanel callback;
    Fragment fragment;
    long micSpeakerUid;
    private View anchorView;
    /**
     * When true, showAmountInput calls centerPopup instead of resetPosition; resetShowing sets it
     * back to false.
     */
    private boolean showing = false;

    /**
     * Both listeners keep this panel; the pay listener uses it to reach the fragment's activity.
     */
    private View.OnClickListener payClickListener = new PayClickListener(this);
    private View.OnClickListener dismissClickListener = new DismissClickListener(this);
    
    /**
     * Built in the constructor because the centered variant needs the display width.
     */
    private final RelativeLayout.LayoutParams bottomLayoutParams;
    private final RelativeLayout.LayoutParams centerLayoutParams;
    
    GiftPagerAdapter giftGridAdapter;
    GiftAmountAdapter amountAdapter;
    
    private void showToast(int textId){
        final String text = fragment.getString(textId);
        Toast toast = Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public GiftPanel(Fragment fragment, View view1)
    {
        super();
        this.fragment = fragment;
        anchorView = view1;
        bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Screen width in pixels taken once at construction; a later rotation does not update
        // centerLayoutParams.
        final int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
        centerLayoutParams = new RelativeLayout.LayoutParams(
                screenWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        giftGridAdapter = new GiftPagerAdapter(fragment.getActivity());
        // Defaults to -1 when nothing was sent before, so no gift is preselected unless some gift
        // has type -1.
        giftGridAdapter.setSelectedType(
                YYAppModel.INSTANCE.getCommonPreference().getInt("gift_last_sent_type", -1));
        
        amountAdapter = new GiftAmountAdapter(fragment.getActivity());
        // setCurrentAmount also commits the value back under the same key.
        amountAdapter.setCurrentAmount(
                YYAppModel.INSTANCE.getCommonPreference().getInt("gift_last_amount", 1));
    }

    public final void resetShowing()
    {
        showing = false;
    }
    
    /**
     * 设置麦上的那个人
     * */
    public final void setMicSpeaker(long uid){
        micSpeakerUid = uid;
        // 0 means nobody is on the mic, and onSendClicked then refuses to send.
        DebugLog.info("GIFT", "cur mic speaker: %s", micSpeakerUid == 0L ? "nobody" : Long.valueOf(micSpeakerUid));
    }
    
    public final void showAmountInput(boolean atBottom)
    {
        // The gift list is refreshed on every show, whether the popup is new or reused.
        giftGridAdapter.setGifts(YYAppModel.INSTANCE.entModel().getGiftItems());
        // The popup and its send listener are built once, on the first showAmountInput call, and reused
        // after that.
        if(dialog == null){
            dialog = new GiftPopupWindow(
                    fragment.getActivity(),
                    giftGridAdapter,
                    amountAdapter,
                    new GiftPopupWindow.SendListener()
                    {
                        @Override
                        public void onSendClicked()
                        {
                            boolean validUid = true;
                            // With no speaker the toast is shown, nothing is sent and the popup
                            // stays open.
                            if(micSpeakerUid == 0L){
                                validUid = false;
                                showToast(R.string.str_nobody_on_mic);
                            }
                            
                            if(validUid){
                                if(!NetworkUtils.isNetworkAvailable()){
                                    showToast(R.string.network_error);
                                    return;
                                }
                                
                                if(giftGridAdapter.getSelectedGift() == null){
                                    showToast(R.string.str_have_to_choose_a_gift);
                                    return;
                                }
                                
                                final ChannelGiftProtos.GiftPropsItem gift = giftGridAdapter.getSelectedGift();
                                // May fall back to the stored amount, and is capped by the type-1
                                // limit.
                                final int amount = amountAdapter.getCurrentAmount();
                                final long channelId = YYAppModel.INSTANCE.channelModel().getToJoinSid();
                                final long subChannelId = YYAppModel.INSTANCE.channelModel().getToJoinSubSid();
                                final long micUid = micSpeakerUid;
                                
                                DebugLog.info("GIFT", "send gift, to: %d, name: %s, type: %d, amount: %d", new Object[] {
                                    Long.valueOf(micUid),
                                    gift.name,
                                    gift.type,
                                    Integer.valueOf(amount)
                                });
                                
                                // Recipient details come from the most specific source available:
                                // doctor info when the speaker is the doctor, then the cached IM
                                // profile, then the sub-channel member list, and finally an id of
                                // 0 with an empty nickname.
                                final ChannelModel.DoctorInfo doctorInfo = YYAppModel.INSTANCE.channelModel().getDoctorInfo();
                                //送礼物给主播
                                if(doctorInfo.uid == micUid){
                                    MedicalProtoParser.getInstance().sendGift(gift, channelId, subChannelId, micUid, Integer.valueOf(doctorInfo.yynumber).intValue(), doctorInfo.nickname, amount);
                                } else{
                                    //立刻从缓存里面读取，可能得到的是空
                                    TypeInfo.UserInfo userInfo = YYAppModel.INSTANCE.imModel().getUserInfo(micSpeakerUid, false);
                                    if(userInfo != null){
                                        MedicalProtoParser.getInstance().sendGift(gift, channelId, subChannelId, micUid, userInfo.imId, userInfo.baseInfo.nick, amount);
                                    } else{
                                        TypeInfo.ChannelUserInformation channelUserInformation = YYAppModel.INSTANCE.channelModel().getCurrentSubChannelMember(micSpeakerUid);
                                        if(channelUserInformation != null){
                                            MedicalProtoParser.getInstance().sendGift(gift, channelId, subChannelId, micUid, 0L, channelUserInformation.userInfo.nick, amount);
                                        } else{
                                            //edge case: send to an empty member
                                            MedicalProtoParser.getInstance().sendGift(gift, channelId, subChannelId, micUid, 0L, "", amount);
                                        }
                                    }
                                }
                                
                                // Saved after sending so the next panel preselects this type and
                                // amount; commit writes synchronously.
                                final SharedPreferences.Editor editor = YYAppModel.INSTANCE.getCommonPreference().edit();
                                editor.putInt("gift_last_sent_type", gift.type);
                                editor.putInt("gift_last_amount", amount);
                                editor.commit();
                                
                                dismissPanel();
                            }
                        }
                    });
        }
        
        // callback is null here unless setListener was called earlier.
        dialog.setPanel(callback);
        // true uses showAsDropDown and false uses showAtBottom; both anchor to anchorView.
        if(atBottom){
            dialog.showAsDropDown(anchorView);
        } else{
            dialog.showAtBottom(anchorView);
        }
        
        if(showing){
            dialog.centerPopup();
        } else{
            dialog.resetPosition();
        }
    }

    public final void dismissPanel()
    {
        // Does nothing before the popup has been created.
        if(dialog != null){
            dialog.dismiss();
        }
    }
    
    public final void setListener(GiftAmountPanel listener){
        this.callback = listener;
    }
    
    public final void setGiftAmount(String text){
        // Needs showAmountInput to have run first, because dialog is created there.
        dialog.onAmountEntered(text);
    }
}
