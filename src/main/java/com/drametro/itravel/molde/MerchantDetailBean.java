/*
 * Holds only a merchant's picture string, exposed through a single getter.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class MerchantDetailBean implements IHttpHeader {

    private String merchant_pic;

    public String getMerchant_pic() {
        return merchant_pic;
    }
}
