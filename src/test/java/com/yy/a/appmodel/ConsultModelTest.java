package com.yy.a.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.transaction.InsertSendConsultMessage;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.util.MD5FileUtil;
import com.yy.a.widget.richtext.RichTextUtil;
import com.yy.appmodel.YYAppModel;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.TypeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consultation models against the consultation server, as the logged-in patient zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class ConsultModelTest {
    private final List<Object> events = new ArrayList<Object>();

    class Listener implements ConsultUiCallback.AddConsultation, ConsultUiCallback.GetConsultationById,
            ConsultUiCallback.AddConsultImMsg {
        long consultId;

        @Override
        public void onAddConsultation(long reqId, long consultId) {
            this.consultId = consultId;
        }

        @Override
        public void onGetConsultationById(long reqId, CallbackFromType from, List infos) {
            for (Object info : infos) {
                events.add(from + ":" + ((ConsultInfo) info).consultContent.content);
            }
        }

        @Override
        public void onAddConsultImMsg(long reqId, ConsultMessage msg) {
            events.add("Sent:" + msg.mMsg);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        DoctorCallbackRegistry.INSTANCE.register(listener);
        waitFor(() -> com.yy.sdk.LoginModel.isUserLogin());
    }

    /** The app's models outlive a test: the next one logs in again. */
    @After
    public void tearDown() {
        YYAppModel.INSTANCE.loginModel().logout(false);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private long ask(String content) {
        listener.consultId = 0;
        YYAppModel.INSTANCE.consultModel().addConsultation(TypeInfo.Gender.MALE, content, 30, "", 0);
        waitFor(() -> listener.consultId != 0);
        return listener.consultId;
    }

    @Test
    public void aDoctorsReplyCountsAsUnreadUntilItIsAcknowledged() {
        ConsultModel consults = YYAppModel.INSTANCE.consultModel();
        long consultId = ask("孩子发烧三天了，一直不退，怎么办？");
        // Both doctors of the data answer a new question.
        waitFor(() -> consults.getConsultUnreadNotice() == 2);

        consults.setCurrentConsult(consultId, 60002, 50001, 50001);
        consults.ackConsultationImMsgRead(Long.MAX_VALUE, 0);
        waitFor(() -> consults.getConsultUnreadNotice() == 1);
        consults.reduceUnReadConsultMessageCount(5);
        assertEquals(0, consults.getConsultUnreadNotice());
    }

    @Test
    public void aConsultationFetchedOnceIsReadFromTheDatabaseAfterARestart() {
        long consultId = ask("孩子发烧三天了，一直不退，怎么办？");
        YYAppModel.INSTANCE.questionModel().getConsultationById(Collections.singletonList(consultId), false);
        waitFor(() -> events.contains("Database:孩子发烧三天了，一直不退，怎么办？"));
        assertTrue(events.contains("Server:孩子发烧三天了，一直不退，怎么办？"));

        // A new start: models with nothing in memory over the same database file.
        Application app = RuntimeEnvironment.getApplication();
        HandlerThread io = new HandlerThread("restart-io");
        io.start();
        QuestionModel restarted = new QuestionModel();
        restarted.setConsultModel(YYAppModel.INSTANCE.consultModel());
        restarted.setDBModel(new DBModel(app, new Handler(io.getLooper())));
        restarted.init(app, new Handler(io.getLooper()));
        events.clear();
        restarted.getConsultationById(Collections.singletonList(consultId), false);

        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("Database:孩子发烧三天了，一直不退，怎么办？"), events);
        io.quit();
    }

    @Test
    public void aMessageWithTextAndAPictureIsSentWithItsTextAndTheUploadedPicture() throws Exception {
        long consultId = ask("孩子身上起了红疹，怎么办？");
        YYAppModel.INSTANCE.consultModel().setCurrentConsult(consultId, 60001, 50001, 50001);
        File picture = File.createTempFile("rash", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        long id = System.currentTimeMillis();
        new InsertSendConsultMessage(new ConsultMessageHistoryReq.AddConsultMessage(id, id, id, consultId, 50001, 60001,
                "昨天拍的" + RichTextUtil.buildImageContent(picture.getPath()) + "今天更多了", MessageStatus.SENDING, id, 0)).execute();

        String uploaded = MedicalConfig.buildUrlByParams("bs2", MD5FileUtil.getFileMd5(picture.getPath()) + ".jpg");
        waitFor(() -> events.contains("Sent:昨天拍的" + RichTextUtil.buildImageContent(uploaded) + "今天更多了"));
    }
}
