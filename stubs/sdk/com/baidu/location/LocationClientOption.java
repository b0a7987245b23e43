// Stand-in for the Baidu location SDK (com.baidu.location): the request options. Only the scan span
// (the repeat interval) changes what LocationClient does; the other setters store nothing.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setPoiDistance(float poiDistance) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void setPriority(int priority) {
    }
}
