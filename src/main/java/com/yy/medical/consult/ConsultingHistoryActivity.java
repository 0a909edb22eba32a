package com.yy.medical.consult;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.base.core.notification.ConsultEventRegistry;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the current user's consultations page by page, using the time of the last loaded item as
 * the cursor. A row is drawn only once both its ConsultMutable in consults and the matching
 * ConsultInfo in infoById are present.
 */
public class ConsultingHistoryActivity extends BaseFragmentActivityEx
        implements
        ConsultUiCallback.GetMyConsultations,
        PullToRefreshBase.OnRefreshListener2,
        ConsultUiCallback.ConsultationClosed,
        ConsultUiCallback.NewConsultationImMsg,
        ConsultUiCallback.GetConsultationById {
    private static final String TAG = "consult history";
    private PullToRefreshListView listView = null;
    /**
     * Holds ConsultMutable entries in the order received. refreshMode decides whether a reply
     * replaces this list, extends it, or patches one entry.
     */
    private List consults = new ArrayList();
    /**
     * Keyed by consultId. It only gains entries whose uid equals currentUid, so rows for any other
     * consult stay hidden.
     */
    private HashMap infoById = new HashMap();

    final class HistoryAdapter extends BaseAdapter {
        final class ViewHolder {
            TextView title;
            TextView time;
            TextView cost;
            TextView state;
            TextView answerCount;
            View bottomLine;
            int position;
        }

        @Override
        public final int getCount() {
            return consults.size();
        }

        @Override
        public final Object getItem(int i) {
            return consults.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        /**
         * Switches between the empty placeholder and the list before notifying, so a count of zero
         * shows the placeholder instead of a blank list.
         */
        @Override
        public final void notifyDataSetChanged() {
            if (getCount() <= 0) {
                findViewById(R.id.rl_empty_view).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_consult_list).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_empty_view).setVisibility(View.GONE);
                findViewById(R.id.rl_consult_list).setVisibility(View.VISIBLE);
            }

            super.notifyDataSetChanged();
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(viewgroup.getContext()).inflate(
                        R.layout.item_my_consulting_history_in_history_page, null);
                holder = new ViewHolder();
                holder.cost = (TextView) view.findViewById(R.id.consult_cost);
                holder.state = (TextView) view.findViewById(R.id.consult_state);
                holder.title = (TextView) view.findViewById(R.id.consult_title);
                holder.time = (TextView) view.findViewById(R.id.consult_time);
                holder.bottomLine = view.findViewById(R.id.line_bottom);
                holder.answerCount = (TextView) view.findViewById(R.id.consult_answer_count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ConsultMutable consultMutable = (ConsultMutable) consults.get(i);
            // A row without its mutable or its info is hidden but still takes a position. It
            // appears after onGetConsultationById fills infoById and notifies again.
            if (consultMutable == null) {
                Log.v(TAG, "mutable is null");
                view.setVisibility(View.GONE);
                return view;
            }
            ConsultInfo info = (ConsultInfo) infoById.get(consultMutable.consultIdentity.consultId);
            if (info == null) {
                Log.v(TAG, "info is null");
                view.setVisibility(View.GONE);
                return view;
            }

            view.setVisibility(View.VISIBLE);

            holder.title.setText(info.consultContent.content);
            // Integer division drops the remainder. For example, a reward of 25500 is shown as 25.
            holder.cost.setText(Long.toString(info.consultContent.reward / 1000) + " 雪花币");
            holder.time.setText(SessionHolder.formatTime(info.consultIdentity.time));

            if (consultMutable.consultExtra.consultStatus == ConsultStatus.STATUS_ANSWERED) {
                holder.state.setText(getString(R.string.consult_status_answered));
                holder.state.setTextColor(0xffffac70);
            } else if (consultMutable.consultExtra.consultStatus == ConsultStatus.STATUS_ACCEPTED) {
                holder.state.setText(getString(R.string.consult_status_accepted));
                holder.state.setTextColor(0xff49d0bc);
            } else if (consultMutable.consultExtra.consultStatus == ConsultStatus.STATUS_AUTO_CLOSED) {
                holder.state.setText(getString(R.string.consult_status_closed));
                holder.state.setTextColor(0xff333333);
            } else {
                holder.state.setText(getString(R.string.consult_status_unanswered));
                holder.state.setTextColor(0xffffac70);
            }

            if (consultMutable.consultationUnreadNum > 0) {
                holder.answerCount.setVisibility(View.VISIBLE);
                holder.answerCount.setText(Integer.toString(consultMutable.consultationUnreadNum));
            } else {
                holder.answerCount.setVisibility(View.GONE);
            }

            // The last row hides its bottom divider.
            if (i == getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            holder.position = i;
            // A new listener is set on every bind because a recycled view may now show a different
            // consult.
            view.setOnClickListener(new HistoryItemClickListener(this, consultMutable, info));
            return view;
        }
    }

    private HistoryAdapter adapter;
    private int pageSize = 10;

    @Override
    public CharSequence backText() {
        return getString(R.string.ask);
    }

    @Override
    public CharSequence titleText() {
        return getString(R.string.text_my_consult_history);
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase arg0) {
    }

    /**
     * There is one mode field, so a reply is read according to the most recently issued request.
     */
    private enum RefreshMode {
        RESUME,
        MORE,
        REQUERY
    };

    private RefreshMode refreshMode;

    /**
     * Continues from the time of the last loaded item. In MORE mode the first element of the reply
     * is dropped, on the expectation that it repeats that cursor item.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase arg0) {
        if (consults.size() > 0) {
            refreshMode = RefreshMode.MORE;
            YYAppModel.INSTANCE.questionModel().getMyConsultations(
                    ((ConsultMutable) consults.get(consults.size() - 1)).consultIdentity.time,
                    pageSize);
        } else {
            refreshMode = RefreshMode.RESUME;
            YYAppModel.INSTANCE.questionModel().getMyConsultations(0,
                    pageSize);
        }
    }

    @Override
    public void onConsultationClosed(ConsultIdentity ci, ConsultClosedType cct,
            long arg2, String arg3, CallbackFromType callbackFromType) {
        // Only closes that did not come from the server trigger a re-query.
        if (CallbackFromType.Server != callbackFromType) {
            refreshMode = RefreshMode.REQUERY;
            // Asks for just the newest consultation. REQUERY swaps it into the list only if that
            // consultId is already listed; otherwise the reply changes nothing.
            YYAppModel.INSTANCE.questionModel().getMyConsultations(0, 1);
        }
    }

    @Override
    public void onNewConsultationImMsg(ConsultImMsgType arg0,
            ConsultSession arg1) {
        refreshMode = RefreshMode.REQUERY;
        YYAppModel.INSTANCE.questionModel().getMyConsultations(0, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsultEventRegistry.INSTANCE.unregister(this);

        currentUid = YYAppModel.INSTANCE.loginModel().getUid();
        setContentView(R.layout.activity_consulting_history);
        adapter = new HistoryAdapter();
        listView = (PullToRefreshListView) findViewById(R.id.hostoryListView);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);

        TextView askBtnInActionBar = (TextView) findActionBarViewById(R.id.rightAction);

        if (askBtnInActionBar != null) {
            askBtnInActionBar.setVisibility(View.VISIBLE);
            askBtnInActionBar
                    .setBackgroundResource(R.drawable.btn_blue_13);
            askBtnInActionBar.setTextColor(0xffffffff);
            askBtnInActionBar.setText(getString(R.string.consulting_ask));
            askBtnInActionBar.setOnClickListener(new AskClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between resume and pause, so callbacks update the list only while the
        // page is in front.
        ConsultEventRegistry.INSTANCE.register(this);
        refreshMode = RefreshMode.RESUME;

        // Reloads from the start, with the size set to the number already loaded (never less than
        // pageSize). This keeps the paging depth: with 23 items loaded, 23 are requested.
        if (consults.isEmpty()) {
            YYAppModel.INSTANCE.questionModel().getMyConsultations(0,
                    pageSize);
        } else {
            YYAppModel.INSTANCE.questionModel().getMyConsultations(0,
                    consults.size());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConsultEventRegistry.INSTANCE.unregister(this);
    }

    /**
     * Set in onCreate. It filters the infos accepted in onGetConsultationById.
     */
    long currentUid;

    @Override
    public void onGetMyConsultations(long arg0, CallbackFromType arg1, List arg2) {
        List ids = new ArrayList();
        List list = arg2;

        ConsultMutable mutable;
        switch (refreshMode) {
        case RESUME:
            // RESUME rebuilds the whole list. infoById is kept, so infos fetched earlier still
            // apply to ids that reappear.
            consults.clear();
            for (Iterator iter = list.iterator(); iter.hasNext(); ids
                    .add(mutable.consultIdentity.consultId)) {
                mutable = (ConsultMutable) iter.next();
                consults.add(mutable);
            }
            break;
        case MORE:
            // Drops the cursor item, which is already the last entry in consults.
            list.remove(0);
            for (Iterator iter = list.iterator(); iter.hasNext(); ids
                    .add(mutable.consultIdentity.consultId)) {
                mutable = (ConsultMutable) iter.next();
                consults.add(mutable);
            }
            break;
        case REQUERY:
            // Only the first element is used, matched by consultId. The method returns before any
            // info request, since a listed consult already has its info cached.
            mutable = (ConsultMutable) list.get(0);
            for (int i = 0; i < consults.size(); i++) {
                ConsultMutable old = (ConsultMutable) consults.get(i);
                if (old.consultIdentity.consultId == mutable.consultIdentity.consultId) {
                    consults.set(i, mutable);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            return;
        }

        // An empty reply sends no info request.
        if (!ids.isEmpty()) {
            YYAppModel.INSTANCE.questionModel().getConsultationById(ids, false);
        }
    }

    @Override
    public void onGetConsultationById(long arg0, CallbackFromType arg1, List arg2) {
        for (Iterator iterator = arg2.iterator(); iterator.hasNext();) {
            ConsultInfo consultinfo = (ConsultInfo) iterator.next();
            if (consultinfo.consultIdentity.uid == currentUid) {
                infoById.put(consultinfo.consultIdentity.consultId, consultinfo);
            }
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }
}
