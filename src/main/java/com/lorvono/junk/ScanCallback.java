/*
 * Receives a SizeScanner's total, minus the cleaned size, once the scan has ended.
 */
package com.lorvono.junk;

public interface ScanCallback {
    void onComplete(long size);
}
