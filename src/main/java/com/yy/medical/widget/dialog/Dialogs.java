/*
 * Groups the app's dialog fragments as nested classes, all built on a two-level base.
 * BaseDialogFragment tracks whether a show call is in effect, and YYDialogFragment inflates a
 * shared frame with a title, a custom area and confirm and cancel buttons. Each concrete dialog
 * overrides initContent, which the base onCreateView calls after finding the frame's views and
 * before applying the stored title, custom view, button texts and listeners. So initContent, and
 * any setter called before showing, only fills in fields; setters called after the view exists
 * take effect only when the view is next created. Dialogs are opened through showDialog, the
 * overridden show, the DialogUtilEx singleton or MenuDialogFragment.Builder, and several close
 * through that singleton rather than through their own dismiss.
 */
package com.yy.medical.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.DialogMenu;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.UserInfoUtil;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.medical.widget.input.function.CameraFunctionItem;
import com.yy.medical.widget.input.function.FunctionFragment;
import com.yy.medical.widget.input.function.MultiPhotoFunctionItem;
import com.yy.medical.widget.input.function.PhotoFunctionItem;
import com.yy.medical.widget.input.function.PortraitCameraFunctionItem;
import com.yy.medical.widget.input.function.PortraitPhotoFunctionItem;
import com.yy.medical.widget.input.function.SinglePhotoFunctionItem;
import com.yy.medical.widget.numberpicker.NumericPicker;
import com.yy.medical.widget.numberpicker.NumericRangeAdapter;
import com.yy.medical.widget.tab.TouchAnimationTabHost;
import com.yy.sdk.TypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only nested types and has no instance state of its own.
 */
public final class Dialogs {

    /**
     * Receives the share target the user picked; ShareFragment keeps one in shareListener.
     */
    public interface OnShareListener {
        void onShareTo(ShareFragment.ShareTarget target);
    }

    /**
     * Lists three share targets plus the lone cancel button of the base frame; each target view
     * gets its own click listener, constructed with this fragment.
     */
    public static class ShareFragment extends YYDialogFragment {

        static public enum ShareTarget {
            WEIXIN_ZHIHU,
            WEIXIN,
            WEIBO
        }

        Dialogs.OnShareListener shareListener;

        public final void setShareListener(Dialogs.OnShareListener shareListener) {
            this.shareListener = shareListener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // onlyCancelButton is assigned only inside super.onCreateView, so it can be made
            // visible only after that call returns; the base has already wired it to dismiss.
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            onlyCancelButton.setVisibility(View.VISIBLE);
            return rootView;
        }

        @Override
        public final void initContent() {
            // Inflated with no parent, so the layout's own root params are dropped; the base adds
            // the view to the custom container with match-parent width and wrap-content height.
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share, null);

            customView.findViewById(R.id.tv_share_weixin_zhihu).setOnClickListener(new ShareWeixinZhihuClickListener(
                    this));

            customView.findViewById(R.id.tv_share_weixin).setOnClickListener(new ShareWeixinClickListener(this));

            customView.findViewById(R.id.tv_share_weibo).setOnClickListener(new ShareWeiboClickListener(this));

            // Only stores the view; the base onCreateView adds it to the container after
            // initContent returns.
            setCustomView(customView);
        }
    }

    /**
     * Progress dialog with one line of text; setMessage must be called before the view is created,
     * because initContent reads message only once.
     */
    public static class LoadingDialog extends YYDialogFragment {
        private String message;
        private DialogInterface.OnCancelListener onCancelListener;

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
        }

        @Override
        public final void initContent() {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog, null);
            ((TextView) customView.findViewById(R.id.tv_message)).setText(message);
            setCustomView(customView);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (onCancelListener != null) {
                onCancelListener.onCancel(dialog);
            }
            super.onCancel(dialog);
        }
    }

    public static class ChooseGenderFragment extends YYDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // titleLine and onlyCancelButton exist only after super.onCreateView, so they are
            // shown here rather than in initContent.
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            onlyCancelButton.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            return rootView;
        }

        @Override
        public final void initContent() {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_gender, null);
            RadioButton maleRadio = (RadioButton) customView.findViewById(R.id.rb_male);
            RadioButton femaleRadio = (RadioButton) customView.findViewById(R.id.rb_female);
            // Reads the current user's gender from the app model; any value other than MALE,
            // including a missing one, pre-checks the female button.
            TypeInfo.Gender gender = YYAppModel.INSTANCE.imModel().getMyInfo().baseInfo.gender;

            if (gender == TypeInfo.Gender.MALE) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }

            maleRadio.setOnClickListener(new ChooseGenderMaleClickListener(this));
            femaleRadio.setOnClickListener(new ChooseGenderFemaleClickListener(this));

            // Puts titleGravity back to centered in case it was changed, since the base applies
            // titleGravity only when a title is set.
            resetTitleGravity();

            setTitle(getString(R.string.choose_gender));
            setCustomView(customView);
        }
    }

    public static class ChooseDateFragment extends YYDialogFragment {
        NumericPicker yearPicker;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            return rootView;
        }

        @Override
        public final void initContent() {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_date, null);

            // yearPicker stays a package-visible field so code outside this method can reach the
            // picker after initContent.
            yearPicker = (NumericPicker) customView.findViewById(R.id.birth_year_picker);
            Time time = new Time();
            time.setToNow();
            // Years offered: the last 100 years up to the current one
            yearPicker.setAdapter(new NumericRangeAdapter(time.year - 99, time.year,
                    "%d年"));
            yearPicker.setCyclic();
            // yearIdx holds the first year of the range, not an index; subtracting it from the
            // stored birth year gives the picker position. With current year Y the range starts at
            // Y-99, so a birth year of Y-30 maps to position 69 and Y itself to 99, the last item.
            int yearIdx = time.year - 99;
            int curYearIdx = UserInfoUtil.myBirthYear() - yearIdx;
            yearPicker.setCurrentItem(curYearIdx);

            View birthdayText = customView.findViewById(R.id.birth_picker_ok);
            // The ok view gets a listener constructed with this fragment.
            birthdayText.setOnClickListener(new ChooseDateConfirmClickListener(this));

            setCustomView(customView);
        }
    }

    /**
     * Bottom-style tip dialog that replaces the base onCreateView entirely with its own layout, so
     * only the views it looks up itself are assigned in this path.
     */
    public static class MedicalTipBottomDialogFragment extends YYDialogFragment {
        protected View bottomLine;
        private String message = null;
        private boolean tipFlag = false;

        public final void setMessage(String message) {
            this.message = message;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Dialog dialog = getDialog();
            if(dialog != null && dialog.getWindow() != null) {
                // Always cancellable by an outside touch, because this override never reads
                // cancelableOnTouch.
                dialog.setCanceledOnTouchOutside(true);
            }

            View rootView = inflater.inflate(R.layout.layout_medical_dialog_fragment, container, false);
            customContainer = (RelativeLayout) rootView.findViewById(R.id.rl_custom);
            confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
            cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
            verticalLine = rootView.findViewById(R.id.line_vertical);
            bottomLine = rootView.findViewById(R.id.line_horizontal);

            rootView.findViewById(R.id.tv_message);
            Resources resources = getResources();
            setConfirmTextColor(resources.getColor(R.color.tab_select_text));

            // As in the base, initContent runs after the buttons and container are found and
            // before they are filled.
            initContent();

            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextColor(titleTextColor);
            }

            if (customView != null) {
                customContainer.addView(customView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                customContainer.setVisibility(View.VISIBLE);
            }

            // Unlike the base, the confirm button and divider are shown even without a listener; a
            // confirmTextRes that is not positive falls back to the standard confirm string.
            String text = getString(confirmTextRes > 0 ? confirmTextRes : R.string.btn_confirm);
            confirmButton.setText(text);
            confirmButton.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);

            if (confirmListener != null) {
                confirmButton.setOnClickListener(confirmListener);
            } else {
                // Without caller listeners, the confirm and cancel buttons fall back to listeners
                // constructed with this fragment.
                confirmButton.setOnClickListener(new MedicalTipCloseClickListener(this));
            }

            if (cancelListener != null) {
                cancelButton.setOnClickListener(cancelListener);
            } else {
                cancelButton.setOnClickListener(new MedicalTipDismissClickListener(this));
            }

            // The cancel button and bottom divider are shown unless cancelText equals the empty
            // string, so a cancelText left null still makes the button visible.
            if (!"".equals(cancelText)) {
                cancelButton.setText(cancelText);
                cancelButton.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }

            return rootView;
        }

        @Override
        public final void initContent() {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_medical_message_bottom_dlg, null);
            TextView messageText = (TextView) customView.findViewById(R.id.tv_message);

            // The message view is attached only for a non-empty message; otherwise the custom area
            // stays empty.
            if (!StringUtils.isEmpty(message)) {
                messageText.setText(message);
                setCustomView(customView);
            }

            // Tapping the message text runs the same listener as the confirm button, taken as it
            // stands when the view is built.
            messageText.setOnClickListener(confirmListener);
        }
    }

    /**
     * Confirmation dialog that hides the frame's buttons and uses the two buttons of its own
     * layout instead.
     */
    public static class SubscribeScheduleConfirmDialog extends YYDialogFragment {

        View.OnClickListener cancelListener3;
        View.OnClickListener okListener;

        /**
         * Stores the two listeners in cancelListener3 and okListener; the layout's buttons in
         * initContent get listener objects constructed with this fragment, not these listeners
         * directly.
         */
        public final void setButtonListeners(View.OnClickListener cancelListener, View.OnClickListener okListener) {
            this.cancelListener3 = cancelListener;
            this.okListener = okListener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            return rootView;
        }

        @Override
        public final void initContent() {
            // The base onCreateView runs after initContent and re-shows any frame button whose
            // listener is non-null, so these stay hidden only while setConfirmButton and
            // setCancelButton have not been given listeners.
            enableTipBorder();
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);

            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_subscribe_schedule_confirm, null);
            View cancelBt = customView.findViewById(R.id.btn_cancel);
            View okBt = customView.findViewById(R.id.btn_ok);

            // The layout's cancel view gets the primary listener and its ok view the secondary
            // one.
            cancelBt.setOnClickListener(new SubscribeSchedulePrimaryClickListener(this));
            okBt.setOnClickListener(new SubscribeScheduleSecondaryClickListener(this));

            setCustomView(customView);
        }
    }

    public static class TipDialogFragment extends YYDialogFragment {
        /**
         * Shadows the base class's title field; initContent copies it into the base field through
         * setTitle, and only the base field is displayed.
         */
        private String title = null;
        private String message = null;

        /**
         * Call before showing: the title and message are read in initContent, and the listeners go
         * straight into the base fields.
         */
        public final void setContent(String title, String message, View.OnClickListener confirmListener,
                               View.OnClickListener cancelListener) {
            this.title = title;
            this.message = message;
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
        }

        public final void setConfirmTextRes(int res) {
            confirmTextRes = res;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            return rootView;
        }

        @Override
        public final void initContent() {
            enableTipBorder();
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_message_dlg, null);
            TextView messageText = (TextView) customView.findViewById(R.id.tv_message);

            // A null title leaves the base title as it was, so a title set earlier through
            // setTitle survives.
            if (title != null) {
                setTitle(title);
            }

            if (!StringUtils.isEmpty(message)) {
                messageText.setText(message);
                setCustomView(customView);
            }

            // Re-stores the current confirmTextRes and confirmListener; a zero resource makes the
            // base fall back to the standard confirm string.
            setConfirmButton(confirmTextRes, confirmListener);

            // An unset or empty cancel text falls back to the standard cancel string, but the base
            // shows the cancel button only when cancelListener is non-null.
            if (cancelText == null || cancelText.length() == 0) {
                cancelText = getString(R.string.btn_cancel);
            }

            setCancelButton(cancelText, cancelListener);
        }
    }

    public static class TipBottomDialogFragment extends YYDialogFragment {
        private String message = null;

        /** The message shown above the buttons; tapping it confirms, as the confirm button does. */
        public final void setContent(int messageRes, View.OnClickListener confirmListener) {
            this.message = YYAppModel.INSTANCE.context().getString(messageRes);
            this.confirmListener = confirmListener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The dialog window already exists when onCreateView runs, so it can be pinned to the
            // bottom here; with bottom gravity, y = 10 lifts it 10 pixels above the bottom edge.
            Dialog dialog = getDialog();
            if(dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.y = 10;
                dialog.getWindow().setAttributes(params);
            }

            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            return rootView;
        }

        @Override
        public final void initContent() {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_message_bottom_dlg, null);
            TextView messageText = (TextView) customView.findViewById(R.id.tv_message);

            // The message view is attached only when setContent supplied a non-empty string.
            if (!StringUtils.isEmpty(message)) {
                messageText.setText(message);
                setCustomView(customView);
            }

            messageText.setOnClickListener(confirmListener);
        }
    }

    public static class StopRecordDialogFragment extends YYDialogFragment {

        /**
         * Everything is configured by showStopRecord before showing, so nothing is built here and
         * the frame shows only the title and two buttons.
         */
        @Override
        public final void initContent() {
        }

        /**
         * Sets the title and both buttons before DialogUtilEx shows the fragment, so they are in
         * place when the base onCreateView reads them; the confirm listener carries the channel,
         * sub-channel, catchup and item values.
         */
        public static void showStopRecord(Context context, long channelId, long subChannelId, String catchup, long itemId) {
            StopRecordDialogFragment dialogFragment = new StopRecordDialogFragment();
            StopRecordConfirmClickListener confirm = new StopRecordConfirmClickListener(dialogFragment, context, channelId,
                    subChannelId, catchup, itemId);
            StopRecordDismissClickListener dismiss = new StopRecordDismissClickListener(dialogFragment);

            dialogFragment.setTitle(context.getString(R.string.tip_stop_record));
            dialogFragment.setConfirmButton(R.string.btn_confirm, confirm);
            dialogFragment.setCancelButton(context.getString(R.string.btn_cancel), dismiss);
            DialogUtilEx.INSTANCE().show(dialogFragment);
        }
    }

    /**
     * Dialog with a text input for a contact request, sending with the confirm button.
     */
    public static class AddContactDialogFragment extends YYDialogFragment {
        private String title = null;
        private String message = null;
        OnAddContactListener listener;

        @Override
        public final void initContent() {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_verify, null);
            EditText verifyEditText = (EditText) customView.findViewById(R.id.et_input);
            TextView messageText = (TextView) customView.findViewById(R.id.tv_message);

            if (title != null) {
                setTitle(title);
            }

            // Guards against a layout without a message view; the message text is set even when
            // null.
            if (messageText != null) {
                messageText.setText(message);
            }

            setCustomView(customView);
            // The confirm listener is given the EditText itself, so it can read whatever has been
            // typed at the moment of the tap.
            setConfirmButton(R.string.btn_send, new AddContactConfirmClickListener(this, verifyEditText));
            setCancelButton(getString(R.string.cancel), new DialogDismissClickListener(this));
        }

        public static interface OnAddContactListener {
            void onAddContact(String message);
        }
    }

    public static class InputDialogFragment extends YYDialogFragment {
        private OnInputResultListener resultListener;
        private EditText inputView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            Dialog dialog = getDialog();
            if (dialog != null) {
                // Overrides the outside-touch setting that super.onCreateView just applied, and
                // routes back-key presses to a listener constructed with this fragment.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new InputDialogBackKeyListener(this));
            }

            return rootView;
        }

        public final void setResultListener(OnInputResultListener listener) {
            this.resultListener = listener;
        }

        @Override
        public final void initContent() {
            // A new EditText is built each time the view is created, so inputView always refers to
            // the field currently on screen.
            inputView = new EditText(getActivity());
            // Padding is in pixels: left, top and bottom get 20 and right gets none.
            inputView.setPadding(20, 20, 0, 20);
            inputView.setInputType(InputType.TYPE_CLASS_TEXT);
            setCustomView(inputView);

            setConfirmButton(R.string.btn_confirm, new InputDialogConfirmClickListener(this));
            setCancelButton(getString(R.string.btn_cancel), new InputDialogCancelClickListener(this));
        }

        public final void confirm() {
            // The text is read before dismissing so it is captured while the field still exists;
            // dismissal goes through the DialogUtilEx singleton, then the listener, if any, gets
            // the text.
            String content = inputView.getText().toString();
            DialogUtilEx.INSTANCE().dismiss();

            if (resultListener != null) {
                resultListener.onConfirmed(content);
            }
        }

        public final void cancel() {
            // Dismisses first, then tells the listener; with no listener the dialog just closes.
            DialogUtilEx.INSTANCE().dismiss();
            if (resultListener != null) {
                resultListener.onCanceled();
            }
        }

        public static interface OnInputResultListener {
            void onConfirmed(String text);

            void onCanceled();
        }
    }

    public static class ListViewFragment extends YYDialogFragment {

        @Override
        public final void initContent() {
            // The list view starts without an adapter.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_view, null);

            setCustomView(view);
        }

    }

    /**
     * Photo picker dialog that hosts a FunctionFragment of picker items in its layout; call setup
     * and init before each show, and setMaxCount when several pictures may be picked.
     */
    public static class ChoosePhotosDialogFragment extends YYDialogFragment {
        private Fragment currentFragment;
        private int requestCode = -1;
        public FunctionFragment functionFragment;
        private boolean cameraEnabled;
        private PhotoFunctionItem.OnPictureSelectedListener photoCallback;
        private PhotoFunctionItem.OnFunctionSelectedListener portraitCallback;
        Activity activity;

        /** Starts a fresh choice: the picker items are built anew when the dialog shows. */
        public final void setup() {
            functionFragment = null;
            currentFragment = null;
        }

        /** The screen that gets the pickers' results, who is told the pictures, and whether the camera is offered. */
        public final void init(Activity activity, PhotoFunctionItem.OnPictureSelectedListener photoCallback,
                boolean cameraEnabled) {
            this.activity = activity;
            this.photoCallback = photoCallback;
            this.cameraEnabled = cameraEnabled;
        }

        /** The most pictures the gallery item lets the user pick, which it is handed as its request code. */
        public final void setMaxCount(int maxCount) {
            requestCode = maxCount;
        }

        @Override
        public final void initContent() {
            // onlyCancelButton is found before initContent in the base, so it can be shown from
            // here.
            onlyCancelButton.setVisibility(View.VISIBLE);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_photo, null);
            setTitle(getString(R.string.choose_photo));
            // Restores the default title background and text color, which the base applies
            // together with the title.
            resetTitleBackground();
            resetTitleTextColor();

            if (functionFragment == null) {
                // cameraEnabled chooses between the multi-photo item, which receives requestCode
                // from setMaxCount, and the single-photo item; a camera item is added either way,
                // so the picker always holds two items.
                int localRequestCode = requestCode;
                FunctionFragment f = new FunctionFragment();
                List items = new ArrayList<>();
                if (cameraEnabled) {
                    items.add(new MultiPhotoFunctionItem(f, activity, photoCallback, portraitCallback, localRequestCode));
                } else {
                    items.add(new SinglePhotoFunctionItem(f, activity, photoCallback, portraitCallback));
                }

                items.add(new CameraFunctionItem(f, activity, photoCallback, portraitCallback));

                f.setItems(items);
                functionFragment = f;
            }

            // Detach the function fragment if it is already attached, otherwise attach it
            FunctionFragment f = functionFragment;
            // Trace: after setup, currentFragment is null and f is new, so f goes into fl_extra.
            // If the view is rebuilt without setup, currentFragment equals f and it is removed,
            // leaving the area empty; the next rebuild attaches it again. setup resets both
            // fields, so the first build after it always attaches.
            if (currentFragment == f) {
                if (currentFragment != null) {
                    // commitAllowingStateLoss lets the change commit even after the host has saved
                    // its state, at the cost of that change not being restored.
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                    currentFragment = null;
                }
            } else {
                getChildFragmentManager().beginTransaction().replace(R.id.fl_extra, f).commitAllowingStateLoss();
                currentFragment = f;
            }

            setCustomView(view);
        }
    }

    /**
     * Full-screen image viewer that embeds activities in a tab host through a LocalActivityManager
     * and reports edits to the image list when it closes.
     */
    public static class ImagePreViewerFragment extends YYDialogFragment {
        private TouchAnimationTabHost tabHost = null;
        private LocalActivityManager activityManager = null;
        private TextView actionBarTitle;
        private int currentPage = 1;
        private ArrayList imageList = null;
        private int originalSize = 0;
        private int extraCount = 0;

        public static interface OnImageListChangedListener {
            void onImageListChanged(ArrayList list);
        }

        private OnImageListChangedListener listener;

        public ImagePreViewerFragment() {
            // Makes the base inflate its empty layout, so there is no title or button frame and
            // those base view fields stay unassigned.
            emptyLayout = true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The embedded activities need each lifecycle step forwarded by hand: create here,
            // resume and pause below.
            activityManager = new LocalActivityManager(getActivity(), false);
            activityManager.dispatchCreate(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            activityManager.dispatchResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Passes whether the host activity is finishing, so embedded activities can be
            // finished along with it.
            activityManager.dispatchPause(getActivity().isFinishing());
        }

        @Override
        public void dismiss() {
            // Reports the list only when its size differs from originalSize, so an edit that keeps
            // the count unchanged is not reported.
            if (imageList != null && originalSize != imageList.size()) {
                if (listener != null) {
                    listener.onImageListChanged(imageList);
                }
            }

            if (tabHost != null) {
                // Clears the tabs before the fragment goes away; then super.dismiss clears the
                // shown flag.
                tabHost.clearAllTabs();
            }
            super.dismiss();
        }

        @Override
        public final void initContent() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_image_previewer, null);
            actionBarTitle = (TextView) view.findViewById(R.id.text_actionbar_title);

            setCustomView(view);
        }

    }

    public static class ChoosePortraitDialogFragment extends YYDialogFragment {
        private Fragment currentFragment;
        private FunctionFragment functionFragment;
        private PhotoFunctionItem.OnFunctionSelectedListener portraitCallback;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            onlyCancelButton.setVisibility(View.VISIBLE);
            return rootView;
        }

        public final void setPortraitCallback(PhotoFunctionItem.OnFunctionSelectedListener portraitCallback) {
            this.portraitCallback = portraitCallback;
        }

        @Override
        public final void initContent() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_photo, null);
            // Sets the default title and its colors only when the caller has not set a title, so a
            // caller's title is kept as given.
            if (title == null || title.isEmpty()) {
                setTitle(getString(R.string.choose_photo));
                resetTitleBackground();
                resetTitleTextColor();
            }

            // The two portrait items take portraitCallback when they are built, so
            // setPortraitCallback must be called before the first view is created; later calls do
            // not reach the items, which are reused.
            if (functionFragment == null) {
                FunctionFragment f = new FunctionFragment();
                List items = new ArrayList<>();
                items.add(new PortraitCameraFunctionItem(f, portraitCallback));
                items.add(new PortraitPhotoFunctionItem(f, portraitCallback));
                f.setItems(items);
                functionFragment = f;
            }

            // Detach the function fragment if it is already attached, otherwise attach it
            FunctionFragment f = functionFragment;
            // Same attach and remove toggle as the photo picker, but with no reset method: each
            // rebuild of the same instance's view alternately attaches and removes the picker.
            if (currentFragment == f) {
                if (currentFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                    currentFragment = null;
                }
            } else {
                getChildFragmentManager().beginTransaction().replace(R.id.fl_extra, f).commitAllowingStateLoss();
                currentFragment = f;
            }

            setCustomView(view);
        }
    }

    /**
     * Shared frame for the dialogs above: subclasses and callers fill the protected fields, and
     * onCreateView turns them into a visible title, custom area and buttons.
     */
    public abstract static class YYDialogFragment extends BaseDialogFragment {
        protected DialogMenu menu;
        protected RelativeLayout customContainer;
        protected TextView titleView;
        protected Button confirmButton;
        protected Button cancelButton;
        protected Button onlyCancelButton;
        protected View verticalLine;
        protected View horizontalLine;
        protected View titleLine;
        protected String title;
        /**
         * A value of zero or below means the standard confirm string is used.
         */
        protected int confirmTextRes;
        protected String cancelText;
        protected View customView;
        protected View.OnClickListener confirmListener;
        protected View.OnClickListener cancelListener;
        /**
         * Zero means the layout's own color is kept, so a fully transparent confirm color cannot
         * be set.
         */
        protected int confirmTextColor;
        protected boolean cancelableOnTouch = true;
        /**
         * Zero means unset; onCreateView replaces it with the tiny font dimension in pixels.
         */
        protected int textSize = 0;
        /**
         * When true, onCreateView uses a bare layout that holds only the custom view.
         */
        protected boolean emptyLayout = false;
        protected boolean showTipBorder = false;

        protected int titleBackground = -1;
        protected int titleTextColor = 0xff8a8a8a;
        protected int titleGravity = Gravity.CENTER;

        @Override
        @Deprecated
        public void show(FragmentManager manager, String tag) {
            // Reuses the fragment's existing tag when it has one, so a re-shown fragment keeps its
            // tag; otherwise a random int is appended so two dialogs given the same tag still get
            // different tags.
            if (getTag() != null && getTag().length() != 0) {
                super.show(manager, getTag());
            } else {
                super.show(manager, tag + new Random().nextInt());
            }
        }

        public final void enableTipBorder() {
            showTipBorder = true;
        }

        public final void showDialog(FragmentActivity activity, String tag) {
            // Silently skips showing while a BaseFragmentActivity reports itself paused; any other
            // activity always shows.
            if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).isPaused()) {
                return;
            }

            DebugLog.info(this, "dialog tag %s", tag);
            // Goes straight to BaseDialogFragment.show, bypassing this class's tag handling but
            // still setting the shown flag.
            super.show(activity.getSupportFragmentManager(), tag + new Random().nextInt());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both branches hide the platform title; only the style resource depends on the API
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentStyleOver11);
            } else {
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Translucent_NoTitle);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                // Runs once the dialog window exists: full width, height fitted to content, and a
                // transparent window background so only the layout's own background shows.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(R.color.transparent);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Dialog dialog = getDialog();

            if (dialog != null && dialog.getWindow() != null) {
                // Applies setCanceledOnTouch here, so it must be called before the view is
                // created.
                dialog.setCanceledOnTouchOutside(cancelableOnTouch);
            }

            View view = null;

            if (!emptyLayout) {
                if (textSize == 0) {
                    textSize = getResources().getDimensionPixelSize(R.dimen.tiny_font_size);
                }

                view = inflater.inflate(R.layout.layout_base_dialog_fragment, container, false);

                customContainer = (RelativeLayout) view.findViewById(R.id.rl_custom);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                confirmButton = (Button) view.findViewById(R.id.btn_confirm);
                cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                titleLine = view.findViewById(R.id.line_title);
                onlyCancelButton = (Button) view.findViewById(R.id.btn_only_cancel);
                verticalLine = view.findViewById(R.id.line_vertical);
                horizontalLine = view.findViewById(R.id.line_horizontal);

                // initContent runs after the frame views are found and before any content is
                // applied, so subclasses may touch the buttons and need only fill fields for the
                // rest.
                initContent();

                if (showTipBorder) {
                    view.findViewById(R.id.tip_border_left).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tip_border_right).setVisibility(View.VISIBLE);
                }

                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setGravity(titleGravity);
                    titleView.setBackgroundColor(titleBackground);
                    titleView.setTextColor(titleTextColor);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                if (customView != null) {
                    customContainer.addView(customView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    customContainer.setVisibility(View.VISIBLE);
                }

                // The confirm button appears only when a listener was set; confirmTextRes alone
                // does not show it.
                if (confirmListener != null) {
                    String text = getString(confirmTextRes > 0 ? confirmTextRes : R.string.btn_confirm);
                    confirmButton.setText(text);
                    confirmButton.setOnClickListener(confirmListener);
                    confirmButton.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.VISIBLE);
                }

                if (confirmTextColor != 0) {
                    confirmButton.setTextColor(confirmTextColor);
                }

                // The cancel button likewise needs a listener; its text is shown as stored, even
                // if null.
                if (cancelListener != null) {
                    cancelButton.setText(cancelText);
                    cancelButton.setOnClickListener(cancelListener);
                    cancelButton.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.VISIBLE);
                }

                // The horizontal divider appears only when both buttons are visible.
                if (confirmListener != null && cancelListener != null) {
                    horizontalLine.setVisibility(View.VISIBLE);
                }

                // Always wired to dismiss; whether it is visible is left to subclasses.
                onlyCancelButton.setOnClickListener(new YYDialogDismissClickListener(this));
            } else {
                view = inflater.inflate(R.layout.layout_base_dialog_empty_fragment, container, false);

                // Here initContent runs before customContainer is assigned, so subclasses using
                // the empty layout must not touch it in initContent.
                initContent();
                customContainer = (RelativeLayout) view.findViewById(R.id.base_dialog_root);

                if (customView != null) {
                    customContainer.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // The customView field survives view rebuilds, and a subclass that skips setCustomView
            // gets the old view added again; a View can have only one parent, so it is detached
            // here to let the next onCreateView re-add it.
            if (customView != null) {
                customContainer.removeView(customView);
            }
        }

        /**
         * Called from onCreateView on every view creation; implementations should only set fields,
         * and most build a fresh custom view each time.
         */
        abstract public void initContent();

        /**
         * Only stores the title; it is shown the next time the view is created, and only if it is
         * non-empty.
         */
        public final void setTitle(String title) {
            this.title = title;
        }

        public final void resetTitleBackground() {
            this.titleBackground = -1;
        }

        public final void resetTitleTextColor() {
            this.titleTextColor = 0xff8a8a8a;
        }

        public final void resetTitleGravity() {
            this.titleGravity = Gravity.CENTER;
        }

        /**
         * Stores the text resource and listener; the button appears only if listener is non-null.
         */
        public final void setConfirmButton(int res, View.OnClickListener listener) {
            this.confirmTextRes = res;
            this.confirmListener = listener;
        }

        public final void setConfirmTextColor(int color) {
            this.confirmTextColor = color;
        }

        /**
         * Stores the text and listener; the button appears only if listener is non-null.
         */
        public final void setCancelButton(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
        }

        public final void setCustomView(View view) {
            this.customView = view;
        }

        public final void setCanceledOnTouch(boolean cancelable) {
            this.cancelableOnTouch = cancelable;
        }

        /**
         * The menu handler is used by MenuDialogFragment when an item is tapped.
         */
        public final void setMenu(DialogMenu menu) {
            this.menu = menu;
        }
    }

    /**
     * Tracks whether a show call is in effect, for callers to test through isShown.
     */
    public abstract static class BaseDialogFragment extends DialogFragment {
        private boolean shown = false;

        @Override
        public void show(FragmentManager manager, String tag) {
            super.show(manager, tag);
            // Set after super.show, whose commit runs later, so the flag can be true before the
            // dialog is on screen.
            shown = true;
        }

        @Override
        public int show(FragmentTransaction transaction, String tag) {
            int result = super.show(transaction, tag);
            shown = true;
            return result;
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Cleared after super.dismiss; onDismiss and onCancel clear it as well, so any way of
            // closing resets it.
            shown = false;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            shown = false;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            shown = false;
        }

        /**
         * True from a show call until dismiss, onDismiss or onCancel; it follows those calls, not
         * whether the window is actually visible.
         */
        public final boolean isShown() {
            return shown;
        }

    }

    /**
     * List menu dialog built from arguments; a tap goes to the host activity and to the optional
     * DialogMenu, and then the dialog closes.
     */
    public static class MenuDialogFragment extends YYDialogFragment implements AdapterView.OnItemClickListener {
        public static String TITLE_KEY = "title";

        /**
         * Every builder made here creates a MenuDialogFragment; the Builder constructor itself is
         * protected.
         */
        public static Builder builder(Context ctx, FragmentManager fm) {
            return new Builder(ctx, fm, MenuDialogFragment.class);
        }

        @SuppressWarnings("rawtypes")
        public static final class Builder {
            protected final Context appContext;
            protected final FragmentManager fragmentManager;
            protected final Class fragmentClass;
            public static String KEY_REQUEST_CODE = "request_code";
            public static String KEY_CANCELABLE = "cancelable_oto";
            public static String TYPE_SIMPLE_DIALOG = "simple_dialog";
            public static int DEFAULT_REQUEST_CODE = -42;

            private String title;
            private String[] items;
            private Serializable data;
            private boolean cancelable = true;
            private boolean cancelableOto = true;
            private String dialogType = TYPE_SIMPLE_DIALOG;
            private int requestCode = DEFAULT_REQUEST_CODE;

            protected Builder(Context context, FragmentManager fm, Class cls) {
                // Keeps only the application context, which is all Fragment.instantiate needs
                // here.
                this.appContext = context.getApplicationContext();
                this.fragmentManager = fm;
                this.fragmentClass = cls;
            }

            public final Builder setRequestCode(int requestCode) {
                this.requestCode = requestCode;
                return this;
            }

            private Fragment targetFragment;

            /**
             * Title, items and data go into the arguments before the fragment is instantiated; the
             * cancel-on-outside flag and, when there is no target fragment, the request code are
             * put afterwards into the same Bundle object that was handed to instantiate.
             */
            public final YYDialogFragment buildAndShow() {
                final Bundle args = new Bundle();
                args.putString(MenuDialogFragment.TITLE_KEY, title);
                args.putStringArray("items", items);
                args.putSerializable("data", data);

                // fragmentClass must be a public YYDialogFragment subclass with a no-argument
                // constructor, or instantiate or the cast fails at runtime.
                YYDialogFragment dialog = (YYDialogFragment) Fragment.instantiate(appContext, fragmentClass.getName(), args);
                args.putBoolean(KEY_CANCELABLE, cancelableOto);
                if (targetFragment != null) {
                    dialog.setTargetFragment(targetFragment, requestCode);
                } else {
                    args.putInt(KEY_REQUEST_CODE, requestCode);
                }

                // setCancelable controls back-key cancelling; cancelableOto travels separately in
                // the arguments.
                dialog.setCancelable(cancelable);
                DialogUtilEx.INSTANCE().show(dialog);
                return dialog;
            }

            public final Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public final Builder setData(Serializable data) {
                this.data = data;
                return this;
            }

            public final Builder setItems(String[] items) {
                this.items = items;
                return this;
            }
        }

        @Override
        public final void initContent() {
            // An empty or missing title leaves the base title as it is.
            String title = getArguments().getString(MenuDialogFragment.TITLE_KEY);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }

            final String[] items = getArguments().getStringArray("items");

            // With null or no items, no list view is added and the dialog shows only its title.
            if (items != null && items.length > 0) {
                View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_menu, null);
                final ListView lvMenu = (ListView) menuView.findViewById(R.id.lv_menu);
                // Each row uses the item_menu layout for one string, and a row position matches
                // the items index.
                lvMenu.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_menu, items));
                lvMenu.setOnItemClickListener(this);

                setCustomView(menuView);
            }
        }

        public interface OnMenuItemClickListener {
            void onMenuItemClicked(int requestCode, int itemPosition, Object data);
        }

        private int getRequestCode() {
            // Reads the request code under DialogArguments.ARG_REQUEST_CODE from the dialogs
            // library, returning 0 when that key is absent.
            return getArguments().getInt(eu.inmite.android.lib.dialogs.DialogArguments.ARG_REQUEST_CODE, 0);
        }

        private Serializable getData() {
            return getArguments().getSerializable("data");
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FragmentActivity activity = getActivity();
            OnMenuItemClickListener listener = activity instanceof OnMenuItemClickListener ? (OnMenuItemClickListener) activity : null;
            if (listener != null) {
                listener.onMenuItemClicked(getRequestCode(), position, getData());
            }

            if (menu != null) {
                menu.handle(getRequestCode(), position, getData(), getActivity());
            }

            DialogUtilEx.INSTANCE().dismiss();
        }
    }

}
