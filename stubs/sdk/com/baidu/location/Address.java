// Stand-in for Baidu location's com.baidu.location.Address: the place's address parts.
package com.baidu.location;

public class Address {
    final String province;
    final String city;
    final String district;

    Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public String toString() {
        return province + city + district;
    }
}
