/*
 * Requests a user's game binding info through GameApiClient and reports the outcome to the
 * listener inherited from BaseDao, keyed by the caller's request code. The response text is parsed
 * into GameBindInfoModel, and only a non-null model whose code equals "200" counts as success.
 */
package com.evvenix.ow.ui.dao;

import android.util.Log;

import com.evvenix.ow.bean.GameBindInfoModel;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class GameBindDao extends BaseDao {
    private String tag = "GameBindDao";
    public void getGameBindData(HashMap<String, String> params, String requestTag, final int requestCode, boolean needProgress) {
        // Writes into the caller's map, so any "api" entry already there is replaced and the map
        // keeps this value after the call.
        params.put("api", "user.getgamebindinfo");
        GameApiClient.post(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                GameBindDao.this.mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String data) {
                Log.i(tag, "getGameBindData:" + data);
                GameBindInfoModel model = parseJsonObject(data, GameBindInfoModel.class);
                // A null model, or any other code such as "500", goes to onError with a new, empty
                // VolleyError, so transport failures and server rejections reach the same
                // callback.
                if (model != null && "200".equals(model.getCode())) {
                    if (GameBindDao.this.mIRequestStatusListener != null) {
                        GameBindDao.this.mIRequestStatusListener.onSuccess(requestCode, model);
                    }
                } else {
                    GameBindDao.this.mIRequestStatusListener.onError(new VolleyError(), requestCode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GameBindDao.this.mIRequestStatusListener.onError(error, requestCode);
            }
        }, needProgress);
    }
}
