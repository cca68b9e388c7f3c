/*
 * Stand-in for Google Play services (not rebuilt here): the services are missing. The
 * stand-ins never throw it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
