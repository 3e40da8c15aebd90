// STAND-IN: Google Play services' exception for Play services that need an update (not rebuilt here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
