package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's "not interested" choice on an advert; the stand-in
 * adverts offer none, so the callback is never called.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
