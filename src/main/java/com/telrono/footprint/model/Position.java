/*
 * Serializable holder of latitude, longitude and altitude, each starting at 0.0.
 */
package com.telrono.footprint.model;

import java.io.Serializable;

public class Position implements Serializable {

	public double latitude = 0.0;

	public double longitude = 0.0;

	public double altitude = 0.0;
}
