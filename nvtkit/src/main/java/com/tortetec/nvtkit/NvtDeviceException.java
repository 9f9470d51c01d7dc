/*
 * Base checked exception for device failures; because it extends SQLException it fits the
 * DeviceStepListener steps' throws clause, and NvtConnectionException and NvtTimeoutException
 * extend it.
 */
package com.tortetec.nvtkit;

import java.sql.SQLException;

/**
 * nvt base sql exception
 */
public class NvtDeviceException extends SQLException {

    /**
     * Every constructor is public and forwards unchanged to the matching SQLException constructor,
     * with an optional message, SQL state string, int vendor code and cause.
     */
    public NvtDeviceException() {
        super();
    }

    public NvtDeviceException(final String message) {
        super(message);
    }

    public NvtDeviceException(final String message, final String sqlState) {
        super(message, sqlState);
    }

    public NvtDeviceException(final String message, final String sqlState, final int vendorCode) {
        super(message, sqlState, vendorCode);
    }

    public NvtDeviceException(final Throwable initialCause) {
        super(initialCause);
    }

    public NvtDeviceException(final String message, final Throwable initialCause) {
        super(message, initialCause);
    }

    public NvtDeviceException(final String message, final String sqlState, final Throwable initialCause) {
        super(message, sqlState, initialCause);
    }

    public NvtDeviceException(final String message, final String sqlState, final int vendorCode, final Throwable initialCause) {
        super(message, sqlState, vendorCode, initialCause);

    }

    private static final long serialVersionUID = -9104382843534716547L;

}
