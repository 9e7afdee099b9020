// Stand-in for Baidu location's com.baidu.location.BDLocation: one located place.
package com.baidu.location;

public class BDLocation {
    final double latitude;
    final double longitude;
    final Address address;

    /**
     * Package-private here, unlike Baidu's public constructor and setters.
     */
    BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address == null ? null : address.province;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }

    public String getDistrict() {
        return address == null ? null : address.district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
