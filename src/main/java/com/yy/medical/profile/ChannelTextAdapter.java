/*
 * Backs a list of channel chat lines held in a LoopList and renders each line as an optional nick
 * label plus message text. Callers feed batches through addItems, read getFreeSize and wipe the
 * list with clear, and each change triggers one notifyDataSetChanged. getView binds a row through
 * a cached ViewHolder whose rich text view shares one SpanFilters set. System lines become an
 * icon-prefixed message and gift lines a message in a fixed color.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.appmodel.channel.CurrentChannelState;
import com.yy.a.appmodel.util.LoopList;
import com.yy.ui.widget.richtext.ConversationTextView;
import com.yy.ui.widget.richtext.RichLinkMovementMethod;
import com.yy.ui.widget.richtext.RichTextManager;
import com.yy.ui.widget.richtext.SpanFilters;
import com.yy.ui.widget.richtext.TextScaleFilter;
import com.yy.medical.R;
import com.yy.medical.util.StrUtil;
import com.yy.medical.util.TextFilterBuilder;

import java.util.List;

public final class ChannelTextAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Constructed with a null first argument and 200; getCount, getItem and getView all read their
     * rows from this one list.
     */
    private LoopList loopList = new LoopList(null, 200);
    /**
     * Built once per adapter and handed to every row's RichTextManager, so all rows share the big
     * text scale and the three filters from TextFilterBuilder.
     */
    private SpanFilters renderer;

    public ChannelTextAdapter(FragmentManager fragmentManager, Context context) {
        TextScaleFilter textScaleFilter = new TextScaleFilter(TextScaleFilter.TextSize.BIG);
        this.context = context;
        this.renderer = new SpanFilters(textScaleFilter, TextFilterBuilder.getUrlFilter(fragmentManager, context), TextFilterBuilder.getYYNumberFilter(fragmentManager, context), TextFilterBuilder.getYYTicketFilter(fragmentManager, context));
    }

    public final int getFreeSize() {
        return this.loopList.freeSize();
    }

    /**
     * Each element of the raw list must be a CurrentChannelState.Text.Item, or the loop throws
     * ClassCastException. Text is rewritten by StrUtil.fixParagraphSeparator before the push, and
     * the list is notified once per batch.
     */
    public final void addItems(List list) {
        for (CurrentChannelState.Text.Item item : (List<CurrentChannelState.Text.Item>) list) {
            item.text = StrUtil.fixParagraphSeparator(item.text.toString());
            this.loopList.push(item);
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        this.loopList.reset();
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.loopList.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.loopList.getAt(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SpannableString spannableString = null;
        int nameVisibility = 8;
        int systemNameVisibility = 0;
        // A recycled view without a tag is inflated fresh, so the ViewHolder cast below only meets
        // holders created here.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_text, (ViewGroup) null);
            ViewHolder holder = new ViewHolder();
            holder.itemView = view;
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.textView = (ConversationTextView) view.findViewById(R.id.tv_text);
            holder.textView.enlarge();
            holder.textView.setMovementMethod(RichLinkMovementMethod.getInstance());
            holder.textHelper = new RichTextManager(holder.textView);
            holder.textHelper.setSpanFilters(this.renderer);
            view.setTag(holder);
        }
        CurrentChannelState.Text.Item item = (CurrentChannelState.Text.Item) this.loopList.getAt(i);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // When the position has no item, the row is returned still showing whatever it showed
        // before.
        if (viewHolder == null || item == null) {
            return view;
        }
        int color = this.context.getResources().getColor(R.color.channel_text);
        String text = item.text;
        if (item.type == CurrentChannelState.Text.Item.Type.System) {
            // System messages start with an icon resource id followed by ':'
            int indexOf = text.indexOf(58);
            if (indexOf >= 0) {
                // The text before the first colon must parse as an int resource id. For
                // "123:joined" the id is 123, and a non-numeric prefix throws
                // NumberFormatException.
                int iconId = Integer.valueOf(item.text.subSequence(0, indexOf).toString());
                spannableString = new SpannableString(item.text);
                spannableString.setSpan(new ImageSpan(this.context, iconId), 0, indexOf, 33);
                // The colon is covered only when text follows it: in "123:joined" the colon at
                // index 3 becomes a blank gap, while in "123:" it stays visible.
                if (indexOf < item.text.length() - 1) {
                    spannableString.setSpan(new SpaceReplacementSpan(), indexOf, indexOf + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                color = Color.parseColor("#909090");
                systemNameVisibility = 8;
            }
        }
        // Gift lines keep nameVisibility at its initial 8. Every other type takes
        // systemNameVisibility, which stays 0 unless a system line with a colon switched it to 8.
        if (item.type == CurrentChannelState.Text.Item.Type.Gift) {
            color = -65536;
        } else {
            nameVisibility = systemNameVisibility;
        }
        viewHolder.textView.setTextColor(color);
        if (spannableString != null) {
            viewHolder.textView.setText(spannableString);
        } else {
            viewHolder.textView.setText(item.text);
        }
        viewHolder.nameView.setVisibility(nameVisibility);
        // The nick text is set on every bind, so a recycled row never keeps the nick of an earlier
        // item.
        viewHolder.nameView.setText(item.nick + ":");
        return view;
    }

    /**
     * Row cache stored as the view tag; textHelper ties the row's ConversationTextView to the
     * adapter's shared SpanFilters.
     */
    static final class ViewHolder {
        public View itemView;
        public TextView nameView;
        public ConversationTextView textView;
        public RichTextManager textHelper;

        ViewHolder() {
        }
    }

    /**
     * Measures as the width of one space in the current paint and draws nothing, so the characters
     * it covers leave only a blank gap.
     */
    static final class SpaceReplacementSpan extends ReplacementSpan {
        SpaceReplacementSpan() {
        }

        @Override // android.text.style.ReplacementSpan
        public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
            return (int) paint.measureText(" ");
        }

        @Override // android.text.style.ReplacementSpan
        public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        }
    }
}
