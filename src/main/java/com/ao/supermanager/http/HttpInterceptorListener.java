/*
 * Contract that `OnBaseResponseListener` forwards each NoHttp request event to, after it has done
 * its own token handling.
 */
package com.ao.supermanager.http;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpInterceptorListener<T> {
    void onStart(int what);
    void onSucceed(int responseCode,Response<T> response);
    void onFailed(int what,Response<T> response);
    public void onFinish(int what) ;
}
