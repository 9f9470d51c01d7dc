package com.tortetec.nvtkit;

import java.sql.SQLException;
import java.util.Arrays;

public final class BatchException extends SQLException {

    /**
     * Copy of the update count array given on creation, or <code>null</code>.
     */
    private final int[] updateCounts;

    /**
     * Retrieves a copy of the update count array associated with the <code>BatchException</code> object.
     *
     * @return A copy of the update count array set when the exception was created, otherwise
     *         <code>null</code> if the update count array was not set
     */
    private int[] getUpdateCounts() {
        return updateCounts == null ? null : Arrays.copyOf(updateCounts, updateCounts.length);
    }

    private static final long SERIAL_VERSION = 5977529877145521757L;

    /**
     * Constructs a BatchException object initialized with a given cause.
     *
     * @param updateCounts The update count array
     * @param cause        Cause of the exception
     */
    private BatchException(final int[] updateCounts, final Throwable cause) {
        this(cause == null ? null : cause.toString(), null, updateCounts, cause);
    }

    /**
     * Constructs a BatchException object initialized with the given cause.
     *
     * @param cause Cause of the exception
     */
    private BatchException(final Throwable cause ) {
        this(cause == null ? null : cause.toString(), null, null, cause );
    }

    /**
     * Constructs a BatchException object initialized with a given reason, update count array and
     * cause.
     *
     * @param reason       The <code>String</code> that describes the exception
     * @param updateCounts The update count array associated with the <code>BatchException</code>
     *                     object
     * @param cause        Optional <code>Throwable</code> object to store with this
     */
    private BatchException(final String reason, final int[] updateCounts, final Throwable cause) {
        this(reason, null, updateCounts, cause);
    }

    /**
     * Constructs a BatchException object initialized with a given reason, SQLState, update count
     * array and cause.
     *
     * @param reason       The <code>String</code> that describes the exception
     * @param sqlState     The state <code>String</code>
     * @param updateCounts The update count array associated with the <code>BatchException</code>
     *                     object
     * @param cause        Optional <code>Throwable</code> object to store with this
     */
    private BatchException(final String reason, final String sqlState, final int[] updateCounts, final Throwable cause) {
        this(reason, sqlState, updateCounts, cause, (byte) 0);
    }

    /**
     * Constructs a BatchException object with a vendor code of 0; the last argument is ignored.
     */
    private BatchException(final String reason, final String sqlState, final int[] updateCounts, final Throwable cause, final byte unused) {
        super(reason, sqlState, 0, cause);
        this.updateCounts = updateCounts == null ? null : Arrays.copyOf(updateCounts, updateCounts.length);
    }

    /**
     * Constructs a BatchException object initialized with a given reason and update count array.
     *
     * @param reason       The <code>String</code> that describes the exception
     * @param updateCounts The update count array associated with the <code>BatchException</code>
     *                     object
     */
    private BatchException(final String reason, final int[] updateCounts) {
        this(reason, null, updateCounts);
    }

    /**
     * Constructs a BatchException object initialized with a given reason, SQLState and update count
     * array. The vendorCode is initialized to 0.
     *
     * @param reason       The <code>String</code> that describes the exception
     * @param sqlState     The state <code>String</code>
     * @param updateCounts The update count array associated with the <code>BatchException</code>
     *                     object
     */
    private BatchException(final String reason, final String sqlState, final int[] updateCounts) {
        super(reason, sqlState, 0);
        this.updateCounts = updateCounts == null ? null : Arrays.copyOf(updateCounts, updateCounts.length);
    }

    /**
     * Same as the three-argument constructor; the last argument is ignored.
     */
    private BatchException(final String reason, final String sqlState, final int[] updateCounts, final byte unused) {
        this(reason, sqlState, updateCounts);
    }

    /**
     * Construct a BatchException object initialized with the given update count array.
     * The reason and SQLState are <code>null</code> and the vendorCode is 0.
     *
     * @param updateCounts The update count array associated with the <code>BatchException</code>
     *                     object
     */
    private BatchException(final int[] updateCounts) {
        this(null, updateCounts);
    }

    /**
     * Construct a BatchException object. The reason, SQLState and update count array are
     * <code>null</code> and the vendorCode is 0.
     */
    public BatchException() {
        this((String) null, (String) null,(int[]) null);
    }
}
