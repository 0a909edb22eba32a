/*
 * A collapsible text block: toggleExpanded switches the detail text between a resource-defined
 * line limit and expandedMaxLines, and marks the show-more button selected while expanded. On
 * every measure the text is laid out off-screen to decide whether the button should appear at all.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.medical.R;

public class LimitedLinesTextViewWithShowMoreButton extends LinearLayout {
    boolean expanded = false;
    TextView detailText;

    /** Maximum Lines Text View when Expanded */
    private final int expandedMaxLines = 999;

    static void toggleExpanded(LimitedLinesTextViewWithShowMoreButton button) {
        // Example: with the resource limit at 3, collapsed text shows 3 lines and expanded text up
        // to 999, with the button selected.
        button.expanded = !button.expanded;
        button.findViewById(R.id.btn_show_more).setSelected(button.expanded);
        if (button.expanded) {
            button.detailText.setMaxLines(button.expandedMaxLines);
        } else {
            button.detailText.setMaxLines(button.getResources().getInteger(R.integer.doctor_info_detail_max_lines));
        }
    }

    public LimitedLinesTextViewWithShowMoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.limited_lines_text_view_with_show_more_button, this, true);
        detailText = (TextView) findViewById(R.id.text_detail);
        // Inflating with attachToRoot true returns this view itself, so the listener covers the
        // whole block, not just the button.
        view.setOnClickListener(new ShowMoreClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // remove more button if not needed to show
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = detailText.getMeasuredWidth();
        int height = detailText.getMeasuredHeight();

        // Lays out the full text at the text view's measured width, ignoring its current maxLines,
        // to count the lines it would really need.
        StaticLayout layout = new StaticLayout(detailText.getText(), detailText.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, height, false);
        // Example: limit 3 and text wrapping to 5 lines gives 5 > 3, so the button is shown; 3
        // lines or fewer hides it.
        if (layout.getLineCount() > getResources().getInteger(R.integer.doctor_info_detail_max_lines)) {
            // Visibility is only set when it differs, since each change requests another layout
            // pass and would repeat measuring.
            if (findViewById(R.id.btn_show_more).getVisibility() != View.VISIBLE)
                findViewById(R.id.btn_show_more).setVisibility(VISIBLE);
        } else if (findViewById(R.id.btn_show_more).getVisibility() != View.GONE)
            findViewById(R.id.btn_show_more).setVisibility(GONE);
    }

    public final TextView getDetailText() {
        return detailText;
    }
}
