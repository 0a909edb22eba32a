/*
 * Caches consultation details (ConsultInfo) and the doctor-answered session list
 * (ConsultSessionOfDoctor), serving them from memory first, then from the local database, then
 * from the server. Lookups missing from memory become database requests; Notify receives the
 * database replies. Ids the database lacks go to ConsultModel, and server replies come back
 * through the callback methods, which write them to the database. Each path ends by notifying the
 * registered ConsultUiCallback observers with the whole cache. The answered list is persisted by
 * deleting every answered row and then, only once the delete succeeds, inserting the first nine
 * entries of the sorted list. setDBModel and setConsultModel must be called before any request,
 * because both fields are dereferenced without null checks.
 */
package com.yy.a.appmodel;

import android.app.Application;
import android.os.Handler;

import com.duowan.mobile.utils.LogUtil;
import com.yy.appmodel.Model;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutableMgr;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.consult.ConsultSessionOfDoctor;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.consult.RewardType;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.consultation.ConsultationProcessor;
import com.yy.a.appmodel.db.consultation.ConsultationReq;
import com.yy.a.appmodel.db.consultation.ConsultationRsp;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedProcessor;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedReq;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedRes;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser;
import com.yy.base.core.notification.ConsultEventRegistry;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuestionModel extends Model implements IDBObserver,
        ConsultUiCallback.AckConsultationImMsgRead,
        ConsultUiCallback.GetConsultationAnswered,
        ConsultUiCallback.GetConsultationById,
        ConsultUiCallback.NewConsultationImMsg, MLoginCallback.Result {
    /**
     * Target for server queries; when set through setConsultModel it is also handed to the mutable
     * manager.
     */
    private ConsultModel consultModel;
    private DBModel dbModel;

    /**
     * In-memory ConsultInfo cache, keyed in practice by consultIdentity.consultId; _addConsultInfo
     * keeps at most one entry per id and getConsultInfoById searches it linearly.
     */
    private List consultInfos = new ArrayList();

    /**
     * Answered sessions, one per consultId, kept in ConsultAnswerComparator order after each
     * update; this order decides which nine entries get persisted.
     */
    List answers = new ArrayList();

    /**
     * Shares the same ConsultModel and DBModel as this class through the setters, and gets a back
     * reference to this instance in init.
     */
    private ConsultMutableMgr mutableMgr = new ConsultMutableMgr();

    /**
     * Registers this object with ConsultEventRegistry so its callback interfaces can receive
     * events, then initialises the mutable manager and links it back to this model.
     */
    @Override
    public void init(Application application, Handler handler) {
        super.init(application, handler);

        ConsultEventRegistry.INSTANCE.addObserver(this);

        mutableMgr.init();
        mutableMgr.setQuestionModel(this);
    }

    /**
     * Drops both caches and the manager's data, so the next lookup falls through to the database
     * again.
     */
    @Override
    public void clear() {
        consultInfos.clear();
        answers.clear();
        mutableMgr.clearData();
    }

    @Override
    public void unInit() {
    }

    /**
     * Stores the model and passes it on, so this class and the mutable manager issue server
     * requests through the same ConsultModel.
     */
    public void setConsultModel(ConsultModel consultModel) {
        this.consultModel = consultModel;
        mutableMgr.setConsultModel(consultModel);
    }

    /**
     * Registering for both app ids is what routes database replies into Notify; without it, queued
     * requests would never produce callbacks here.
     */
    public void setDBModel(DBModel dbModel) {
        this.dbModel = dbModel;
        // appid 10: consultation table, appid 11: consultation-changed table
        this.dbModel.RegisterObserver(10L,
                this);
        this.dbModel.RegisterObserver(11L,
                this);

        mutableMgr.setDbModel(dbModel);

    }

    public ConsultMutableMgr getMutableMgr() {
        return mutableMgr;
    }


    public void getMyConsultations(long uid, int count) {
        this.consultModel.getMyConsultations(uid, count);
    }

    public void getMyUnclosedConsultations() {
        this.consultModel.getMyUnclosedConsultations();
    }

    /**
     * Linear scan returning the first cached entry whose consultId matches, or null when none
     * does; cost grows with the cache size.
     */
    public ConsultInfo getConsultInfoById(long consultId) {
        ConsultInfo consultInfo = null;
        Iterator iterator = consultInfos.iterator();
        ConsultInfo cinfo;
        while (iterator.hasNext()) {
            cinfo = (ConsultInfo) iterator.next();

            if (cinfo.consultIdentity.consultId != consultId)
                continue;
            consultInfo = cinfo;
            break;
        }

        return consultInfo;
    }

    /**
     * Splits the requested ids into cached and uncached ones; only the uncached ids are sent to
     * the database, and the cached ones produce no separate callback. For example, with ids [5, 7]
     * where only 5 is cached, only 7 is queried, and 5 reaches the observer later as part of the
     * full consultInfos list.
     */
    public void getConsultationById(List ids, boolean plusGold) {
        List<Long> inMemoryIds = new ArrayList<Long>();
        List<Long> queryServiceIds = new ArrayList<Long>();

        Iterator iter = ids.iterator();
        while (iter.hasNext()) {
            Long id = (Long) iter.next();
            // Each lookup is a linear scan of consultInfos, so this loop is quadratic in the worst
            // case.
            if (null == getConsultInfoById(id)) {
                queryServiceIds.add(id);
            } else {
                inMemoryIds.add(id);
            }
        }


        LogUtil.info("QuestionModel", "in memory : %s", inMemoryIds.toString());
        LogUtil.info("QuestionModel", "ask db : %s", queryServiceIds.toString());
        if ((queryServiceIds.size() > 0)) {
            ConsultationReq.PatchQueryConsultationsByConsultationids req = new ConsultationReq.PatchQueryConsultationsByConsultationids();
            iter = queryServiceIds.iterator();
            while (iter.hasNext()) {
                ConsultationReq.QueryConsultationByConsultationid parameter = new ConsultationReq.QueryConsultationByConsultationid();
                parameter.consultationID = (Long) iter.next();
                // The flag chooses one reward type for the whole batch: true gives each query the
                // REWARD_GOLDEN ordinal, false the REWARD_BRONZE ordinal.
                if (plusGold)
                    parameter.rewardType = MedicalConsultationProtoParser.RewardType.REWARD_GOLDEN
                            .ordinal();
                else
                    parameter.rewardType = MedicalConsultationProtoParser.RewardType.REWARD_BRONZE
                            .ordinal();
                req.consultationids.add(parameter);
            }
            dbModel.putDBReq(req);
        } else {
            // Reached when every id is cached, and also when ids is empty. The observer then gets
            // the entire cache, not just the requested ids. An empty cache produces no callback at
            // all.
            if (consultInfos.size() > 0)
                ConsultEventRegistry.INSTANCE.getObserver(
                        ConsultUiCallback.GetConsultationById.class)
                        .onGetConsultationById(0L, CallbackFromType.Memory,
                                this.consultInfos);
        }
    }

    /**
     * Dispatches database replies by app id (10 = consultation table, 11 = changed table) and
     * command code, casting each reply to the response type of that command; any other combination
     * is ignored.
     */
    @Override
    public void Notify(DBRspBase result) {
        // -2 is the failed-request result code
        if (-2L == result.resultCode) {
            return;
        }

        if (10L == result.appid) {
            switch ((int) result.cmd) {
                case 5:
                    _handleQuery(result);
                    break;
                case 2:
                    // A patch-insert reply, produced after server results are written in
                    // onGetConsultationById, is merged into the cache here.
                    _handlePatchInsert((ConsultationRsp.PatchInsertConsultationRsp) result);

                default:
                    break;
            }
        } else if (11L == result.appid) {
            switch ((int) result.cmd) {
                case 4:
                    // Reply to the answered-list query issued by getCatchConsultationAnswered.
                    _queryConsultationsByType((ConsultationChangedRes.QueryConsultationChangedByTypeRsp) result);
                    break;
                case 5:
                    // Reply to the delete issued by _saveConsultationAnswered; the re-insert is
                    // started from here so it always runs after the delete.
                    _delConsultationChangedByType((ConsultationChangedRes.DeleteConsultationChangedByTypeRsp) result);
                default:
                    break;
            }
        }
    }


    /**
     * Handles a batch database lookup in two ways: ids the database did not have are forwarded to
     * the server, and found rows are merged into the cache before the observer is notified.
     */
    private void _handleQuery(DBRspBase result) {
        LogUtil.info("QuestionModel", "db callback");

        ConsultationRsp.PatchQueryConsultationsByConsultationidsRsp rsp = (ConsultationRsp.PatchQueryConsultationsByConsultationidsRsp) result;
        if (rsp.notFound.size() > 0) {
            LogUtil.info("QuestionModel", "db callback,db not found, ask service : %s", rsp.notFound.toString());

            // The reply's rewardType is turned back into the boolean flag, so the server query
            // uses the same reward type as the original database query.
            consultModel.getConsultationById(rsp.notFound,
                    rsp.rewardType == MedicalConsultationProtoParser.RewardType.REWARD_GOLDEN
                            .ordinal());
        }

        List<Long> ids = new ArrayList<Long>();
        Iterator iterator = rsp.rows.iterator();

        while (iterator.hasNext()) {
            ConsultationProcessor.ConsultationRow row = (ConsultationProcessor.ConsultationRow) iterator.next();

            _addConsultInfo(row);
            ids.add(row.consultation_id);
        }

        // The observer is notified only when at least one row was found; a reply with only
        // not-found ids waits for the server path instead.
        if (rsp.rows.size() > 0) {
            LogUtil.info("QuestionModel", "db callback,db found : %s", ids.toString());

            ConsultEventRegistry.INSTANCE.getObserver(
                    ConsultUiCallback.GetConsultationById.class)
                    .onGetConsultationById(0, CallbackFromType.Database,
                            this.consultInfos);
        }
    }

    /**
     * Merges rows just written to the database (which came from the server) into the cache and
     * tells the observer they are now available, tagging the source as Database.
     */
    private void _handlePatchInsert(
            ConsultationRsp.PatchInsertConsultationRsp rsp) {
        List<Long> ids = new ArrayList<Long>();

        Iterator iterator = rsp.rows.iterator();
        while (iterator.hasNext()) {
            ConsultationProcessor.ConsultationRow row = (ConsultationProcessor.ConsultationRow) iterator.next();
            _addConsultInfo(row);
            ids.add(row.consultation_id);
        }

        LogUtil.info("QuestionModel", "db insert callback, service found : %s", ids.toString());

        if (rsp.rows.size() > 0) {
            ConsultEventRegistry.INSTANCE.getObserver(
                    ConsultUiCallback.GetConsultationById.class)
                    .onGetConsultationById(0, CallbackFromType.Database,
                            this.consultInfos);
        }
    }

    /**
     * Upserts one database row into consultInfos: a missing id gets a new ConsultInfo appended,
     * and an existing entry is overwritten field by field, so cached objects the UI already holds
     * see the new values.
     */
    private void _addConsultInfo(ConsultationProcessor.ConsultationRow row) {
        ConsultInfo consultInfo = getConsultInfoById(row.consultation_id);
        if (null == consultInfo) {
            consultInfo = new ConsultInfo(row.consultation_id,
                    row.consult_timestamp,
                    row.uid,
                    TypeInfo.Gender.valueOf(row.gender), row.age,
                    row.detail, row.photo,
                    row.reward_type == 0 ? RewardType.BRONZE
                            : RewardType.GOLDEN, row.reward);
            consultInfos.add(consultInfo);
        }

        // These assignments run for new entries too, repeating what the constructor just set; for
        // existing entries they are the actual update.
        consultInfo.consultIdentity.consultId = row.consultation_id;
        consultInfo.consultIdentity.time = row.consult_timestamp;
        consultInfo.consultIdentity.uid = row.uid;

        consultInfo.consultContent.content = row.detail;
        consultInfo.consultContent.patientAge = row.age;
        consultInfo.consultContent.patientGender = TypeInfo.Gender
                .valueOf(row.gender);
        consultInfo.consultContent.photoUrl = row.photo;
        // Only reward_type 0 maps to BRONZE; every other stored value reads back as GOLDEN.
        consultInfo.consultContent.rewardType = row.reward_type == 0 ? RewardType.BRONZE
                : RewardType.GOLDEN;
        consultInfo.consultContent.reward = row.reward;
    }

    /**
     * Only server-sourced results are acted on: they are written to the database rather than the
     * cache, and the insert reply then fills the cache through _handlePatchInsert. Memory and
     * Database callbacks are ignored, which keeps this class's own notifications from looping
     * back.
     */
    @Override
    public void onGetConsultationById(long userData,
                                      CallbackFromType callfromtype, List consultInfos) {
        if (CallbackFromType.Server == callfromtype) {

            List<Long> ids = new ArrayList<Long>();
            List<ConsultationReq.InsertConsultation> inserts = new ArrayList<ConsultationReq.InsertConsultation>();
            Iterator iter = consultInfos.iterator();
            while (iter.hasNext()) {
                ConsultInfo consultInfo = (ConsultInfo) iter.next();

                // Enums are stored as ordinals, and age is narrowed to int to fit the insert
                // request.
                ConsultationReq.InsertConsultation parameter = new ConsultationReq.InsertConsultation(
                        consultInfo.consultIdentity.consultId,
                        consultInfo.consultIdentity.time,
                        consultInfo.consultIdentity.uid,
                        consultInfo.consultContent.patientGender.ordinal(),
                        (int) consultInfo.consultContent.patientAge,
                        consultInfo.consultContent.content,
                        consultInfo.consultContent.photoUrl,
                        consultInfo.consultContent.rewardType.ordinal(),
                        consultInfo.consultContent.reward);

                ids.add(consultInfo.consultIdentity.consultId);
                inserts.add(parameter);
            }

            // One patch request carries the whole batch; an empty server list still queues a
            // request with no inserts.
            ConsultationReq.PatchInsertConsultation req = new ConsultationReq.PatchInsertConsultation(
                    0, inserts);
            dbModel.putDBReq(req);

            LogUtil.info("QuestionModel", "service callback, service found : %s", ids.toString());
        }
    }

    /**
     * A read acknowledgement overwrites the unread count with the value from the session rather
     * than decrementing it; unknown ids are ignored without re-sorting or saving.
     */
    @Override
    public void onAckConsultationImMsgRead(long requestId, ConsultSession info) {
        ConsultSessionOfDoctor temp = getConsultationAnsweredByID(info.consultId);
        if (null != temp) {
            temp.consultSession.unReadCount = info.unReadCount;
            _sortConsultInfoList();
            _saveConsultationAnswered();
        }
    }

    /**
     * Only MSG events count. The unread count is incremented only for known sessions, but the list
     * is re-sorted and re-persisted for every MSG event, including unknown ids.
     */
    @Override
    public void onNewConsultationImMsg(ConsultImMsgType type,
                                       ConsultSession info) {
        if (type == ConsultImMsgType.MSG) {
            ConsultSessionOfDoctor temp = getConsultationAnsweredByID(info.consultId);
            if (null != temp) {
                temp.consultSession.unReadCount++;
            }
            _sortConsultInfoList();
            _saveConsultationAnswered();
        }
    }

    /**
     * Rebuilds the answered list from the changed table: each CONSULTATION_ANSWER row is upserted
     * into answers, then the details of those consultations are fetched, and finally the answered
     * observer is notified.
     */
    private void _queryConsultationsByType(
            ConsultationChangedRes.QueryConsultationChangedByTypeRsp rsp) {
        List<Long> msgs = new ArrayList<Long>();
        ConsultationChangedProcessor.ConsultationType type = ConsultationChangedProcessor.ConsultationType.CONSULTATION;

        Iterator iterator = rsp.rows.iterator();
        while (iterator.hasNext()) {
            ConsultationChangedProcessor.ConsultationChangedRow row = (ConsultationChangedProcessor.ConsultationChangedRow) iterator.next();

            // type ends up holding the last row's type and decides the notification below; with no
            // rows it stays CONSULTATION, so an empty reply produces no callback even if answers
            // is non-empty.
            type = row.consultation_type;

            if (ConsultationChangedProcessor.ConsultationType.CONSULTATION_ANSWER
                    .equals(type)) {

                ConsultSessionOfDoctor cinfo = _getConsultationAnsweredNotNullByID(row.consultation_id);
                cinfo.consultSession.consultId = row.consultation_id;
                cinfo.consultSession.doctorUid = row.doc_uid;
                cinfo.consultSession.unReadCount = row.unread_number;

                cinfo.consultSession.time = row.timestamp;
                cinfo.consultSession.reward = row.reward;
                cinfo.consultSession.lastAnswerContent = row.last_answer_content;

                // row.status is used as an array index into ConsultStatus.values(), so it must be
                // a valid ordinal or the lookup throws.
                cinfo.consultExtra.consultStatus = ConsultStatus.values()[row.status];
                cinfo.consultExtra.acceptDoctorUid = row.accept_doctor_uid;
                cinfo.consultExtra.closeTime = row.closed_timestamp;
                cinfo.consultExtra.office = row.office;
                cinfo.consultExtra.doctorCount = row.session_number;
                cinfo.consultExtra.lastAnswerUid = row.last_answer_uid;
                cinfo.consultExtra.lastAnswerContent = row.last_answer_content;

                msgs.add(cinfo.consultSession.consultId);
            }
        }

        // Details are requested with the golden reward type, so any ids missing from memory are
        // queried that way.
        if (msgs.size() > 0) {
            getConsultationById(msgs, true);
        }

        // Fires only when answers is non-empty and the last row processed was an answer row.
        if ((answers.size() > 0) && ConsultationChangedProcessor.ConsultationType.CONSULTATION_ANSWER
                .equals(type)) {
            ConsultEventRegistry.INSTANCE.getObserver(
                    ConsultUiCallback.GetConsultationAnswered.class)
                    .onGetConsultationAnswered(0L, answers,
                            CallbackFromType.Database);
        }
    }

    @Override
    public void onError(TypeInfo.LoginResult result, String info) {
    }

    /**
     * A successful login empties only the consultation-detail cache; the answered list and the
     * mutable manager keep their data.
     */
    @Override
    public void onSuccess() {
        consultInfos.clear();

    }

    /**
     * Serves the answered list from memory when it has entries; otherwise it queries the database,
     * and the reply reaches observers through _queryConsultationsByType.
     */
    public void getCatchConsultationAnswered() {
        if (answers.size() > 0) {
            ConsultEventRegistry.INSTANCE.getObserver(
                    ConsultUiCallback.GetConsultationAnswered.class)
                    .onGetConsultationAnswered(0, answers,
                            CallbackFromType.Memory);
        } else {
            _queryDBConsultationChangedByType(ConsultationChangedProcessor.ConsultationType.CONSULTATION_ANSWER
                    .ordinal());
        }
    }


    /**
     * Saving starts with the delete of every answered row; the matching insert is issued only when
     * the delete reply arrives in _delConsultationChangedByType.
     */
    private void _saveConsultationAnswered() {
        _delDBConsultationChangedByType(ConsultationChangedProcessor.ConsultationType.CONSULTATION_ANSWER
                .ordinal());
    }

    /**
     * Second half of the save: after a successful delete of the answered type, snapshots the
     * current answers list into rows and batch-inserts them. Any nonzero result code or another
     * type skips the insert, so the stored list stays empty until the next save.
     */
    private void _delConsultationChangedByType(
            ConsultationChangedRes.DeleteConsultationChangedByTypeRsp rsp) {
        if (0 != rsp.resultCode) {
            return;
        }

        if (rsp.type != ConsultationChangedProcessor.ConsultationType.CONSULTATION_ANSWER
                .ordinal()) {
            return;
        }

        // Rows are built from answers at reply time, so changes made after the delete was queued
        // are included, and the current sort order decides which entries fit under the nine-row
        // cap.
        List<ConsultationChangedProcessor.ConsultationChangedRow> rows = new ArrayList<ConsultationChangedProcessor.ConsultationChangedRow>();
        Iterator iter = answers.iterator();
        while (iter.hasNext()) {
            ConsultSessionOfDoctor cinfo = (ConsultSessionOfDoctor) iter.next();
            ConsultationChangedProcessor.ConsultationChangedRow row = new ConsultationChangedProcessor.ConsultationChangedRow(
                    cinfo.consultSession.consultId,
                    0,
                    0,
                    cinfo.consultExtra.consultStatus == null ? ConsultStatus.STATUS_NOT_ANSWERED
                            .ordinal()
                            : cinfo.consultExtra.consultStatus.ordinal(),
                    cinfo.consultExtra.acceptDoctorUid,
                    cinfo.consultExtra.closeTime,
                    (int) cinfo.consultExtra.office,
                    cinfo.consultExtra.lastAnswerUid,
                    cinfo.consultExtra.lastAnswerContent,
                    (int) cinfo.consultExtra.doctorCount,
                    cinfo.consultSession.doctorUid,
                    (int) cinfo.consultSession.unReadCount,
                    cinfo.consultSession.time,
                    cinfo.consultSession.reward,
                    ConsultationChangedProcessor.ConsultationType.CONSULTATION_ANSWER.ordinal());
            rows.add(row);
            // store at most 9 answered sessions
            if (rows.size() >= 9) {
                break;
            }
        }

        // Runs even when answers is empty; the request then carries no inserts and the table stays
        // cleared.
        _batchInsertConsultationChanged(rows);
    }

    public int getConsultationAnsweredCount() {
        return answers.size();
    }

    /**
     * Returns null for any index outside 0 to size minus 1 instead of throwing.
     */
    public ConsultSessionOfDoctor getConsultationAnsweredByIndex(int index) {

        if ((index >= 0) && (index < answers.size())) {
            return (ConsultSessionOfDoctor) answers.get(index);
        }
        return null;
    }

    public ConsultSessionOfDoctor getConsultationAnsweredByID(long consultId) {
        ConsultSessionOfDoctor consultInfo = null;
        Iterator iterator = answers.iterator();
        ConsultSessionOfDoctor cinfo;
        while (iterator.hasNext()) {
            cinfo = (ConsultSessionOfDoctor) iterator.next();

            if (cinfo.consultSession.consultId != consultId)
                continue;
            consultInfo = cinfo;
            break;
        }

        return consultInfo;
    }

    /**
     * Get-or-create: an unknown id gets a placeholder with STATUS_NOT_ANSWERED and zeroed fields,
     * appended to answers, and callers fill in the real values afterwards.
     */
    private ConsultSessionOfDoctor _getConsultationAnsweredNotNullByID(
            long consultId) {
        ConsultSessionOfDoctor consultInfo = getConsultationAnsweredByID(consultId);
        if (null == consultInfo) {
            consultInfo = new ConsultSessionOfDoctor(consultId, 0, 0, 0, 0, "",
                    ConsultStatus.STATUS_NOT_ANSWERED, 0, 0, 0, 0, 0);
            answers.add(consultInfo);
        }

        return consultInfo;
    }

    /**
     * Merges server-sourced answered sessions into answers, fetches their consultation details,
     * then re-sorts and persists; callbacks from other sources are ignored.
     */
    @Override
    public void onGetConsultationAnswered(long requestId, List consultInfos,
                                          CallbackFromType callfromtype) {
        if (CallbackFromType.Server == callfromtype) {
            List<Long> msgs = new ArrayList<Long>();
            Iterator iter = consultInfos.iterator();
            while (iter.hasNext()) {
                ConsultSessionOfDoctor temp = (ConsultSessionOfDoctor) iter.next();
                ConsultSessionOfDoctor src = _getConsultationAnsweredNotNullByID(temp.consultSession.consultId);
                // The entry takes over the server object's consultExtra and consultSession
                // references rather than copying their fields, so those objects are shared with
                // the callback's list.
                src.consultExtra = temp.consultExtra;
                src.consultSession = temp.consultSession;

                msgs.add(Long.valueOf(temp.consultSession.consultId));
            }

            if (msgs.size() > 0) {
                getConsultationById(msgs, true);
            }

            // Sorting must come before saving, because the save keeps only the first nine entries
            // in list order.
            _sortConsultInfoList();

            _saveConsultationAnswered();
        }
    }


    /**
     * Queues a query on the changed table for one type ordinal; the reply reaches Notify as app id
     * 11, command 4.
     */
    private void _queryDBConsultationChangedByType(int type) {
        ConsultationChangedReq.QueryConsultationChangedByTypeReq req = new ConsultationChangedReq.QueryConsultationChangedByTypeReq();
        req.type = type;
        dbModel.putDBReq(req);

    }

    /**
     * Queues a delete of every row of one type; the reply reaches Notify as app id 11, command 5.
     */
    private void _delDBConsultationChangedByType(int type) {
        ConsultationChangedReq.DeleteConsultationChangedByTypeReq req = new ConsultationChangedReq.DeleteConsultationChangedByTypeReq();
        req.type = type;
        dbModel.putDBReq(req);
    }

    /**
     * Wraps each row in its own insert request and sends them together as a single batch request.
     */
    private void _batchInsertConsultationChanged(
            List<ConsultationChangedProcessor.ConsultationChangedRow> rows) {
        ConsultationChangedReq.BatchInsertConsultationChangedReq req = new ConsultationChangedReq.BatchInsertConsultationChangedReq();
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            ConsultationChangedProcessor.ConsultationChangedRow row = (ConsultationChangedProcessor.ConsultationChangedRow) iter.next();
            ConsultationChangedReq.InsertConsultationChangedReq temp = new ConsultationChangedReq.InsertConsultationChangedReq();
            temp.row = row;
            req.inserts.add(temp);
        }
        dbModel.putDBReq(req);
    }

    /**
     * Sorts answers in place with ConsultAnswerComparator, which is given this model.
     */
    private void _sortConsultInfoList() {

        Collections.sort(answers, new ConsultAnswerComparator(this));
    }
}
