/*
 * Caches two lists of consultation state in memory, the unsolved list (problems) and the user's
 * own list (questions), and mirrors each into the local database by type. Server results arrive
 * through the consult callbacks registered in init. They are merged by consultId and sorted, and
 * details are requested from questionModel before the list is saved. Database query results arrive
 * through Notify, are merged the same way, and are then broadcast to listeners. A save takes two
 * steps: a delete-by-type request goes out first, and the rows are inserted only when its response
 * reaches Notify. setDbModel and setQuestionModel must run before any callback or getter that
 * touches the database or requests details.
 */
package com.yy.a.appmodel.consult;

import com.yy.a.appmodel.ConsultModel;
import com.yy.a.appmodel.DBModel;
import com.yy.a.appmodel.QuestionModel;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedProcessor;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedReq;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedRes;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConsultMutableMgr implements IDBObserver,
        ConsultUiCallback.AcceptConsultation,
        ConsultUiCallback.AckConsultationImMsgRead,
        ConsultUiCallback.ConsultationClosed,
        ConsultUiCallback.GetConsultationById,
        ConsultUiCallback.GetConsultationUnsolved,
        ConsultUiCallback.GetMyConsultations {

    /**
     * Unsolved consultations as ConsultMutable entries, sorted with ProblemConsultComparator after
     * merges; replaced by a fresh list on each server refresh.
     */
    private List problems = new ArrayList();
    /**
     * The user's consultations as ConsultMutable entries; server and database results merge into
     * it by consultId, so an entry missing from a later result stays.
     */
    private List questions = new ArrayList();
    /**
     * Snapshot of problems taken when a save starts; null until the first save, and the insert
     * step after the delete response reads it instead of the live list.
     */
    private List savingQuestions = null;
    /**
     * Passed through to questionModel with every detail request.
     */
    private boolean isDoctor;
    private DBModel dbModel;
    private ConsultModel consultModel;
    QuestionModel questionModel;

    /**
     * Registers this object with the consult event registry, the path by which the consult
     * callbacks below reach it.
     */
    public void init() {
        ConsultEventRegistry.INSTANCE.addObserver(this);
    }

    public void setConsultModel(ConsultModel consultModel) {
        this.consultModel = consultModel;
    }

    /**
     * Also subscribes to database responses for appid 11, which Notify filters on; queries and
     * saves call dbModel directly, so it must be set first.
     */
    public void setDbModel(DBModel dbModel) {
        this.dbModel = dbModel;
        this.dbModel.RegisterObserver(11, this);
    }

    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;
    }

    public void setDoctor(boolean isDoctor) {
        this.isDoctor = isDoctor;
    }

    /**
     * Dispatches database responses: command 4 is a query-by-type result, and command 5 is a
     * delete-by-type result that triggers the insert step of a save. Other commands and other
     * appids are ignored.
     */
    @Override
    public void Notify(final DBRspBase rsp) {
        if (11 == rsp.appid) {
            switch ((int) rsp.cmd) {
                case 4: {
                    _queryConsultationsByType((ConsultationChangedRes.QueryConsultationChangedByTypeRsp) rsp);
                    return;
                }
                case 5: {
                    _delConsultationChangedByType((ConsultationChangedRes.DeleteConsultationChangedByTypeRsp) rsp);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    /**
     * Empties both lists in place; savingQuestions is left as it is.
     */
    public void clearData() {
        problems.clear();
        questions.clear();
    }

    /**
     * Answers from memory when any unsolved consultation is cached. Otherwise it queries the
     * database, and that response later notifies listeners with the Database source.
     */
    public void getCatchConsultationUnsolved() {
        if (problems.size() > 0) {
            ConsultUiCallback.GetConsultationUnsolved cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationUnsolved.class);
            cb.onGetConsultationUnsolved(0, problems, CallbackFromType.Memory);
        }else {
            _queryDBConsultationChangedByType(ConsultationChangedProcessor.ConsultationType.CONSULTATION.ordinal());
        }
    }

    public int getConsultationUnsolvedCount() {
        return problems.size();
    }

    /**
     * Returns null for an index outside 0 to size minus 1 rather than throwing.
     */
    public ConsultMutable getConsultationUnsolvedByIndex(int index) {
        if (index < 0 || index >= problems.size()) {
            return null;
        }else {
            return (ConsultMutable) problems.get(index);
        }
    }

    /**
     * Linear scan; returns the first entry whose consultId matches, or null.
     */
    public ConsultMutable getConsultationUnsolvedByID(long consultationId) {
        Iterator iterator = problems.iterator();
        while (iterator.hasNext()) {
            ConsultMutable consult = (ConsultMutable) iterator.next();
            if (consult.consultIdentity.consultId == consultationId) {
                return consult;
            }
        }
        return null;
    }

    /**
     * Only two or more cached entries count as a hit; with zero or one the database is queried,
     * and the answer comes back through Notify.
     */
    public void getCatchMyConsultations() {
        if (questions.size() > 1) {
            ConsultUiCallback.GetMyConsultations cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetMyConsultations.class);
            cb.onGetMyConsultations(0, CallbackFromType.Memory, questions);
        }else {
            _queryDBConsultationChangedByType(ConsultationChangedProcessor.ConsultationType.CONSULTATION_HISTORY.ordinal());
        }
    }

    public int getMyConsultationCount() {
        return questions.size();
    }

    public ConsultMutable getMyConsultationByIndex(int index) {
        if (index < 0 || index >= questions.size()) {
            return null;
        }else {
            return (ConsultMutable)questions.get(index);
        }
    }


    public ConsultMutable getMyConsultationByConsultId(long consultId){
        Iterator iterator = questions.iterator();
        while (iterator.hasNext()) {
            ConsultMutable consult = (ConsultMutable)iterator.next();
            if (consult.consultIdentity.consultId == consultId) {
                return consult;
            }
        }
        return null;
    }


    /**
     * Only server results are merged; Memory and Database calls are ignored, including those this
     * class broadcasts through the same interface. resultCode is not checked.
     */
    @Override
    public void onGetConsultationUnsolved(long resultCode, List consultationList, CallbackFromType type) {
        if (CallbackFromType.Server == type) {
            List idList = new ArrayList();
            // The list is replaced before the merge, so each lookup below creates a new entry and
            // consultations missing from this result are dropped. A duplicate consultId in the
            // result reuses the entry made earlier in the loop.
            problems = new ArrayList();
            Iterator iterator = consultationList.iterator();
            do{
                if(!iterator.hasNext()){
                    break;
                }
                ConsultMutable consult = (ConsultMutable)iterator.next();
                ConsultMutable consultNew = _getProblemNotNullByID(consult.consultIdentity.consultId);
                consultNew.consultIdentity = consult.consultIdentity;
                consultNew.consultExtra = consult.consultExtra;
                consultNew.consultationUnreadNum = consult.consultationUnreadNum;
                idList.add(Long.valueOf(consultNew.consultIdentity.consultId));
            }
            while(true);
            // Sorting comes before saving, so the nine rows written on insert are the first nine
            // in comparator order. Details are then requested for every id in the result.
            _sortConsultInfoList();
            _saveConsultationProblem();
            questionModel.getConsultationById(idList, isDoctor);
        }
    }

    /**
     * Unlike the unsolved path, the existing list is kept and merged into, so an entry absent from
     * this result remains. Non-server calls are ignored.
     */
    @Override
    public void onGetMyConsultations(long resultCode, CallbackFromType type, List consultationList) {
        if (type == CallbackFromType.Server) {
            List idList = new ArrayList();
            for (Iterator iterator = consultationList.iterator(); iterator.hasNext(); ) {
                ConsultMutable consult = (ConsultMutable) iterator.next();
                ConsultMutable consultNew = _getQuestionNotNullByID(consult.consultIdentity.consultId);
                consultNew.consultIdentity = consult.consultIdentity;
                consultNew.consultExtra = consult.consultExtra;
                consultNew.consultationUnreadNum = consult.consultationUnreadNum;
                idList.add(Long.valueOf(consult.consultIdentity.consultId));
            }
            // Details are requested only for the ids in this result, while the sort and save that
            // follow act on the whole merged list.
            questionModel.getConsultationById(idList, isDoctor);
            Collections.sort(questions, new MyConsultationsComparator(this));
            _saveMyConsultations();
        }
    }

    /**
     * Runs for every source: it re-sorts problems and rebroadcasts the full unsolved list as
     * Memory. It saves only when the data came from the server, so a database-sourced answer is
     * not written straight back.
     */
    @Override
    public void onGetConsultationById(long resultCode, CallbackFromType type, List questionList) {
        _sortConsultInfoList();
        ConsultUiCallback.GetConsultationUnsolved cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationUnsolved.class);
        cb.onGetConsultationUnsolved(0, this.problems, CallbackFromType.Memory);
        if (CallbackFromType.Server == type)
            _saveConsultationProblem();
    }

    /**
     * Only server closures are handled. The local status changes only for an AUTO closure of a
     * consultation that is still not answered or answered. The event is re-sent as Memory, and the
     * history is saved even when the consultation is not in questions.
     */
    @Override
    public void onConsultationClosed(ConsultIdentity consultIdentity, ConsultClosedType closedType, long doctorUid, String office, CallbackFromType type) {
        if (CallbackFromType.Server == type) {
            ConsultMutable consult = getMyConsultationByConsultId(consultIdentity.consultId);
            if (consult != null) {
                switch (consult.consultExtra.consultStatus) {
                    default:
                        break;

                    case STATUS_NOT_ANSWERED:
                    case STATUS_ANSWERED:
                        if (closedType == ConsultClosedType.AUTO)
                            consult.consultExtra.consultStatus = ConsultStatus.STATUS_AUTO_CLOSED;
                        break;
                }
            }
            ConsultUiCallback.ConsultationClosed cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.ConsultationClosed.class);
            cb.onConsultationClosed(consultIdentity, closedType, doctorUid, office, CallbackFromType.Memory);
            _saveMyConsultations();
        }
    }

    /**
     * resultCode is not checked. A consultation still not answered or answered becomes accepted,
     * and other statuses stay. The history is saved only when the consultation is found in
     * questions.
     */
    @Override
    public void onAcceptConsultation(long resultCode, long consultId) {
        ConsultMutable consult = getMyConsultationByConsultId(consultId);
        if (consult != null) {
            switch (consult.consultExtra.consultStatus) {
                default:
                    break;

                case STATUS_NOT_ANSWERED:
                case STATUS_ANSWERED:
                    consult.consultExtra.consultStatus = ConsultStatus.STATUS_ACCEPTED;
                    break;
            }
            _saveMyConsultations();
        }
    }

    /**
     * Copies the server's unread count, narrowed from long to int, into the cached entry and
     * saves. Listeners get a one-element list rather than the whole list. Unknown consultIds are
     * ignored.
     */
    @Override
    public void onAckConsultationImMsgRead(long resultCode, ConsultSession consultSession) {
        ConsultMutable consult = getMyConsultationByConsultId(consultSession.consultId);
        if (consult != null) {
            consult.consultationUnreadNum = (int)consultSession.unReadCount;
            List consults = new ArrayList();
            consults.add(consult);
            ConsultUiCallback.GetMyConsultations cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetMyConsultations.class);
            cb.onGetMyConsultations(0, CallbackFromType.Memory, consults);
            _saveMyConsultations();
        }
    }

    /**
     * With an empty problems list nothing is deleted or inserted, so the rows saved earlier stay
     * in the table.
     */
    private void _saveConsultationProblem() {
        if (problems.size() > 0) {
            // The copy is taken now because the insert happens later, on the delete response;
            // changes to problems after this point are not written in this save.
            savingQuestions = new ArrayList();
            for (Iterator iterator = problems.iterator(); iterator.hasNext(); ) {
                ConsultMutable consult = (ConsultMutable) iterator.next();
                savingQuestions.add(consult);
            }
            _delDBConsultationChangedByType(ConsultationChangedProcessor.ConsultationType.CONSULTATION.ordinal());
        }
    }

    /**
     * Always deletes; if questions is empty, the insert step has no rows and is skipped, which
     * leaves no history rows for this type.
     */
    private void _saveMyConsultations() {
        _delDBConsultationChangedByType(ConsultationChangedProcessor.ConsultationType.CONSULTATION_HISTORY.ordinal());
    }

    /**
     * Asynchronous: the response comes back to Notify as command 5, carrying the same type.
     */
    private void _delDBConsultationChangedByType(int type) {
        ConsultationChangedReq.DeleteConsultationChangedByTypeReq req = new ConsultationChangedReq.DeleteConsultationChangedByTypeReq();
        req.type = type;
        dbModel.putDBReq(req);
    }

    /**
     * Asynchronous: the rows come back to Notify as command 4.
     */
    private void _queryDBConsultationChangedByType(int type) {
        ConsultationChangedReq.QueryConsultationChangedByTypeReq req = new ConsultationChangedReq.QueryConsultationChangedByTypeReq();
        req.type = type;
        dbModel.putDBReq(req);
    }

    /**
     * Finds the entry in questions by consultId, or appends a new one that carries only that id so
     * the caller can fill it in.
     */
    private ConsultMutable _getQuestionNotNullByID(long consultId) {
        ConsultMutable consult = getMyConsultationByConsultId(consultId);
        if (consult == null) {
            consult = new ConsultMutable();
            consult.consultIdentity.consultId = consultId;
            questions.add(consult);
        }
        return consult;
    }

    /**
     * Same lookup-or-append as the question variant, but against problems.
     */
    private ConsultMutable _getProblemNotNullByID(long consultId) {
        ConsultMutable consult = null;
        Iterator iterator = problems.iterator();

        while (iterator.hasNext()) {
            ConsultMutable consultTemp = (ConsultMutable) iterator.next();
            if (consultTemp.consultIdentity.consultId == consultId) {
                consult = consultTemp;
                break;
            }
        }
        if (consult == null) {
            consult = new ConsultMutable();
            consult.consultIdentity.consultId = consultId;
            problems.add(consult);
        }
        return consult;
    }

    /**
     * Rebuilds ConsultMutable entries from database rows and merges them into the list that
     * rsp.type selects. It then requests details for all ids and notifies listeners with the
     * Database source. With no rows no detail request is made, but listeners still get the current
     * list.
     */
    private void _queryConsultationsByType(ConsultationChangedRes.QueryConsultationChangedByTypeRsp rsp) {
        List idList;
        ConsultationChangedProcessor.ConsultationType type;
        idList = new ArrayList();
        // rsp.type and each row's status are ordinals; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        type = ConsultationChangedProcessor.ConsultationType.values()[rsp.type];
        ConsultationChangedProcessor.ConsultationChangedRow row;
        // The loop's update clause adds the row's id after the body runs, so every row of either
        // type contributes an id.
        for(Iterator iterator = rsp.rows.iterator(); iterator.hasNext();
            idList.add(Long.valueOf(row.consultation_id))) {
            row = (ConsultationChangedProcessor.ConsultationChangedRow) iterator.next();
            // The stored session_number is read back as doctorCount.
            ConsultMutable consult = new ConsultMutable(row.consultation_id, row.consult_timestamp, row.uid, ConsultStatus.values()[row.status], row.accept_doctor_uid, row.closed_timestamp, row.office, row.session_number, row.last_answer_uid, row.last_answer_content, row.unread_number);
            if (ConsultationChangedProcessor.ConsultationType.CONSULTATION == type) {
                ConsultMutable consultNew = _getProblemNotNullByID(consult.consultIdentity.consultId);
                consultNew.consultationUnreadNum = consult.consultationUnreadNum;
                consultNew.consultExtra = consult.consultExtra;
                consultNew.consultIdentity = consult.consultIdentity;
            } else if (ConsultationChangedProcessor.ConsultationType.CONSULTATION_HISTORY == type) {
                ConsultMutable consultNew = _getQuestionNotNullByID(consult.consultIdentity.consultId);
                consultNew.consultationUnreadNum = consult.consultationUnreadNum;
                consultNew.consultExtra = consult.consultExtra;
                consultNew.consultIdentity = consult.consultIdentity;
            }
        }


        if (idList.size() > 0) {
            questionModel.getConsultationById(idList, isDoctor);
        }
        if (ConsultationChangedProcessor.ConsultationType.CONSULTATION == type) {
            ConsultUiCallback.GetConsultationUnsolved cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationUnsolved.class);
            cb.onGetConsultationUnsolved(0, problems, CallbackFromType.Database);
        } else if (ConsultationChangedProcessor.ConsultationType.CONSULTATION_HISTORY == type) {
            ConsultUiCallback.GetMyConsultations cb = ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetMyConsultations.class);
            cb.onGetMyConsultations(0, CallbackFromType.Database, questions);
        }
    }

    /**
     * Second step of a save, reached only when the delete succeeded with resultCode 0; a failed
     * delete leaves the old rows and inserts nothing.
     */
    private void _delConsultationChangedByType(ConsultationChangedRes.DeleteConsultationChangedByTypeRsp rsp) {
        if (0L == rsp.resultCode) {
            List rows = new ArrayList();
            // The unsolved type writes from the savingQuestions snapshot, while the history type
            // reads the live questions list at this moment.
            if (rsp.type == ConsultationChangedProcessor.ConsultationType.CONSULTATION.ordinal() && savingQuestions != null) {
                for (Iterator iterator = savingQuestions.iterator(); iterator.hasNext(); ) {
                    ConsultMutable consult = (ConsultMutable) iterator.next();
                    // office and doctorCount are narrowed to int, and three row fields are written
                    // as 0.
                    ConsultationChangedProcessor.ConsultationChangedRow row = new ConsultationChangedProcessor.ConsultationChangedRow(consult.consultIdentity.consultId, consult.consultIdentity.time, consult.consultIdentity.uid, consult.consultExtra.consultStatus.ordinal(), consult.consultExtra.acceptDoctorUid, consult.consultExtra.closeTime, (int) consult.consultExtra.office, consult.consultExtra.lastAnswerUid, consult.consultExtra.lastAnswerContent, (int) consult.consultExtra.doctorCount, 0L, consult.consultationUnreadNum, 0L, 0L, ConsultationChangedProcessor.ConsultationType.CONSULTATION.ordinal());
                    rows.add(row);
                    // Caps a save at nine rows: with 12 entries, entries 1 to 9 are written and
                    // the other three are not saved.
                    if (rows.size() >= 9)
                        break;
                }

            } else if (rsp.type == ConsultationChangedProcessor.ConsultationType.CONSULTATION_HISTORY.ordinal()) {
                for (Iterator iterator = questions.iterator(); iterator.hasNext(); ) {
                    ConsultMutable consult = (ConsultMutable) iterator.next();
                    ConsultationChangedProcessor.ConsultationChangedRow row = new ConsultationChangedProcessor.ConsultationChangedRow(consult.consultIdentity.consultId, consult.consultIdentity.time, consult.consultIdentity.uid, consult.consultExtra.consultStatus.ordinal(), consult.consultExtra.acceptDoctorUid, consult.consultExtra.closeTime, (int) consult.consultExtra.office, consult.consultExtra.lastAnswerUid, consult.consultExtra.lastAnswerContent, (int) consult.consultExtra.doctorCount, 0L, consult.consultationUnreadNum, 0L, 0L, ConsultationChangedProcessor.ConsultationType.CONSULTATION_HISTORY.ordinal());
                    rows.add(row);
                    if (rows.size() >= 9)
                        break;
                }

            }
            // An empty row list, from an unknown type or a null snapshot, sends no insert.
            _batchInsertConsultationChanged(rows);
        }
    }

    /**
     * Wraps all rows in one batch request handed to the database model.
     */
    private void _batchInsertConsultationChanged(List rows) {
        if (rows.size() > 0) {
            ConsultationChangedReq.BatchInsertConsultationChangedReq req = new ConsultationChangedReq.BatchInsertConsultationChangedReq();
            for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                ConsultationChangedProcessor.ConsultationChangedRow row = (ConsultationChangedProcessor.ConsultationChangedRow) iterator.next();
                ConsultationChangedReq.InsertConsultationChangedReq insert = new ConsultationChangedReq.InsertConsultationChangedReq();
                insert.row = row;
                req.inserts.add(insert);
            }
            dbModel.putDBReq(req);
        }
    }

    /**
     * Orders problems in place with ProblemConsultComparator, which is given this manager.
     */
    private void _sortConsultInfoList() {
        Collections.sort(problems, new ProblemConsultComparator(this));
    }
}
