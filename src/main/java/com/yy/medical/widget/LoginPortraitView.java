/*
 * Draws one square portrait in the middle of the view and lets the login screen page through saved
 * accounts. Calls must come in order: setUp builds the gesture detector and the 0-to-180 animator
 * and reads the accounts, start lets portrait loads begin, and stop ends them and drops the queue.
 * updateAccount and the two static methods showPortrait and setPortraitBitmap all write the face
 * that is up, shown and the portraits map. The static methods take the view as an argument, so
 * code outside the instance can feed pictures in. onDraw keeps no state of its own: it reads the
 * animator's angle to choose a face and squeeze it.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.yy.a.widget.b.b.a.ImageLoadingListener;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.login.LoginActivity;
import com.yy.medical.util.Image;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login screen's portrait card: the portrait of the account in the form, turned over to the
 * next one when the account changes. A tap on its left or right third, or a fling, puts the
 * previous or next saved account in the form. Portraits load one at a time from pendingUrls; an
 * account shows the default portrait until its own is in.
 */
public class LoginPortraitView extends View {
    /** Portrait URLs still to load; the first one is loading. */
    final List<String> pendingUrls = new ArrayList<String>();
    /** Takes each loaded portrait and starts the next load. */
    final ImageLoadingListener imageView = new PortraitImageLoadListener(this);
    /** The card's two faces. The back one is up after an odd number of turns. */
    Bitmap frontPortrait;
    Bitmap backPortrait;
    /**
     * Toggled by each animated updateAccount; setFace writes the side it names, and onDraw
     * compares it with the current angle.
     */
    boolean flipped;

    /** Loaded portraits by URL; a failed load is kept as null. */
    private final Map<String, Bitmap> portraits = new HashMap<String, Bitmap>();
    /**
     * Raw list of TypeInfo.AccountInfo, replaced on each refresh; updateAccount scans it in order
     * and switchPortrait indexes into it.
     */
    private List accounts = new ArrayList();
    private String currentName = "";
    /**
     * Starts as the same no-URL value that updateAccount uses for an unknown name, so such a name
     * causes no turn.
     */
    private String currentUrl = "";
    /**
     * Face drawn when no turn runs; null draws R.drawable.def_portrait_online.
     */
    private Bitmap shown;
    /**
     * Set by start and cleared by stop; queue begins a load only while it is set.
     */
    private boolean loading;
    private ValueAnimator animator;
    private GestureDetector gestureDetector;

    public LoginPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the view takes touches, or before stop or an animated updateAccount is
     * called, because those use gestureDetector and animator without a null check; onDraw alone
     * allows for animator being absent.
     */
    public void setUp() {
        gestureDetector = new GestureDetector(getContext(), new PortraitGestureListener(this));
        animator = ValueAnimator.ofFloat(0f, 180f).setDuration(400);
        animator.addUpdateListener(new PortraitAnimationUpdateListener(this));
        animator.addListener(new PortraitAnimatorListener(this));
        // Focusable in touch mode, so the screen can take the focus off the account field.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Queues the accounts' portraits, but loading is still false, so none starts until start.
        refresh();
    }

    /** Starts loading the queued portraits. */
    public void start() {
        loading = true;
        if (!pendingUrls.isEmpty()) {
            // Only the head of the queue is requested; later URLs wait behind it.
            Image.loadPortraitImage(pendingUrls.get(0), imageView);
        }
    }

    public void stop() {
        loading = false;
        // A later start then finds nothing pending until refresh or updateAccount queues URLs
        // again.
        pendingUrls.clear();
        animator.cancel();
    }

    /** Reads the saved accounts again and queues the portraits not loaded yet. */
    public void refresh() {
        // The list is replaced, not merged; queue skips URLs that are already loaded or pending.
        accounts = YYAppModel.INSTANCE.loginModel().getAccounts();
        for (Object account : accounts) {
            queue(((TypeInfo.AccountInfo) account).portraitUrl);
        }
        invalidate();
    }

    /**
     * Shows the portrait of the saved account named name, or the default one for an unknown name.
     * The card turns over when animate is set and the portrait changes.
     */
    public void updateAccount(String name, boolean animate) {
        // Set even when the portrait doesn't change, so switchPortrait steps from this name.
        currentName = name;
        String url = "";
        for (Object account : accounts) {
            TypeInfo.AccountInfo info = (TypeInfo.AccountInfo) account;
            // The first account whose name matches, ignoring case, and that has a URL wins: names
            // "Ann" (no URL) and then "ann" (url1) give url1.
            if (info.name != null && info.name.equalsIgnoreCase(name) && info.portraitUrl != null) {
                url = info.portraitUrl;
                break;
            }
        }
        // Same URL as now, for example two accounts sharing a portrait: nothing turns and nothing
        // is redrawn.
        if (url.equals(currentUrl)) {
            return;
        }
        currentUrl = url;
        // Null when the picture isn't loaded yet, failed to load, or there is no URL; the default
        // portrait stands in until setPortraitBitmap fills it.
        Bitmap portrait = portraits.get(url);
        if (animate) {
            // Toggled before setFace so the picture goes on the side that ends up facing out;
            // shown is left alone because onDraw draws the faces while the animator runs.
            flipped = !flipped;
            setFace(portrait);
            // Queued so that a missing portrait arrives later through setPortraitBitmap, which
            // then updates the face that is already up.
            queue(url);
            animator.start();
        } else {
            setFace(portrait);
            showPortrait(this, portrait, url);
        }
    }

    /** Shows portrait, the default one when it is null; a URL not loaded yet is queued. */
    static void showPortrait(LoginPortraitView view, Bitmap portrait, String url) {
        view.shown = portrait;
        view.queue(url);
        view.invalidate();
    }

    static void setPortraitBitmap(LoginPortraitView view, String url, Bitmap bitmap) {
        // Cached even when the URL is no longer current, so a later updateAccount finds it without
        // loading it again.
        view.portraits.put(url, bitmap);
        if (url.equals(view.currentUrl)) {
            view.setFace(bitmap);
            // During a turn shown is left alone: onDraw draws the face set just above and reads
            // shown only once the animator has stopped.
            if (!view.animator.isRunning()) {
                view.shown = bitmap;
            }
            view.invalidate();
        }
    }

    /** Puts the previous or the next saved account in the login form, going round the list. */
    static void switchPortrait(LoginPortraitView view, boolean next) {
        int count = view.accounts.size();
        if (count == 0) {
            return;
        }
        int index = -1;
        // Walking backwards and overwriting index leaves the lowest matching position, the same
        // account that updateAccount picks by name; index stays -1 when no name matches.
        for (int i = count - 1; i >= 0; i--) {
            if (view.currentName.equalsIgnoreCase(((TypeInfo.AccountInfo) view.accounts.get(i)).name)) {
                index = i;
            }
        }
        // With no match, next goes to 0 and previous goes to count - 1. (index + count) % count
        // wraps both ends: with 3 accounts, next from 2 gives 3 → 0 and previous from 0 gives -1 →
        // 2. The view's context must be a LoginActivity for the cast.
        index = next ? index + 1 : (index < 0 ? count - 1 : index - 1);
        ((LoginActivity) view.getContext()).fillAccount((TypeInfo.AccountInfo) view.accounts.get((index + count) % count));
    }

    /** A fling more across than along goes to the next account leftwards, the previous rightwards. */
    final void handleFling(MotionEvent e1, MotionEvent e2, float velocityX) {
        // Example: a move of 120 px left and 30 px down is mostly across, and its negative
        // velocity picks the next account. A mostly vertical fling, or one with a null e1, does
        // nothing.
        if (e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
            switchPortrait(this, velocityX < 0);
        }
    }

    /**
     * Writes the side that is up after the latest toggle: the face seen at rest, and the one that
     * grows in during a turn.
     */
    private void setFace(Bitmap portrait) {
        if (flipped) {
            backPortrait = portrait;
        } else {
            frontPortrait = portrait;
        }
    }

    private void queue(String url) {
        // A failed load stays in portraits as null, so containsKey stops it from being queued
        // again.
        if (url == null || url.length() == 0 || portraits.containsKey(url) || pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
        // A size of 1 means the queue was empty before this add, so nothing would move on to this
        // URL; in a longer queue it waits behind the head.
        if (loading && pendingUrls.size() == 1) {
            Image.loadPortraitImage(url, imageView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the plain View handling runs only when the detector
        // doesn't consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** While turning, the face going away shrinks to an edge and the face coming up grows from it. */
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap face = shown;
        float scale = 1f;
        if (animator != null && animator.isRunning()) {
            float angle = (Float) animator.getAnimatedValue();
            boolean comingUp = angle >= 90f;
            // Turning from front to back, flipped is true: below 90 degrees comingUp is false, so
            // the old front face is drawn, and from 90 degrees on the back is drawn. Turning the
            // other way, flipped is false and the choice is reversed.
            face = flipped == comingUp ? backPortrait : frontPortrait;
            // |cos| narrows the face from 1 at 0 degrees to 0 at 90 and back to 1 at 180; at 60 or
            // 120 degrees it is 0.5.
            scale = Math.abs((float) Math.cos(Math.toRadians(angle)));
        }
        Drawable drawable = face != null ? new BitmapDrawable(getResources(), face)
                : getResources().getDrawable(R.drawable.def_portrait_online);
        // Largest centred square: a 200 x 120 view gives size 120, left 40 and top 0.
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        drawable.setBounds(left, top, left + size, top + size);
        canvas.save();
        // Scales only x, about the centre, so the face narrows toward its middle; save and restore
        // keep the scale from reaching later drawing on the canvas.
        canvas.scale(scale, 1f, getWidth() / 2f, getHeight() / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
