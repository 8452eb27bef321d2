/*
 * Declares no members of its own; it only implements IHttpHeader.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class AlbumBean implements IHttpHeader {

}
