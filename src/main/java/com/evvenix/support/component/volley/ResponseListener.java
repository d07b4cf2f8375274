package com.evvenix.support.component.volley;

/**
 * The same callbacks as IRequestStatusListener, under the name some screens implement.
 */
public interface ResponseListener extends IRequestStatusListener {
}
