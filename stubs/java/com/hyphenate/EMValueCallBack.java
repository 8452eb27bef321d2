// Stand-in for the Hyphenate IM SDK (sign-in and messages): a callback that answers a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
