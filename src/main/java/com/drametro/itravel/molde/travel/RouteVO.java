/*
 * Holds a route's id, name, description and begin and end dates as strings, with a getter and a
 * setter for each. Because every field has a setter, a caller can build and fill one directly. It
 * is Serializable, so it can be passed as a whole.
 */
package com.drametro.itravel.molde.travel;

import java.io.Serializable;

public class RouteVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /**
     * Dates are plain strings; nothing here parses them or checks that beginDate comes before
     * endDate.
     */
    private String beginDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
