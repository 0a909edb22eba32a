/*
 * Drives DBModel end to end. Requests are queued with putDBReq and run in order on a real
 * HandlerThread that backs the model's Handler. Each response is posted back to the main looper
 * and handed to the observers registered for its command group. Recorder collects the responses
 * and the threads that delivered them, and await pumps the main looper until the expected count
 * arrives. The tests chain several requests and rely on the single IO thread keeping their order,
 * so a later query always sees the writes queued before it. setUp gives each test a fresh thread
 * and model.
 */
package com.yy.a.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.consultation.ConsultationProcessor.ConsultationRow;
import com.yy.a.appmodel.db.consultation.ConsultationReq;
import com.yy.a.appmodel.db.consultation.ConsultationRsp;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedProcessor.ConsultationChangedRow;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedProcessor.ConsultationType;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedReq;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedRes;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryProcessor.ConsultMessageRow;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryRsp;
import com.yy.a.appmodel.message.MessageStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests go through DBModel to the consultation processors on an IO thread and back to observers. */
@RunWith(RobolectricTestRunner.class)
public class DBModelTest {

    /**
     * Keeps every response together with the thread that delivered it, so index i of threads
     * belongs to index i of responses and a test can check both what came back and where.
     */
    static class Recorder implements IDBObserver {
        final List<DBRspBase> responses = new ArrayList<DBRspBase>();
        final List<Thread> threads = new ArrayList<Thread>();

        @Override
        public void Notify(DBRspBase rsp) {
            responses.add(rsp);
            threads.add(Thread.currentThread());
        }
    }

    private HandlerThread io;
    private DBModel dbModel;

    @Before
    public void setUp() {
        // A real background looper gives DBModel a thread of its own to run requests on, which the
        // main-thread check in the first test depends on.
        io = new HandlerThread("io");
        io.start();
        dbModel = new DBModel(RuntimeEnvironment.getApplication(), new Handler(io.getLooper()));
    }

    @After
    public void tearDown() {
        // quitSafely lets messages already due finish before the looper stops, so a test's last
        // request is not cut off while it is still writing.
        io.quitSafely();
    }

    /**
     * Polls every 5 ms for up to 10 s, and each pass idles the main looper so the notifications
     * posted there run, since nothing else advances it in the test. The closing assertion fails on
     * a timeout and also on more responses than expected.
     */
    private static void await(Recorder recorder, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.responses.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, recorder.responses.size());
    }

    /**
     * Builds one batch query holding a sub-request per id, in the order given; with no ids the
     * batch is empty.
     */
    private static ConsultationReq.PatchQueryConsultationsByConsultationids query(long... ids) {
        ConsultationReq.PatchQueryConsultationsByConsultationids req = new ConsultationReq.PatchQueryConsultationsByConsultationids();
        for (long id : ids) {
            ConsultationReq.QueryConsultationByConsultationid one = new ConsultationReq.QueryConsultationByConsultationid();
            one.consultationID = id;
            req.consultationids.add(one);
        }
        return req;
    }

    @Test
    public void aStoredConsultationIsReadBackAndOnlyItsGroupIsNotifiedOnTheMainThread() throws Exception {
        Recorder consultations = new Recorder();
        Recorder changed = new Recorder();
        // Group 11 gets a second observer so the test can show that consultation responses reach
        // only the consultation group.
        dbModel.RegisterObserver(ConsultationReq.ConsultationCmdGroup.CMD_GROUP, consultations);
        dbModel.RegisterObserver(11L, changed);

        dbModel.putDBReq(new ConsultationReq.InsertConsultation(42L, 1000L, 7L, 1, 30, "headache", "p.jpg", 1, 100L));
        // Id 43 is never inserted, so this single query splits into one found row and one
        // not-found id.
        dbModel.putDBReq(query(42L, 43L));
        await(consultations, 2);

        DBRspBase insert = consultations.responses.get(0);
        assertEquals(0L, insert.resultCode);
        assertEquals(ConsultationReq.ConsultationCmdGroup.INSERT_CMD, insert.cmd);
        ConsultationRsp.PatchQueryConsultationsByConsultationidsRsp read =
                (ConsultationRsp.PatchQueryConsultationsByConsultationidsRsp) consultations.responses.get(1);
        assertEquals(10L, read.appid);
        assertEquals(ConsultationReq.ConsultationCmdGroup.PATCH_QUERY_BY_ConsultationIDS_CMD, read.cmd);
        assertEquals(1, read.rows.size());
        ConsultationRow row = (ConsultationRow) read.rows.get(0);
        assertEquals(42L, row.consultation_id);
        assertEquals(7L, row.uid);
        assertEquals(30, row.age);
        assertEquals("headache", row.detail);
        assertEquals("p.jpg", row.photo);
        assertEquals(100L, row.reward);
        assertEquals(Arrays.asList(43L), read.notFound);
        // Index 1 is the query's delivery, and it must run on the main looper's thread, not on io.
        assertSame(Looper.getMainLooper().getThread(), consultations.threads.get(1));
        assertTrue(changed.responses.isEmpty());
    }

    @Test
    public void insertingAStoredIdUpdatesOnlyTheColumnsItSets() throws Exception {
        Recorder recorder = new Recorder();
        dbModel.RegisterObserver(10L, recorder);

        dbModel.putDBReq(new ConsultationReq.InsertConsultation(5L, 1000L, 7L, 0, 30, "old", "", 0, 10L));
        // The -1 values in this second insert leave their columns alone, so consult_timestamp
        // stays 1000 and age stays 30, while detail and reward take "new" and 20. The insert
        // answers EXIST_RECORD instead of failing.
        dbModel.putDBReq(new ConsultationReq.InsertConsultation(5L, -1L, 0L, -1, -1, "new", "", -1, 20L));
        dbModel.putDBReq(query(5L));
        await(recorder, 3);

        assertEquals((long) ConsultationRsp.InsertConsultationRsp.EXIST_RECORD, recorder.responses.get(1).resultCode);
        ConsultationRow row = (ConsultationRow) ((ConsultationRsp.PatchQueryConsultationsByConsultationidsRsp) recorder.responses.get(2)).rows.get(0);
        assertEquals(1000L, row.consult_timestamp);
        assertEquals(30, row.age);
        assertEquals("new", row.detail);
        assertEquals(20L, row.reward);
    }

    /**
     * Builds one changed-row insert of type CONSULTATION whose text carries its id; the other
     * fields are fixed, so the rows differ only by id.
     */
    private static ConsultationChangedReq.InsertConsultationChangedReq changed(long consultId) {
        ConsultationChangedReq.InsertConsultationChangedReq insert = new ConsultationChangedReq.InsertConsultationChangedReq();
        insert.row = new ConsultationChangedRow(consultId, 1000L, 7L, 1, 0L, 0L, 0, 9L, "answer " + consultId, 1, 9L, 0, 2000L, 0L,
                ConsultationType.CONSULTATION.ordinal());
        return insert;
    }

    @Test
    public void aBatchWhoseFirstIdIsStoredStillStoresTheRest() throws Exception {
        Recorder recorder = new Recorder();
        dbModel.RegisterObserver(ConsultationChangedReq.ConsultationChangedCmdGroup.CMD_GROUP, recorder);

        // Id 1 is stored before the batch, so the batch opens with an id that already exists. It
        // must still store 2 and 3 and report 0.
        dbModel.putDBReq(changed(1L));
        ConsultationChangedReq.BatchInsertConsultationChangedReq batch = new ConsultationChangedReq.BatchInsertConsultationChangedReq();
        batch.inserts.addAll(Arrays.asList(changed(1L), changed(2L), changed(3L)));
        dbModel.putDBReq(batch);
        ConsultationChangedReq.QueryConsultationChangedByTypeReq query = new ConsultationChangedReq.QueryConsultationChangedByTypeReq();
        query.type = ConsultationType.CONSULTATION.ordinal();
        dbModel.putDBReq(query);
        await(recorder, 3);

        List<Long> ids = new ArrayList<Long>();
        for (Object row : ((ConsultationChangedRes.QueryConsultationChangedByTypeRsp) recorder.responses.get(2)).rows) {
            ids.add(((ConsultationChangedRow) row).consultation_id);
        }
        assertEquals(Arrays.asList(1L, 2L, 3L), ids);
        assertEquals(0L, recorder.responses.get(1).resultCode);
    }

    /**
     * Uses the id for both of the first two arguments; every other field is the same for each
     * message.
     */
    private static ConsultMessageHistoryReq.AddConsultMessage message(long id, long time) {
        return new ConsultMessageHistoryReq.AddConsultMessage(0L, id, id, 3L, 1L, 2L, "m" + id, MessageStatus.fromValue(0), time, 0L);
    }

    /**
     * Reads the message ids of a page response in the order the rows arrived; any other response
     * type fails the cast.
     */
    private static List<Long> ids(DBRspBase rsp) {
        List<Long> ids = new ArrayList<Long>();
        for (ConsultMessageRow row : ((ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageByPageRsp) rsp).rows) {
            ids.add(row.messageId);
        }
        return ids;
    }

    @Test
    public void aHistoryPageIsTheNewestMessagesOldestFirstAndADeletedMessageLeavesIt() throws Exception {
        Recorder recorder = new Recorder();
        // The message-history responses are expected to reach group 7.
        dbModel.RegisterObserver(7L, recorder);

        dbModel.putDBReq(new ConsultMessageHistoryReq.PatchAddConsultMessage(1L,
                Arrays.asList(message(11L, 100L), message(12L, 200L), message(13L, 300L))));
        // With messages 11, 12 and 13 stored at times 100, 200 and 300, this first page is 12 then
        // 13: the two newest, oldest first. Once 13 is deleted, the later page is 11 then 12.
        dbModel.putDBReq(new ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessageByPage(2L, 3L, 2L, 1L, 0L, 2L));
        // The delete's first argument, 3, comes back as its response's reqId.
        dbModel.putDBReq(new ConsultMessageHistoryReq.DeleteConsultMessageByMessageId(3L, 13L));
        dbModel.putDBReq(new ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessageByPage(4L, 3L, 1L, 2L, 0L, 2L));
        await(recorder, 4);

        assertEquals(3, ((ConsultMessageHistoryRsp.PatchAddConsultMessageRsp) recorder.responses.get(0)).rows.size());
        assertEquals(Arrays.asList(12L, 13L), ids(recorder.responses.get(1)));
        assertEquals(3L, recorder.responses.get(2).reqId);
        assertEquals(0L, recorder.responses.get(2).resultCode);
        assertEquals(Arrays.asList(11L, 12L), ids(recorder.responses.get(3)));
    }

    @Test
    public void anObserverThatUnregistersInItsNotifyGetsNoLaterResponse() throws Exception {
        final Recorder other = new Recorder();
        // Removes itself from inside its own Notify, so the model has to cope with its observer
        // list changing during delivery.
        final Recorder leaving = new Recorder() {
            @Override
            public void Notify(DBRspBase rsp) {
                super.Notify(rsp);
                dbModel.UnRegisterObserver(10L, this);
            }
        };
        dbModel.RegisterObserver(10L, leaving);
        // other is registered after leaving, so it must still get the first response in the same
        // pass in which leaving removes itself, and the second response as well.
        dbModel.RegisterObserver(10L, other);

        dbModel.putDBReq(query(1L));
        dbModel.putDBReq(query(2L));
        await(other, 2);

        // Only the first query reached leaving; the second went to other alone.
        assertEquals(1, leaving.responses.size());
    }
}
