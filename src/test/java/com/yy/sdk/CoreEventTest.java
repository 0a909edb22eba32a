/*
 * Each test packs a payload with PackHelper in the order the decoder reads it. It passes the
 * payload to Core.onNativeEvent under a route number and checks what the CallRecorder saw on the
 * callback interfaces it listens to. A recorded call is a list: first the name the test expects,
 * such as onLogin, then the decoded arguments in order. Values pushed as enum numbers, unsigned
 * ints or UTF-16 bytes come back as enum constants, longs and Strings. An unknown state gives a
 * null argument, and an unknown route gives no call rather than an error.
 */
package com.yy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.ImCallback;
import com.yy.sdk.callback.LoginCallback;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Core.onNativeEvent decodes each route's bytes, packed as the native side packs them, for its callback. */
@RunWith(RobolectricTestRunner.class)
public class CoreEventTest {
    /**
     * JUnit makes a new instance for each test, so recorded calls never carry over through this
     * field; tearDown stops the recorder after every test.
     */
    private final CallRecorder recorder = new CallRecorder();

    @After
    public void tearDown() {
        recorder.stop();
    }

    @Test
    public void aLoginEventReachesTheLoginCallbackWithItsAccountAndResult() {
        recorder.listen(LoginCallback.Login.class);
        PackHelper pack = new PackHelper();
        pack.push("alice");
        // The result is pushed as its number, and the decoder turns it back into the enum constant
        // that the assertion expects.
        pack.push(TypeInfo.LoginResult.LoginResultUserKick.getValue());

        // Route 2 is also the route LoginModel.login sends on, as ModelPackingTest checks.
        Core.onNativeEvent(2, pack.array());

        assertEquals(Arrays.asList(Arrays.asList("onLogin", "alice", TypeInfo.LoginResult.LoginResultUserKick)),
                recorder.calls);
    }

    @Test
    public void theBuddyListArrivesAsAMapOfGroupsFieldForField() {
        recorder.listen(ImCallback.BuddyInfo.class);
        Map<Integer, TypeInfo.BuddyGroup> groups = new LinkedHashMap<Integer, TypeInfo.BuddyGroup>();
        groups.put(1, group(1, "好友"));
        // Key 9 differs from the group's id, so keys and ids are carried separately. The id
        // 4000000000 is above Integer.MAX_VALUE (2147483647), so groupId must survive as a long.
        groups.put(9, group(4000000000L, "doctors"));
        PackHelper pack = new PackHelper();
        pack.push(groups);

        Core.onNativeEvent(20003, pack.array());

        assertEquals("onBuddyList", recorder.calls.get(0).get(0));
        Map received = (Map) recorder.calls.get(0).get(1);
        assertEquals(2, received.size());
        TypeInfo.BuddyGroup friends = (TypeInfo.BuddyGroup) received.get(1);
        assertEquals(1L, friends.groupId);
        assertEquals("好友", friends.groupName);
        TypeInfo.BuddyGroup doctors = (TypeInfo.BuddyGroup) received.get(9);
        assertEquals(4000000000L, doctors.groupId);
        assertEquals("doctors", doctors.groupName);
    }

    @Test
    public void anAddedBuddyCarriesTheWholeUserInfo() {
        recorder.listen(ImCallback.AddBuddy.class);
        TypeInfo.UserInfo user = new TypeInfo.UserInfo();
        user.baseInfo.uid = 50011;
        user.baseInfo.gender = TypeInfo.Gender.FEMALE;
        user.baseInfo.nick = "李医生";
        user.imId = 90001;
        user.pid = 3;
        user.exp = 1200;
        user.fansCount = 88;
        user.signature = "hello";
        PackHelper pack = new PackHelper();
        pack.push(user);

        Core.onNativeEvent(20007, pack.array());

        TypeInfo.UserInfo added = (TypeInfo.UserInfo) recorder.calls.get(0).get(1);
        assertEquals(Arrays.asList(50011L, TypeInfo.Gender.FEMALE, "李医生"),
                Arrays.asList(added.baseInfo.uid, added.baseInfo.gender, added.baseInfo.nick));
        assertEquals(Arrays.asList(90001L, 3L, 1200L, 88L, "hello"),
                Arrays.asList(added.imId, added.pid, added.exp, added.fansCount, added.signature));
    }

    @Test
    public void channelTextIsReadInItsOwnCharsetWithItsExtrasAndStyles() {
        recorder.listen(ChannelCallback.ChannelText.class);
        Map<String, String> styles = new LinkedHashMap<String, String>();
        styles.put("color", "red");
        PackHelper pack = new PackHelper();
        // 3000000000 is above Integer.MAX_VALUE, and it must come back as 3000000000L, not as a
        // negative int.
        pack.pushUint(3000000000L);
        pack.push("flag");
        pack.pushUint(12);
        // The text goes as raw UTF-16LE bytes, not as a pushed String, so only a decoder that
        // reads them in that charset gives back the same text.
        pack.push("你好, doctor".getBytes(StandardCharsets.UTF_16LE));
        pack.pushUint(1700000000L);
        pack.push(new TypeInfo.ChannelChatUserExtInfo());
        pack.push(styles);

        Core.onNativeEvent(30021, pack.array());

        List<Object> call = recorder.calls.get(0);
        assertEquals(Arrays.asList("onTextArrived", 3000000000L, "flag", 12L, "你好, doctor", 1700000000L),
                call.subList(0, 6));
        assertTrue(call.get(6) instanceof TypeInfo.ChannelChatUserExtInfo);
        assertEquals(styles, call.get(7));
    }

    @Test
    public void aStateTheSdkDoesNotKnowArrivesAsNull() {
        recorder.listen(LoginCallback.CurLinkState.class);
        PackHelper pack = new PackHelper();
        // 99 matches no link state, and the callback receives null instead of the decode failing.
        pack.push(99);

        Core.onNativeEvent(11, pack.array());

        assertEquals(Arrays.asList(Arrays.asList("onLinkStatusChanged", null)), recorder.calls);
    }

    @Test
    public void anUnknownRouteReachesNoCallback() {
        recorder.listen(LoginCallback.Login.class, ImCallback.BuddyInfo.class);

        // An empty payload on an unknown route must neither throw nor call either of the listened
        // interfaces.
        Core.onNativeEvent(99999, new byte[0]);

        assertTrue(recorder.calls.isEmpty());
    }

    private static TypeInfo.BuddyGroup group(long id, String name) {
        TypeInfo.BuddyGroup group = new TypeInfo.BuddyGroup();
        group.groupId = id;
        group.groupName = name;
        return group;
    }
}
