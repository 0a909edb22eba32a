/*
 * Base for menu dialogs. A subclass's static build fills a menu dialog fragment with a title, item
 * texts and a serializable payload, and attaches a new instance of itself. When an item is chosen,
 * handle gets its position and that payload, and acts on the activity it is passed.
 */
package com.yy.medical.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yy.medical.R;
import com.yy.medical.widget.dialog.Dialogs;

import java.io.Serializable;

/**
 * What a menu dialog does with the item chosen in it.
 */
public abstract class DialogMenu {

    public abstract void handle(int requestCode, int position, Serializable data, FragmentActivity activity);

    private static void show(String title, String[] items, Serializable data, DialogMenu menu, FragmentManager fm,
            Context context) {
        // The menu is set on the fragment that buildAndShow returns, after the show call has been
        // made.
        Dialogs.MenuDialogFragment.builder(context, fm).setTitle(title).setItems(items).setData(data).buildAndShow()
                .setMenu(menu);
    }

    /**
     * The copied text is used as the clip's label as well as its content.
     */
    private static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** A link in a chat line: open it, or copy it. */
    public static final class UrlDialogMenu extends DialogMenu {
        public static void build(String url, FragmentManager fm, Context context) {
            show(url, new String[] {context.getString(R.string.menu_open_link), context.getString(R.string.menu_copy)}, url,
                    new UrlDialogMenu(), fm, context);
        }

        @Override
        public void handle(int requestCode, int position, Serializable data, FragmentActivity activity) {
            // Item 0 opens the link through toWeb, and any other position copies it.
            if (position == 0) {
                NavigationUtil.toWeb(activity, (String) data);
            } else {
                copy(activity, (String) data);
            }
        }
    }

    /** A channel ticket in a chat line: enter that channel. */
    public static final class TicketDialogMenu extends DialogMenu {
        public static void build(int sid, int subSid, FragmentManager fm, Context context) {
            // The ints are widened into a long array, which is Serializable, and handle reads them
            // back at indexes 0 and 1; no title is given.
            show(null, new String[] {context.getString(R.string.menu_enter_channel)}, new long[] {sid, subSid},
                    new TicketDialogMenu(), fm, context);
        }

        @Override
        public void handle(int requestCode, int position, Serializable data, FragmentActivity activity) {
            NavigationUtil.toChannel(activity, ((long[]) data)[0], ((long[]) data)[1], "ticket");
        }
    }

    /** A YY number in a chat line: copy it. */
    public static final class YYNumberDialogMenu extends DialogMenu {
        public static void build(String number, FragmentManager fm, Context context) {
            show(number, new String[] {context.getString(R.string.menu_copy)}, number, new YYNumberDialogMenu(), fm, context);
        }

        @Override
        public void handle(int requestCode, int position, Serializable data, FragmentActivity activity) {
            // Every position copies, since the menu has only one item.
            copy(activity, (String) data);
        }
    }
}
