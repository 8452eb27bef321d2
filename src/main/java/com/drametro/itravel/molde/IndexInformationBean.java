/*
 * Holds one information item's id, picture name and title as strings, readable only through
 * getters.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class IndexInformationBean implements IHttpHeader {

    private String id;
    private String pic_name;
    private String title;

    public String getId() {
        return id;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getTitle() {
        return title;
    }
}
