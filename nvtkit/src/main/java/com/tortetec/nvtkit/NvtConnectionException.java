/*
 * Connection failure type, a subclass of NvtDeviceException and therefore of SQLException, so the
 * SQLException clause of the DeviceStepListener steps covers it.
 */
package com.tortetec.nvtkit;

/**
 * nvt sql exception
 */
public final class NvtConnectionException extends NvtDeviceException {

    /**
     * The only public constructor, so outside code creates this exception without a message, SQL
     * state, vendor code or cause; the private overloads just forward to NvtDeviceException.
     */
    public NvtConnectionException() {
        super();
    }

    private NvtConnectionException(final String message) {
        super(message);
    }

    private NvtConnectionException(final String message, final String sqlState) {
        super(message, sqlState);
    }

    private NvtConnectionException(final String message, final String sqlState, final int vendorCode) {
        super(message, sqlState, vendorCode);
    }

    private NvtConnectionException(final Throwable initialCause) {
        super(initialCause);
    }

    private NvtConnectionException(final String message, final Throwable initialCause) {
        super(message, initialCause);
    }

    private NvtConnectionException(final String message, final String sqlState, final Throwable initialCause) {
        super(message, sqlState, initialCause);
    }

    private NvtConnectionException(final String message, final String sqlState, final int vendorCode, final Throwable initialCause) {
        super(message, sqlState, vendorCode, initialCause);

    }

    private static final long serialVersionUID = -64105250450891498L;

}
