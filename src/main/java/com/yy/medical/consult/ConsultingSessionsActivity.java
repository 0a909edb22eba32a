/*
 * Lists each doctor's reply session for one consultation, shown below that consultation's
 * question, and keeps the list in step with consult model callbacks. onCreate reads the
 * consultation from intent extras, builds a question pane that the adapter shows as row 0, and
 * asks the model for the first page of sessions. onGetMyConsultationSessionsById then merges each
 * returned page into the shared sessions list. The accept, close and additions callbacks update
 * consultStatus and acceptDoctorUid, which getView reads to mark the accepted doctor and to decide
 * whether long-press operations are offered. The static helpers, called from listeners, read the
 * session from the tapped row's tag.
 */
package com.yy.medical.consult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtil;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.ConsultQuestionPane;
import com.yy.medical.widget.ConsultSessionItemView;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsultingSessionsActivity extends BaseFragmentActivityEx implements
		ConsultUiCallback.AcceptConsultation, ConsultUiCallback.AddConsultImMsg,
		ConsultUiCallback.ConsultationClosed, ConsultUiCallback.GetConsultationAdditionsById,
		ConsultUiCallback.GetMyConsultationSessionsById,
		ConsultUiCallback.NewConsultationImMsg, PullToRefreshBase.OnRefreshListener2 {
  /**
   * Row 0 is the question pane and row n shows sessions entry n-1, so 3 sessions give 4 rows.
   */
  final class SessionAdapter extends BaseAdapter {
    private Context context = null;

    SessionAdapter(final Context ctx) {
      context = ctx;
    }

    @Override
    public final int getCount() {
      // The extra row is the question pane, which is counted even before any session has loaded.
      return 1 + sessions.size();
    }

    @Override
    public final Object getItem(final int position) {
      return sessions.get(position);
    }

    @Override
    public final long getItemId(final int position) {
      return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
      if (0 == position) {
        // The one question pane instance is returned as is, and convertView is not recycled for
        // this row.
        convertView = questionPane;
      } else {
        // A recycled view is reused only when it is a session row, so a question pane passed in as
        // convertView is replaced by a new item view.
        final ConsultSessionItemView itemView =
            (convertView != null && convertView instanceof ConsultSessionItemView) ?
                ((ConsultSessionItemView) convertView) : new ConsultSessionItemView(context);
        convertView = itemView;

        final SessionHolder sh = (SessionHolder) sessions.get(position - 1);
        // The tag carries the session to the click, long-click and operation helpers, which read
        // it back through view.getTag().
        convertView.setTag(sh);

        itemView.setTimeText(SessionHolder.formatTime(sh.time));
        itemView.setSession(sh.doctorUid, ConsultSessionItemView.SessionRole.DOCTOR);
        itemView.bindData();
        itemView.setContentText(sh.lastAnswerContent);
        // The accepted doctor's row shows the accepted mark instead of an unread count;
        // acceptDoctorUid is 0 when the intent names no accepted doctor.
        if (acceptDoctorUid == sh.doctorUid) {
          itemView.showAccepted();
        } else {
          itemView.setUnreadCount(sh.unReadCount);
        }

        convertView.setOnClickListener(new SessionClickListener(this));
        // Long-press operations are offered only while the consultation is not closed; a row
        // recycled from before the close loses them.
        if (!ConsultStatus.isClosed(consultStatus)) {
          convertView.setOnLongClickListener(new SessionLongClickListener(this));
        } else {
          convertView.setOnLongClickListener(null);
        }
      }
      return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
      super.notifyDataSetChanged();
    }
  }

  long consultId;
  private ConsultQuestionPane questionPane;
  private String consultStr;
  private long reward;
  /**
   * Uid of the doctor whose reply was accepted, taken first from the intent and later from the
   * consultation additions.
   */
  private long acceptDoctorUid;
  /**
   * Read by getView and openConsult, and moved forward by the accept and close callbacks.
   */
  ConsultStatus consultStatus;
  private long consultExtraId;
  private String photoUrl;
  private long consultTime;

  /** Shows the operation panel for the session bound to the given view. */
  static void showOperation(final ConsultingSessionsActivity activity, final View view) {
    // One panel serves all rows, so each call rebinds its buttons to the given row and they act on
    // that row's session.
    final View operation = activity.findViewById(R.id.operation);
    operation.setVisibility(View.VISIBLE);
    operation.findViewById(R.id.cancel_operation).setOnClickListener(new CancelOperationListener(activity));
    operation.findViewById(R.id.question_more_operation).setOnClickListener(
        new QuestionMoreListener(activity, view));
    operation.findViewById(R.id.accepted_operation).setOnClickListener(
        new AcceptReplyListener(activity, view));
  }

  /** Opens the consult page for the session bound to the given view. */
  static void openConsult(final ConsultingSessionsActivity activity, final View view,
      final boolean questionMore) {
    final SessionHolder sh = (SessionHolder) view.getTag();
    // Opening a session clears the unread count on its holder, so the snapshot carries 0 and the
    // row drops the count at its next redraw.
    sh.unReadCount = 0L;
    if (sh != null) {
      final ConsultActivity.ConsultSnapshot params = new ConsultActivity.ConsultSnapshot(
          ConsultActivity.ConsultScene.PatientConsult, sh.consultId, YYAppModel.INSTANCE.loginModel().getUid(),
          sh.doctorUid, sh.time, sh.reward, sh.content, 0, sh.photoUrl, activity.consultStatus, sh.unReadCount);
      // Set when the page is opened to ask a follow-up question rather than to read the session.
      params.questionMore = questionMore;
      NavigationUtil.toConsult(activity, params);
    }
  }

  /** Asks to accept the reply of the doctor of the session bound to the given view. */
  static void acceptReply(final ConsultingSessionsActivity activity, final View view) {
    final SessionHolder sh = (SessionHolder) view.getTag();
    // The accept request carries this activity's consultation id together with the row's doctor
    // uid.
    new DialogUtil().accept_consult_reply(activity, activity.consultId, sh.doctorUid);
  }

  @Override
  public CharSequence backText() {
    return getString(R.string.ask);
  }

  @Override
  public CharSequence titleText() {
    return getString(R.string.consultation_detail);
  }

  @Override
  public void onConsultationClosed(final ConsultIdentity arg0, final ConsultClosedType arg1,
      final long arg2, final String arg3, final CallbackFromType arg4) {
    // Only server-originated close events are handled, and the list is redrawn for each of them,
    // even one for another consultation.
    if (CallbackFromType.Server == arg4) {
      if (arg0.consultId == consultId) {
        switch (consultStatus) {
          case STATUS_NOT_ANSWERED:
          case STATUS_ANSWERED:
            // Only an automatic close of an unanswered or answered consultation changes the status
            // here; other close types and other states leave it unchanged.
            if (arg1 == ConsultClosedType.AUTO) {
              consultStatus = ConsultStatus.STATUS_AUTO_CLOSED;
            }
            break;
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onAcceptConsultation(final long requestId, final long consultationId) {
    if (consultationId == consultId) {
      switch (consultStatus) {
        case STATUS_NOT_ANSWERED:
        case STATUS_ANSWERED:
          consultStatus = ConsultStatus.STATUS_ACCEPTED;

          // The id returned for the extra-data request is stored, while the accepted doctor itself
          // is set in onGetConsultationAdditionsById.
          final List ids = new ArrayList();
          ids.add(consultationId);
          consultExtraId = YYAppModel.INSTANCE.consultModel().getConsultExtraById(ids);
          break;
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Updates the accepted doctor of this consultation.
   */
  @Override
  public void onGetConsultationAdditionsById(final long requestId, final List arg1) {
    // Only the first entry for this consultation is used, and if no entry matches, nothing changes
    // and nothing is redrawn.
    for (final Iterator iterator = arg1.iterator(); iterator.hasNext();) {
      final ConsultMutable csm = (ConsultMutable) iterator.next();
      if (csm.consultIdentity.consultId == consultId) {
        acceptDoctorUid = csm.consultExtra.acceptDoctorUid;
        adapter.notifyDataSetChanged();
        return;
      }
    }
  }

  @Override
  public void onAddConsultImMsg(final long requestId, final ConsultMessage consultMessage) {
    // Message events are not applied directly; a delayed refresh is posted instead.
    scheduleRefresh();
  }

  @Override
  public void onNewConsultationImMsg(final ConsultImMsgType type, final ConsultSession consultId) {
    scheduleRefresh();
  }

  @Override
  public void onPullDownToRefresh(final PullToRefreshBase arg0) {
    // Pull-down asks for the first page from time 0 with a page size of 10, the same request that
    // loadSessions sends.
    YYAppModel.INSTANCE.consultModel().getMyConsultationSessionsById(0, 10, consultId);
  }

  @Override
  public void onPullUpToRefresh(final PullToRefreshBase arg0) {
    // Pull-up pages onward from the time of the last held session and falls back to the first page
    // when the list is empty.
    if (sessions.size() > 0) {
      YYAppModel.INSTANCE.consultModel().getMyConsultationSessionsById(
          ((SessionHolder) sessions.get(sessions.size() - 1)).time, 10, consultId);
    } else {
      YYAppModel.INSTANCE.consultModel().getMyConsultationSessionsById(0, 10, consultId);
    }
  }

  @Override
  public void onGetMyConsultationSessionsById(final long arg0, final List arg2) {
    long[] ids = new long[arg2.size()];
    int idCount = 0;
    for (int i = 0; i < arg2.size(); i++) {
      final ConsultSession session = (ConsultSession) arg2.get(i);
      if (session == null) {
        continue;
      }

      // Null entries and sessions of other consultations are dropped.
      if (session.consultId == consultId) {
        int j = 0;

        // A session is identified by consultId plus doctorUid, and a match is updated in place, so
        // overlapping pages do not add duplicate rows.
        for (j = 0; j < sessions.size(); j++) {
          final SessionHolder sh = (SessionHolder) sessions.get(j);
          if (sh.consultId == session.consultId && sh.doctorUid == session.doctorUid) {
            sh.lastAnswerContent = session.lastAnswerContent;
            sh.unReadCount = session.unReadCount;
            sh.time = session.time;
            break;
          }
        }

        // j equals sessions.size() only when the inner loop found no match.
        if (j < sessions.size()) {
          continue;
        }

        final SessionHolder sh = new SessionHolder();
        sh.consultId = session.consultId;
        sh.doctorUid = session.doctorUid;
        sh.unReadCount = session.unReadCount;
        sh.lastAnswerContent = session.lastAnswerContent;
        sh.time = session.time;
        // New sessions are appended in arrival order, so pull-up pages from the time of the last
        // one appended.
        sessions.add(sh);

        if (sh.doctorUid > 0) {
          ids[idCount++] = session.doctorUid;
        }
      }
    }
    // The notice follows the whole held list rather than this page alone, so an empty page after
    // earlier results keeps it hidden.
    if (sessions.isEmpty()) {
      final View view = findViewById(R.id.no_reply_notice);
      view.setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.no_reply_notice).setVisibility(View.GONE);
    }

    adapter.notifyDataSetChanged();
    // Ends the refresh indicator after the first load and after pulls in either direction.
    listView.onRefreshComplete();
  }

  private List sessions = new ArrayList();
  private SessionAdapter adapter;

  private PullToRefreshListView listView = null;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setTitle(
        Html.fromHtml("<font color='#ffffff'>" + getString(R.string.consult) + "</font>"));
    // Missing extras default to 0 or null. The status extra is an ordinal into ConsultStatus, so 0
    // gives its first constant and a value outside the range throws.
    consultId = getIntent().getLongExtra("CONSULT_ID", 0);
    consultStr = getIntent().getStringExtra("CONSULT_STR");
    reward = getIntent().getLongExtra("CONSULT_REWARD", 0);
    acceptDoctorUid = getIntent().getLongExtra("CONSULT_ACCEPT_DOCTOR", 0);
    consultStatus = ConsultStatus.values()[getIntent().getIntExtra("CONSULT_STATUS", 0)];
    photoUrl = getIntent().getStringExtra("CONSULT_PHOTO_URL");
    consultTime = getIntent().getLongExtra("CONSULT_TIME", 0);

    setContentView(R.layout.activity_consult_session);

    ConsultInfo info = YYAppModel.INSTANCE.questionModel().getConsultInfoById(consultId);
    // When the question model knows this consultation, its reward replaces the intent's, and the
    // gender label and age are appended, so a male patient aged 30 gives "...(男,30)"; any gender
    // other than MALE takes the second label.
    if (info != null) {
      String content = "";
      if (info.consultContent.patientGender == TypeInfo.Gender.MALE) {
        content += "男";
      } else {
        content += "女";
      }
      consultStr = consultStr + "(" + content + "," + info.consultContent.patientAge + ")";
      reward = info.consultContent.reward;
    }

    questionPane = new ConsultQuestionPane(this);
    questionPane.setContent(consultStr);
    questionPane.setReward(reward);
    questionPane.setImages(photoUrl);
    questionPane.setTime(consultTime);

    adapter = new SessionAdapter(this);
    listView = (PullToRefreshListView) findViewById(R.id.historyListView);
    // BOTH enables pull-down and pull-up, which arrive at the two OnRefreshListener2 methods.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setAdapter(adapter);

    listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);

    loadSessions();
  }

  final void loadSessions() {
    YYAppModel.INSTANCE.consultModel().getMyConsultationSessionsById(0, 10, consultId);
  }

  /**
   * Created once, so every scheduled refresh posts this same instance.
   */
  private final Runnable refreshRunnable = new RefreshRunnable(this);

  private void scheduleRefresh() {
    // Posts on the list view's handler with a delay of 1000 ms.
    listView.postDelayed(refreshRunnable, 1000);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The operation panel is hidden each time the page returns to the foreground, so it does not
    // stay open after another page was shown.
    hideOperation();
  }

  @Override
  public boolean isDark() {
    return true;
  }

  @Override
  public Drawable actionBarBackGroundColor() {
    return getResources().getDrawable(R.color.titlebg_color);
  }

  final void hideOperation() {
    findViewById(R.id.operation).setVisibility(View.GONE);
  }
}
