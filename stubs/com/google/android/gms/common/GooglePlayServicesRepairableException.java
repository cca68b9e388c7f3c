/*
 * Stand-in for Google Play services (not rebuilt here): the services need a repair by the user.
 * The stand-ins never throw it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
