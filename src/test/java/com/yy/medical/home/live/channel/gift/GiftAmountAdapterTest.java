package com.yy.medical.home.live.channel.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift amount: the amount chosen last is kept for the next panel, and the gift type caps it. */
@RunWith(RobolectricTestRunner.class)
public class GiftAmountAdapterTest {

    @Test
    public void aNewPanelStartsAtTheLastAmountAndTheTypeCapsAnAmount() {
        Application app = RuntimeEnvironment.getApplication();

        new GiftAmountAdapter(app).setCurrentAmount(520);
        GiftAmountAdapter next = new GiftAmountAdapter(app);
        assertEquals(520, next.getCurrentAmount());

        next.setCurrentAmount(20000);
        assertEquals(10000, next.getCurrentAmount());
        assertEquals(Integer.valueOf(9999), next.getAmountValue(0));
    }

    @Test
    public void eachRowsLabelShowsTheAmountItSends() {
        GiftAmountAdapter adapter = new GiftAmountAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getCount(); i++) {
            String label = ((GiftAmountAdapter.GiftAmount) adapter.getItem(i)).label;
            assertTrue(label, label.startsWith(adapter.getAmountValue(i) + " "));
        }
    }
}
