package com.evvenix.module.sns.tim.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.evvenix.module.sns.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoji: each is a code such as "[smile]" in the text, shown as its picture. The
 * emoji panel shows them in groups of twenty, each group ending with the delete key.
 */
public class EmojiManager {
    public static final String DELETE_NAME = "EMOJI_DELETE_NAME";
    private static final int GROUP_SIZE = 20;
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final EmojiManager INSTANCE = new EmojiManager();

    private final Map<String, Integer> pictures = new LinkedHashMap<>();
    public List<List<String>> emojiGroups = new ArrayList<>();

    private EmojiManager() {
        String[] names = {"smile", "laugh", "wink", "cry", "angry", "cool", "shy", "sleep", "love", "think",
                "shock", "sad", "kiss", "sweat", "ok", "good", "bad", "clap", "heart", "gift"};
        int[] drawables = {R.drawable.emoji_smile, R.drawable.emoji_laugh, R.drawable.emoji_wink, R.drawable.emoji_cry,
                R.drawable.emoji_angry, R.drawable.emoji_cool, R.drawable.emoji_shy, R.drawable.emoji_sleep,
                R.drawable.emoji_love, R.drawable.emoji_think, R.drawable.emoji_shock, R.drawable.emoji_sad,
                R.drawable.emoji_kiss, R.drawable.emoji_sweat, R.drawable.emoji_ok, R.drawable.emoji_good,
                R.drawable.emoji_bad, R.drawable.emoji_clap, R.drawable.emoji_heart, R.drawable.emoji_gift};
        for (int i = 0; i < names.length; i++) {
            pictures.put("[" + names[i] + "]", drawables[i]);
        }
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** The picture of a code, or of the delete key; 0 for neither. */
    public int getDrawableId(String name) {
        if (DELETE_NAME.equals(name)) {
            return R.drawable.emoji_delete;
        }
        Integer id = pictures.get(name);
        return id == null ? 0 : id;
    }

    /** Fills emojiGroups once: the codes in groups of twenty, each with the delete key last. */
    public synchronized void loadEmojis() {
        if (!emojiGroups.isEmpty()) {
            return;
        }
        List<String> codes = new ArrayList<>(pictures.keySet());
        for (int start = 0; start < codes.size(); start += GROUP_SIZE) {
            List<String> group = new ArrayList<>(codes.subList(start, Math.min(start + GROUP_SIZE, codes.size())));
            group.add(DELETE_NAME);
            emojiGroups.add(group);
        }
    }

    /** The code shown as its picture; null for an unknown code. */
    public SpannableString getEmojiSpan(Context context, String name) {
        if (!pictures.containsKey(name)) {
            return null;
        }
        SpannableString span = new SpannableString(name);
        span.setSpan(imageSpan(context, name), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with each known code shown as its picture. */
    public SpannableString replaceEmoji(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = CODE.matcher(span);
        while (matcher.find()) {
            if (pictures.containsKey(matcher.group())) {
                span.setSpan(imageSpan(context, matcher.group()), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private ImageSpan imageSpan(Context context, String name) {
        Drawable drawable = context.getResources().getDrawable(pictures.get(name));
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
