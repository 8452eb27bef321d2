/*
 * Empty marker interface that declares no methods and no constants.
 */
package com.drametro.itravel.httputils;

public interface IHttpHeader {
}
