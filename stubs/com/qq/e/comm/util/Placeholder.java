package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Part of the Tencent GDT ad SDK stand-in (not in the SDK): a load answers on the main thread,
 * one placeholder advert for a placement id or the "no advert" error (5004) for an empty one;
 * the placeholder is a solid shape showing the id, which tells its show once on screen and each
 * tap.
 */
public final class Placeholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Fill {
        void run();
    }

    public interface NoFill {
        void onNoAD(AdError error);
    }

    public static void answer(String posId, Fill fill, NoFill noFill) {
        MAIN.post(() -> {
            if (posId == null || posId.isEmpty()) {
                noFill.onNoAD(new AdError(5004, "no ad"));
            } else {
                fill.run();
            }
        });
    }

    /** The placeholder's view: onShow once it is on screen, onClick at each tap. */
    public static TextView view(Context context, String posId, Runnable onShow, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x12, 0x8C, 0x5A));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> onClick.run());
        watch(view, onShow);
        return view;
    }

    /** Runs onShow once the view is on screen. */
    public static void watch(View target, Runnable onShow) {
        boolean[] shown = {false};
        Runnable check = () -> {
            if (!shown[0] && target.isShown()) {
                shown[0] = true;
                onShow.run();
            }
        };
        if (target.isAttachedToWindow()) {
            target.post(check);
        }
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
