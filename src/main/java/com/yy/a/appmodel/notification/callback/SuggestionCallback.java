package com.yy.a.appmodel.notification.callback;

/**
 * The answer to a feedback sent with SuggestionModel: true when the service accepted it.
 */
public interface SuggestionCallback {

    public void onSuggestionCallback(boolean success);
}
