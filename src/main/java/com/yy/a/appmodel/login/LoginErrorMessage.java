/*
 * Turns a login result code into a user-facing message by looking up an Android string resource
 * through the given Context. Most results listed in the switch get their own message, while four
 * ban and freeze results share one and every other result falls back to a server error message.
 */
package com.yy.a.appmodel.login;

import android.content.Context;

import com.yy.appmodel.R;
import com.yy.sdk.TypeInfo;

public class LoginErrorMessage {

    public static String getOnlineStatusError(Context context, TypeInfo.LoginResult res) {
        // Switching on an enum dereferences it, so a null res throws NullPointerException here
        // instead of reaching the default branch.
        switch (res) {
        case LoginResultNoNetwork:
            return context.getString(R.string.str_join_net);
            
        case LoginResultPasswdError:
            return context.getString(R.string.err_wrong_password);

        case LoginResultUserNonexist:
            return context.getString(R.string.err_nonexist_user);

        // These four results fall through to the same ban message.
        case LoginUdbAnonymBanIp:
        case LoginUdbServerBanned:
        case LoginResultUserGlobalban:
        case LoginResultUserFreeze:
            return context.getString(R.string.err_user_ban);
            
        case LoginResultRetryVerify:
            return context.getString(R.string.err_retry_verify);
            
        case LoginResultRetryFreeze:
            return context.getString(R.string.login_freez);
            
        case LoginResultPicCodeFailed:
            return context.getString(R.string.str_pic_code_failed);
            
        case LoginResultUserKick:
            return context.getString(R.string.err_user_kick);
            
        case LoginResultTimeout:
            return context.getString(R.string.str_timeout);
            
        // Any result not matched above ends here, so a new LoginResult constant shows the
        // no-server message until it gets its own case.
        default:
            return context.getString(R.string.err_no_server);
        }
    }

}
