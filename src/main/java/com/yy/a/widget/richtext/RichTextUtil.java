/*
 * Finds image tags in text with one regex and sorts their paths into GIF and non-GIF lists. The
 * has* checks build those lists and test them for emptiness.
 */
package com.yy.a.widget.richtext;

import com.yy.ui.widget.richtext.RichTextPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pictures in a message's text: each is a [dyimg]path[/dyimg] tag, a GIF when its path ends in
 * ".gif", an image otherwise.
 */
public class RichTextUtil {
    /**
     * The captured path may hold any characters except square brackets, so an empty path or a path
     * containing a bracket is not matched.
     */
    private static final Pattern IMAGE = Pattern.compile("\\[dyimg\\]([^\\[\\]]+)\\[/dyimg\\]");

    public static class ImageItem {
        public final String path;

        ImageItem(String path) {
            this.path = path;
        }
    }

    private static List<ImageItem> parse(String content, boolean gifs) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        Matcher matcher = IMAGE.matcher(content);
        while (matcher.find()) {
            // The suffix test ignores case, so a.GIF counts as a GIF. One loop serves both lists
            // by comparing against the wanted kind.
            if (matcher.group(1).toLowerCase().endsWith(".gif") == gifs) {
                items.add(new ImageItem(matcher.group(1)));
            }
        }
        return items;
    }

    public static List<ImageItem> parseImages(String content) {
        return parse(content, false);
    }

    public static List<ImageItem> parseGifs(String content) {
        return parse(content, true);
    }

    public static boolean hasImages(String content) {
        // Counts non-GIF tags only, so text holding only GIFs gives false.
        return !parseImages(content).isEmpty();
    }

    public static boolean hasGifs(String content) {
        return !parseGifs(content).isEmpty();
    }

    public static String buildImageContent(String path) {
        // Building the tag is left to RichTextPatterns; this class only parses.
        return RichTextPatterns.wrapImg(path);
    }
}
