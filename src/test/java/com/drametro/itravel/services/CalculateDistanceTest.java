package com.drametro.itravel.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculateDistanceTest {

    /**
     * The 100 m tolerance allows for the Earth radius used; 6371 km × π/180 ≈ 111195 m, and cos
     * 60° halves it.
     */
    @Test
    public void oneDegreeOfLatitudeIsAbout111Km() {
        // longitude first: (116.4, 39.0) to (116.4, 40.0)
        assertEquals(111195, CalculateDistance.gps2mDouble(116.4, 39.0, 116.4, 40.0), 100);
        // one degree of longitude at 60 degrees north is half as long
        assertEquals(55597, CalculateDistance.gps2mDouble(10.0, 60.0, 11.0, 60.0), 100);
    }
}
