/*
 * Holds one review: author name, portrait, creation time, rating and content, all strings with
 * getters only. rating is text, so averaging it or turning it into a star count needs parsing
 * first.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class UserComment implements IHttpHeader {

    private String portrait_file;
    private String create_time;
    private String author_name;
    private String rating;
    private String content;

    public String getPortrait_file() {
        return portrait_file;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getRating() {
        return rating;
    }

    public String getContent() {
        return content;
    }
}
