/*
 * Extends SQLNonTransientException directly, so a catch of NvtDeviceException misses it while a
 * catch of SQLException handles it.
 */
package com.tortetec.nvtkit;

import java.sql.SQLNonTransientException;

/**
 * nvt non trans exception
 */
public final class NvtNonTransientException extends SQLNonTransientException {

    /**
     * The only public constructor; the private overloads forward a message, SQL state, vendor code
     * and cause to SQLNonTransientException, but nothing outside the class can call them.
     */
    public NvtNonTransientException() {
        super();
    }

    private NvtNonTransientException(final String message) {
        super(message);
    }

    private NvtNonTransientException(final String message, final String sqlState) {
        super(message, sqlState);
    }

    private NvtNonTransientException(final String message, final String sqlState, final int vendorCode) {
        super(message, sqlState, vendorCode);
    }

    private NvtNonTransientException(final Throwable initialCause) {
        super(initialCause);
    }

    private NvtNonTransientException(final String message, final Throwable initialCause) {
        super(message, initialCause);
    }

    private NvtNonTransientException(final String message, final String sqlState, final Throwable initialCause) {
        super(message, sqlState, initialCause);
    }

    private NvtNonTransientException(final String message, final String sqlState, final int vendorCode, final Throwable initialCause) {
        super(message, sqlState, vendorCode, initialCause);

    }

    private static final long serialVersionUID = -5852318857474782892L;

}
