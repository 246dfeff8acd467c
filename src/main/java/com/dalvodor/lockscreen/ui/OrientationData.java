/*
 * Carries one orientation reading, its heading, pitch and roll, from the sensor listener to the
 * handler that animates it.
 */
package com.dalvodor.lockscreen.ui;

class OrientationData {
    final OrientationTracker owner;
    public float angle;
    public float roll;
    public float pitch;

    OrientationData(OrientationTracker owner) {
        this.owner = owner;
    }
}
