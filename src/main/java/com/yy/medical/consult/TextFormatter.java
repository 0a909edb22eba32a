/*
 * Static helpers: one escapes text for HTML, and one turns a server reward into coins.
 */
package com.yy.medical.consult;

import android.text.TextUtils;

/** Text pieces of the problem rows, made ready to sit in the HTML that the rows show. */
final class TextFormatter {
    private TextFormatter() {
    }

    /** Plain text as HTML: the characters that HTML reads as markup are escaped. */
    static String toHtml(String text) {
        return TextUtils.htmlEncode(text);
    }

    /** A reward as the server sends it, in thousandths of a coin, in coins: 25500 gives 25.5. */
    static double toCoinAmount(long reward) {
        // Floating-point division keeps the fraction, so 25500 gives 25.5 and not 25.
        return reward / 1000.0;
    }
}
