package com.yy.ui.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.appmodel.R;

import java.util.LinkedHashMap;
import java.util.List;

public final class TicketSpanFilter extends SpanFilters.AbstractSpanFilter {

  @Override
  public final void filter(RichTextManager richTextManager, Spannable text) {
    // With a null manager, nothing is done.
    if (richTextManager != null) {
      List<YyLink> matchLinks = YyLink.parseLinks(text.toString());

      for (YyLink t : matchLinks) {
        Context context = richTextManager.getContext();
        String number = t.text;

        // Inflated without a parent, so the measure below with UNSPECIFIED specs gives the cell's
        // own content size.
        View cell = LayoutInflater.from(context).inflate(R.layout.view_ticket, null);
        ((TextView) cell.findViewById(R.id.tv_channel_id)).setText(number);

        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cell.measure(spec, spec);
        // The cell has to be laid out before it can be drawn or cached.
        cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(
            cell.getMeasuredWidth(),
            cell.getMeasuredHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-cell.getScrollX(), -cell.getScrollY());
        cell.draw(canvas);

        cell.setDrawingCacheEnabled(true);
        Bitmap drawingCache = cell.getDrawingCache();
        // A mutable ARGB_8888 copy, made before destroyDrawingCache below releases the cache.
        Bitmap cachedBitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, true);
        cell.destroyDrawingCache();
        BitmapDrawable cellBmpDrawable = new BitmapDrawable(context.getResources(), cachedBitmap);

        // Target height: a 40 px line height gives 60.
        int textHeight = (int) (richTextManager.getTextView().getLineHeight() * 1.5);

        // Keeps the bitmap's aspect ratio: a 200×80 bitmap at a height of 60 becomes 150 wide.
        double drawableWidth = (double) cellBmpDrawable.getIntrinsicWidth()
            / (double) cellBmpDrawable.getIntrinsicHeight()
            * textHeight;
        cellBmpDrawable.setBounds(0, 0, (int) drawableWidth, textHeight);
        ClickableImageSpan imageSpan = new TicketSpan(cellBmpDrawable, t.text,
            t.sid, t.subSid, t.description, t.kind);
        // Removes only the ticket spans touching this link's range, so rerunning the filter does
        // not stack spans; ticket spans elsewhere stay.
        for (TicketSpan old : text.getSpans(t.start, t.end, TicketSpan.class)) {
          text.removeSpan(old);
        }
        text.setSpan(imageSpan, t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  /**
   * An inner class, so it reads the filter's current listener at click time.
   */
  public final class TicketSpan extends ClickableImageSpan {
    private String ticket;
    private int sid;
    private int subSid;
    private int type;
    private String description;

    public TicketSpan(final Drawable b, final String ticket,
        final int sid, final int subSid, final String description, final int type) {
      super(b);
      this.ticket = ticket;
      this.sid = sid;
      this.subSid = subSid;
      this.type = type;
      this.description = description;
    }

    @Override
    public final void onClick() {
      // With no listener, the click does nothing; otherwise the link's fields go out under fixed
      // keys.
      if (listener != null) {
        LinkedHashMap<String, Object> contextHashMap = new LinkedHashMap<String, Object>();
        contextHashMap.put("ticket", ticket);
        contextHashMap.put("description", description);
        contextHashMap.put("sid", sid);
        contextHashMap.put("subSid", subSid);
        contextHashMap.put("type", type);
        listener.onSpanClicked(this, contextHashMap);
      }
    }
  }
}
