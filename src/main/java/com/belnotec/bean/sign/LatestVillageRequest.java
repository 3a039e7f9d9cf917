package com.belnotec.bean.sign;

public class LatestVillageRequest {
    /**
     * Degrees; sent rounded to millionths, so 39.9042 goes as 39904200.
     */
    private double mLatitude;
    private double mLongitude;

    public double getmLatitude() { return mLatitude; }
    public void setmLatitude(double mLatitude) { this.mLatitude = mLatitude; }
    public double getmLongitude() { return mLongitude; }
    public void setmLongitude(double mLongitude) { this.mLongitude = mLongitude; }
}
