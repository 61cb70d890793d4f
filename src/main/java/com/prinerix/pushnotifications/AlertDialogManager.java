package com.prinerix.pushnotifications;

/**
 * Alert helper of the push screen; the screen only creates it.
 */
public class AlertDialogManager {
}
