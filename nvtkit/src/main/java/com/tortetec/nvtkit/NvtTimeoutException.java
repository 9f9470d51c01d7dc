/*
 * Timeout failure type under NvtDeviceException, so a catch of NvtDeviceException or SQLException
 * also handles it.
 */
package com.tortetec.nvtkit;

/**
 * nvt timeout exception
 */
public final class NvtTimeoutException extends NvtDeviceException {

    /**
     * Only this constructor is public, so callers create it without a message, SQL state, vendor
     * code or cause; the private overloads forward to NvtDeviceException.
     */
    public NvtTimeoutException() {
        super();
    }

    private NvtTimeoutException(final String message) {
        super(message);
    }

    private NvtTimeoutException(final String message, final String sqlState) {
        super(message, sqlState);
    }

    private NvtTimeoutException(final String message, final String sqlState, final int vendorCode) {
        super(message, sqlState, vendorCode);
    }

    private NvtTimeoutException(final Throwable initialCause) {
        super(initialCause);
    }

    private NvtTimeoutException(final String message, final Throwable initialCause) {
        super(message, initialCause);
    }

    private NvtTimeoutException(final String message, final String sqlState, final Throwable initialCause) {
        super(message, sqlState, initialCause);
    }

    private NvtTimeoutException(final String message, final String sqlState, final int vendorCode, final Throwable initialCause) {
        super(message, sqlState, vendorCode, initialCause);

    }

    private static final long serialVersionUID = 8033405298774849169L;

}
