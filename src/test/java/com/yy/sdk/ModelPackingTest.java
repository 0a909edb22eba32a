/*
 * The models pack requests that RecordingCore captures in place of the native call. Each test
 * reads the captured bytes back with UnPackHelper or replays them through Core.onNativeEvent. The
 * UnPackHelper pops must follow the model's push order, here account, then password, then the
 * option. RecordingCore keeps route, request and reply in static fields, so setUp clears them
 * before every test.
 */
package com.yy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.callback.ChannelCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the SDK models pack for the native core is read back, field for field, by the unpack side. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCore.class)
public class ModelPackingTest {
    private final CallRecorder recorder = new CallRecorder();

    @Before
    public void setUp() {
        RecordingCore.reset();
    }

    @After
    public void tearDown() {
        recorder.stop();
    }

    @Test
    public void loginSendsAccountPasswordAndAnOptionThatUnpacksFieldForField() {
        TypeInfo.LoginOption option = new TypeInfo.LoginOption();
        option.isAutoLogin = true;
        option.onlineStatus = TypeInfo.OnLineStatus.OnLineStatusHide;

        LoginModel.login("alice", "secret", option);

        assertEquals(2, RecordingCore.route);
        UnPackHelper unpack = new UnPackHelper(ByteBuffer.wrap(RecordingCore.request));
        assertEquals("alice", unpack.popString());
        assertEquals("secret", unpack.popString());
        TypeInfo.LoginOption read = unpack.popPackable(TypeInfo.LoginOption.class);
        assertTrue(read.isAutoLogin);
        assertEquals(TypeInfo.OnLineStatus.OnLineStatusHide, read.onlineStatus);
    }

    @Test
    public void importedAccountsComeBackFromTheAccountHistoryFieldForField() {
        // The second uid, 4294967295, is 2^32 - 1, the largest unsigned 32-bit value, and its
        // portrait is null.
        LoginModel.importAccounts(Arrays.asList(account(7, "alice", "pw", "http://p/7.png"),
                account(4294967295L, "鲍勃", "", null)));
        assertEquals(18, RecordingCore.route);

        // Replying with the import's own bytes makes accountsHistory decode exactly what
        // importAccounts packed, so the two sides must agree field for field.
        RecordingCore.reply = RecordingCore.request;
        List history = LoginModel.accountsHistory();

        assertEquals(17, RecordingCore.route);
        assertEquals(2, history.size());
        TypeInfo.AccountInfo first = (TypeInfo.AccountInfo) history.get(0);
        assertEquals(Arrays.asList(7L, "alice", "pw", "http://p/7.png"),
                Arrays.asList(first.uid, first.name, first.password, first.portraitUrl));
        TypeInfo.AccountInfo second = (TypeInfo.AccountInfo) history.get(1);
        // An unsigned id keeps its full 32 bits, and a missing string arrives empty.
        assertEquals(Arrays.asList(4294967295L, "鲍勃", "", ""),
                Arrays.asList(second.uid, second.name, second.password, second.portraitUrl));
    }

    @Test
    public void aStreamThatChannelModelOpensArrivesWithTheVideoStartEvent() {
        TypeInfo.VideoStream stream = new TypeInfo.VideoStream();
        // 1L << 40 (1099511627776) needs more than 32 bits and -2 is negative, so both must travel
        // as signed 64-bit values.
        stream.streamId = 1L << 40;
        stream.userGroupId = -2L;
        recorder.listen(ChannelCallback.Video.class);

        ChannelModel.openVideo(stream);
        assertEquals(30094, RecordingCore.route);
        // The request sent on route 30094 is replayed as event 30030, so opening a video and the
        // video start event must pack a VideoStream the same way.
        Core.onNativeEvent(30030, RecordingCore.request);

        // The replay must reach the Video callback exactly once.
        assertEquals(1, recorder.calls.size());
        assertEquals("onVideoStart", recorder.calls.get(0).get(0));
        TypeInfo.VideoStream started = (TypeInfo.VideoStream) recorder.calls.get(0).get(1);
        assertEquals(1L << 40, started.streamId);
        assertEquals(-2L, started.userGroupId);
    }

    private static TypeInfo.AccountInfo account(long uid, String name, String password, String portraitUrl) {
        TypeInfo.AccountInfo account = new TypeInfo.AccountInfo();
        account.uid = uid;
        account.name = name;
        account.password = password;
        account.portraitUrl = portraitUrl;
        return account;
    }
}
