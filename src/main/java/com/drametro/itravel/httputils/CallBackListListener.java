/*
 * Callback contract for list loads: success with a list, failure, or empty.
 */
package com.drametro.itravel.httputils;

import java.util.List;

/**
 * 数据加载完成的回调
 *
 * @param <T>
 */
public interface CallBackListListener<T> {

    void onSucess(List<T> t);

    void onFailer();

    void onEmpty();

}
