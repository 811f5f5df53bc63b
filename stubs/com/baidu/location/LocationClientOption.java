// Stand-in for the Baidu location SDK (not served by any registry here): the options the app sets.
// Only those that change what the stand-in LocationClient does are kept; the others have no
// counterpart on the phone's own location service.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan = 0;
    boolean openGps = false;
    boolean needAddress = false;
    boolean needLocationDescribe = false;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * The coordinate type is ignored here, so results stay in the phone's own coordinates, unlike
     * the SDK, which returns them in the type set.
     */
    public void setCoorType(String coorType) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
