package com.yy.medical.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appmodel.LoginModel;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.consult.ConsultExtra;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.base.core.notification.ConsultEventRegistry;
import com.yy.medical.R;
import com.yy.medical.profile.doctorProfile.DoctorViewBinder;
import com.yy.medical.util.LoginUtil;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Consulting tab. It lists the user's unclosed consultations and the hot list. Rows are inflated
 * first and filled as detail and extra callbacks arrive, matched by the consultId in each row's
 * tag.
 */
public class ConsultingFragment extends BaseFragment implements LiveCallback.ConsultingHot,
        ConsultUiCallback.ConsultUnreadNotice, ConsultUiCallback.NewConsultationImMsg,
        ConsultUiCallback.AddConsultImMsg, ConsultUiCallback.GetConsultationAdditionsById,
        ConsultUiCallback.GetMyUnclosedConsultations, ConsultUiCallback.GetConsultationById {

    private LinearLayout historyLayout = null;
    private LinearLayout hotLayout = null;
    /**
     * Opens the ask screen automatically once when the first history load is empty. onCreateView
     * resets it, so a recreated view can trigger it again.
     */
    private boolean firstLoad = true;
    private View quickAskButton;
    private TextView newNoticeView;
    /**
     * Ends as the last history id; that row hides its bottom divider.
     */
    private Long selectedConsultId;
    /**
     * Ends as the last hot id; that row hides its bottom divider.
     */
    private Long hotSelectedId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View content = inflater.inflate(R.layout.fragment_consulting, container, false);

        quickAskButton = content.findViewById(R.id.quickAskButton);

        quickAskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isLogin()) {
                    NavigationUtil.jumpToLoginActivity(ConsultingFragment.this.getActivity());
                    return;
                }
                // 跳转到创建问题界面
                NavigationUtil.startActivity(ConsultingFragment.this.getActivity(), ConsultingActivity.class);
            }
        });

        content.findViewById(R.id.historyMoreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isLogin()) {
                    NavigationUtil.jumpToLoginActivity(ConsultingFragment.this.getActivity());
                    return;
                }
                // 跳转到我的咨询列表
                NavigationUtil.startActivity(ConsultingFragment.this.getActivity(), ConsultingHistoryActivity.class);
            }
        });

        historyLayout = (LinearLayout) content.findViewById(R.id.lv_consult_history);
        hotLayout = (LinearLayout) content.findViewById(R.id.lv_consult_hot);
        newNoticeView = (TextView) content.findViewById(R.id.tv_new_notice);

        firstLoad = true;
        refreshData();

        return content;
    }

    /**
     * Unclosed consultations and the unread badge are loaded only when logged in; the hot list is
     * queried always.
     */
    final void refreshData() {
        YYAppModel.INSTANCE.loginModel();
        if (YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            YYAppModel.INSTANCE.questionModel().getMyUnclosedConsultations();
            updateUnreadNotice(YYAppModel.INSTANCE.consultModel().getConsultUnreadNotice());
        }

        YYAppModel.INSTANCE.liveModel().queryConsultingHot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Callbacks are registered only while resumed, so replies arriving while paused are not
        // delivered here.
        ConsultEventRegistry.INSTANCE.removeCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConsultEventRegistry.INSTANCE.addCallback(this);
        refreshData();
    }

    /**
     * Keyed by consultId. mutableMap and hotItems are cleared on each reload; extraMap and
     * consultInfoMap are never cleared and keep entries from earlier loads.
     */
    HashMap<Long, ConsultMutable> mutableMap = new HashMap<Long, ConsultMutable>();

    HashMap<Long, HotConsultItem> hotItems = new HashMap<Long, HotConsultItem>();
    HashMap<Long, ConsultExtra> extraMap = new HashMap<Long, ConsultExtra>();
    HashMap<Long, ConsultInfo> consultInfoMap = new HashMap<Long, ConsultInfo>();

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshData();
        }
    };

    @Override
    public void onGetMyUnclosedConsultations(long res, CallbackFromType fromType, List<ConsultMutable> consultMutable) {
        // 获取用户未关闭的会话信息，封装后插入到历史记录列表中
        List<Long> consultIdList = new ArrayList<Long>();
        mutableMap.clear();
        for (ConsultMutable mutable : consultMutable) {
            consultIdList.add(mutable.consultIdentity.consultId);
            mutableMap.put(mutable.consultIdentity.consultId, mutable);
        }

        historyLayout.removeAllViews();

        // performClick runs the ask button's own login check before opening the ask screen. Later
        // empty loads fall through and request details for an empty id list.
        if (consultMutable.isEmpty() && firstLoad) {
            firstLoad = false;
            quickAskButton.performClick();

        } else {
            for (Long consultId : consultIdList) {
                LinearLayout vc = (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_my_consulting_history, null);
                historyLayout.addView(vc);
                vc.setTag(consultId);
                selectedConsultId = consultId;
            }
            // 批量获取会话的详细信息
            YYAppModel.INSTANCE.questionModel().getConsultationById(consultIdList, false);
        }
    }

    @Override
    public void onGetConsultationAdditionsById(long res, List<ConsultMutable> consultMutables) {
        // 批量获取会话的附加信息
        for (ConsultMutable consultMutable : consultMutables) {
            // Extras reach only hot rows through refreshConsultItem; history rows are not changed
            // here.
            extraMap.put(consultMutable.consultIdentity.consultId, consultMutable.consultExtra);
            refreshConsultItem(consultMutable.consultIdentity.consultId);
        }
        hotLayout.requestLayout();
    }

    @Override
    public void onConsultUnreadNotice(long num) {
        updateUnreadNotice(num);
    }

    private void updateUnreadNotice(long unreadCount) {
        // Any non-zero count shows the badge.
        if (unreadCount == 0) {
            newNoticeView.setVisibility(View.GONE);
        } else {
            newNoticeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetConsultationById(long res, CallbackFromType fromType, List<ConsultInfo> consultInfoList) {
        // 批量获取会话信息，封装后插入到历史记录列表中
        for (ConsultInfo consultInfo : consultInfoList) {
            consultInfoMap.put(consultInfo.consultIdentity.consultId, consultInfo);
            long consultId = consultInfo.consultIdentity.consultId;
            // An id in the hot list refreshes only its hot row. A history row with the same id is
            // not filled by this reply.
            if (hotItems.containsKey(consultId)) {
                refreshConsultItem(consultId);
            } else {
                for (int i = 0; i < historyLayout.getChildCount(); i++) {
                    View vItem = historyLayout.getChildAt(i);
                    // The tag is unboxed and compared by value with the long id.
                    if ((Long) vItem.getTag() == consultId) {
                        Long id = (Long) vItem.getTag();
                        if (consultInfoMap.containsKey(id)) {
                            ConsultInfo item = consultInfoMap.get(id);
                            ConsultMutable mutable = mutableMap.get(id);
                            TextView txt_consult_cost = (TextView) vItem.findViewById(R.id.consult_cost);
                            TextView txt_consult_state = (TextView) vItem.findViewById(R.id.consult_state);
                            TextView txt_consult_title = (TextView) vItem.findViewById(R.id.consult_title);
                            TextView txt_consult_time = (TextView) vItem.findViewById(R.id.consult_time);
                            TextView txt_answer_count = (TextView) vItem.findViewById(R.id.consult_answer_count);
                            View view_bottom_line = vItem.findViewById(R.id.line_bottom);

                            // Reward is shown in units of 1000, e.g. 5000 gives "5 雪花币".
                            txt_consult_cost.setText(Long.toString(item.consultContent.reward / 1000) + " 雪花币");
                            txt_consult_title.setText(item.consultContent.content);
                            txt_consult_time.setText(SessionHolder.formatTime(item.consultIdentity.time));
                            // Every row starts as unanswered; answered changes the text but keeps
                            // this color.
                            txt_consult_state.setTextColor(0xffffac70);
                            txt_consult_state.setText(getString(R.string.consult_status_unanswered));
                            txt_answer_count.setVisibility(View.GONE);
                            if (mutable != null && mutable.consultExtra.consultStatus == ConsultStatus.STATUS_ANSWERED) {
                                txt_consult_state.setText(getString(R.string.consult_status_answered));
                                if (mutable.consultationUnreadNum > 0) {
                                    txt_answer_count.setVisibility(View.VISIBLE);
                                    txt_answer_count.setText(Integer.toString(mutable.consultationUnreadNum));
                                } else {
                                    txt_answer_count.setVisibility(View.GONE);
                                }
                            }

                            if (id == selectedConsultId)
                                view_bottom_line.setVisibility(View.GONE);

                        }
                        // The click listener is attached even when no info is stored for the row.
                        vItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                long consultId = (Long) v.getTag();
                                NavigationUtil.toConsultDetailActivity(ConsultingFragment.this.getActivity(), consultId,
                                        "", "", 0);
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAddConsultImMsg(long consultId, ConsultMessage message) {
        // Both IM callbacks funnel into one delayed refresh.
        scheduleRefresh();
    }

    @Override
    public void onNewConsultationImMsg(ConsultImMsgType type, ConsultSession consultSession) {
        scheduleRefresh();
    }

    @Override
    public void onFail() {

    }

    /**
     * 热门列表
     */
    final class HotConsultItem extends LiveCallback.ConsultingHotItem {

        public DoctorViewBinder doctor;

        /**
         * Copies the list fields and gives each item its own DoctorViewBinder for avatar, name,
         * department and title.
         */
        public HotConsultItem(LiveCallback.ConsultingHotItem item) {
            this.consultid = item.consultid;
            this.docId = item.docId;
            this.strTitle = item.strTitle;
            this.strLastAnswer = item.strLastAnswer;
            doctor = new DoctorViewBinder(item.docId);
        }
    }

    /**
     * 热门会话
     */
    @Override
    public void onResult(List<LiveCallback.ConsultingHotItem> hots) {
        // 批量获取热门会话信息，封装后插入到热门问答列表中
        hotItems.clear();
        List<Long> hotIdList = new ArrayList<Long>();
        for (LiveCallback.ConsultingHotItem consultingHotItem : hots) {
            // A duplicate consultid keeps the last item in the map, while the id list keeps both,
            // so each row shows the last item's data.
            hotItems.put(consultingHotItem.consultid, new HotConsultItem(consultingHotItem));
            hotIdList.add(consultingHotItem.consultid);
        }

        hotLayout.removeAllViews();

        for (Long hotId : hotIdList) {
            View vc = LayoutInflater.from(getActivity()).inflate(R.layout.item_consulting_hot, null);
            hotLayout.addView(vc);
            vc.setTag(hotId);
            HotConsultItem item = hotItems.get(hotId);
            ((TextView) (vc.findViewById(R.id.txt_consult_title))).setText(item.strTitle);
            ((TextView) (vc.findViewById(R.id.txt_consult_answer))).setText(item.strLastAnswer);
            ImageView imgView = (ImageView) vc.findViewById(R.id.img_doctor_avatar);
            item.doctor.bindAvatar(imgView);
            item.doctor.bindName((TextView) vc.findViewById(R.id.txt_doctor_name));
            item.doctor.bindDepartment((TextView) vc.findViewById(R.id.txt_doctor_department));
            item.doctor.bindTitle((TextView) vc.findViewById(R.id.txt_doctor_title));
            item.doctor.load();
            hotSelectedId = hotId;
            vc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long consultId = (Long) v.getTag();
                    // 跳到问题详情页面
                    String title = ((TextView) (v.findViewById(R.id.txt_consult_title))).getText().toString();
                    NavigationUtil.toConsultDetailActivity(ConsultingFragment.this.getActivity(), consultId, title, "",
                            1);
                }
            });
        }

        // Without login, rows keep the hot list's own title and last answer.
        if (LoginUtil.isLogin()) {
            YYAppModel.INSTANCE.questionModel().getConsultationById(hotIdList, false);
            YYAppModel.INSTANCE.consultModel().getConsultExtraById(hotIdList);
        }
    }

    /**
     * Updates only the first hot row tagged with consultId, using the latest stored info and
     * extra.
     */
    private void refreshConsultItem(long consultId) {
        for (int i = 0; i < hotLayout.getChildCount(); i++) {
            View vItem = hotLayout.getChildAt(i);
            if ((Long) vItem.getTag() != consultId) {
                continue;
            }

            Long id = (Long) vItem.getTag();
            if (consultInfoMap.containsKey(id)) {
                ConsultInfo item = consultInfoMap.get(id);
                ((TextView) (vItem.findViewById(R.id.txt_consult_title))).setText(item.consultContent.content);
            }

            if (extraMap.containsKey(id)) {
                ((TextView) (vItem.findViewById(R.id.txt_consult_answer)))
                        .setText(extraMap.get(id).lastAnswerContent);
            }

            View view_bottom_line = vItem.findViewById(R.id.line_bottom);
            if (id == hotSelectedId)
                view_bottom_line.setVisibility(View.GONE);

            // Replaces the listener set in onResult, so a refreshed row passes 0 as the last
            // argument instead of 1.
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long consultId = (Long) v.getTag();
                    // 跳到问题详情页面
                    String title = ((TextView) (v.findViewById(R.id.txt_consult_title))).getText().toString();
                    NavigationUtil.toConsultDetailActivity(ConsultingFragment.this.getActivity(), consultId, title, "",
                            0);

                }
            });
            break;
        }
    }


    /**
     * Coalesces bursts: each call cancels the pending refresh and reschedules it 1 s later. Calls
     * before historyLayout exists do nothing.
     */
    private void scheduleRefresh() {
        if (historyLayout != null) {
            historyLayout.removeCallbacks(refreshTask);
            historyLayout.postDelayed(refreshTask, 1000L);
        }
    }
}
