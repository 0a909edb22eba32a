/*
 * Edits the chat field in response to the emoticon panel. Selecting an emoticon inserts its text
 * at the cursor, and the remove action deletes the trailing emoticon code or a single character.
 */
package com.yy.medical.widget.input;

import android.text.Editable;

import com.duowan.mobile.utils.StringUtils;
import com.yy.medical.widget.emoticon.EmoticonAdapter;
import com.yy.ui.widget.emoticon.EmoticonManager;

final class EmoticonCallback implements EmoticonAdapter.OnEmoticonActionListener {
    final ChatInputFragment fragment;

    EmoticonCallback(ChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEmoticonSelected(EmoticonManager.Emoticon emoticon) {
        int startIndex = fragment.inputEdit.getSelectionStart();
        Editable editable = fragment.inputEdit.getEditableText();
        if (editable != null) {
            // A cursor at -1 (no selection) or at the end of the text appends.
            if (startIndex < 0 || startIndex >= editable.length()) {
                editable.append(emoticon.text);
            } else {
                editable.insert(startIndex, emoticon.text);
            }
        }
    }

    @Override
    public final void onRemoveLastEmoticon() {
        String content = fragment.inputEdit.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            String result = null;
            // Example: for ab/{q, if /{q is an emoticon key the result is ab; if not, only the
            // last character goes, giving ab/{.
            int index = content.lastIndexOf("/{");
            if (index != -1) {
                String emoticonStr = content.substring(index);
                if (EmoticonManager.INSTANCE.getEmoticons().containsKey(emoticonStr)) {
                    result = content.substring(0, index);
                } else {
                    result = content.substring(0, content.length() - 1);
                }
            } else {
                result = content.substring(0, content.length() - 1);
            }
            // The whole text is replaced and the cursor moved to its end. Empty text leaves the
            // field untouched.
            fragment.inputEdit.setText(result);
            fragment.inputEdit.setSelection(result.length());
        }
    }
}
