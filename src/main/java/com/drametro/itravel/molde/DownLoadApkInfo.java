/*
 * A Serializable pair of a name and a download url, exposed as public fields.
 */
package com.drametro.itravel.molde;

import java.io.Serializable;

public class DownLoadApkInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String url;
}
