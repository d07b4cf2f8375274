package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.Placeholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Tencent GDT's feed advert loader: one placeholder advert (its id as its title) a load. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The count is ignored, so each load gives one advert, where GDT can give up to count.
     */
    public void loadData(int count) {
        Placeholder.answer(posId, () -> listener.onADLoaded(Collections.singletonList(new Data(posId))), listener::onNoAD);
    }

    private static final class Data implements NativeUnifiedADData {
        private final String posId;
        private NativeADEventListener eventListener;

        Data(String posId) {
            this.posId = posId;
        }

        public String getTitle() {
            return posId;
        }

        public String getDesc() {
            return posId;
        }

        public String getIconUrl() {
            return null;
        }

        public String getImgUrl() {
            return null;
        }

        public List<String> getImgList() {
            return new ArrayList<>();
        }

        public int getAdPatternType() {
            return 1;
        }

        public double getAppPrice() {
            return 0;
        }

        public int getECPM() {
            return -1;
        }

        public String getECPMLevel() {
            return "";
        }

        public int getPictureHeight() {
            return 0;
        }

        public int getPictureWidth() {
            return 0;
        }

        public int getVideoDuration() {
            return 0;
        }

        public int getAppScore() {
            return 0;
        }

        public long getDownloadCount() {
            return 0;
        }

        public boolean isAppAd() {
            return false;
        }

        /**
         * The context and logoParams go unused, so no advert logo is added as GDT adds one; only
         * taps on the given click views and the container's first show are reported.
         */
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            Placeholder.watch(container, () -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        /**
         * The body is empty, so nothing is released here.
         */
        public void destroy() {
        }
    }
}
