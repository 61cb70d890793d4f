package com.prinerix.pushnotifications;

/**
 * Connection check of the push screen; the screen only declares it.
 */
public class ConnectionDetector {
}
