/*
 * Describes one leg of a trip: departure and arrival city and time, vehicle type and number, and a
 * description, readable through getters only.
 */
package com.drametro.itravel.molde.travel;

/**
 * vehicleType：0 汽车，1 火车，2 轮船，3 飞机，其他 步行
 */
public class RouteLineVO {

    private String departureCityName;
    private String arrivalCityName;
    /**
     * An int with no initializer, so an unset leg reads 0, which the class comment maps to car;
     * any value outside 0 to 3 falls into the walking case.
     */
    private int vehicleType;
    private String vehicleNO;
    private String departureTime;
    private String arrivalTime;
    private String description;

    public String getDepartureCityName() {
        return departureCityName;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getVehicleNO() {
        return vehicleNO;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDescription() {
        return description;
    }
}
