/*
 * Same three-outcome callback contract, carrying a single value on success.
 */
package com.drametro.itravel.httputils;

/**
 * 数据加载完成的回调
 *
 * @param <T>
 */
public interface CallBackListener<T> {

    void onSucess(T t);

    void onFailer();

    void onEmpty();

}
