package com.evvenix.support.component.volley;

import com.evvenix.bean.BaseBean;

/**
 * What a dao reports to its screen, each call tagged with the screen's request code.
 */
public interface IRequestStatusListener {
    void onStart(int requestCode);

    void onSuccess(int requestCode, BaseBean data);

    void onError(VolleyError error, int requestCode);
}
