package com.tortetec.nvtkit;

import java.sql.SQLWarning;

public final  class TruncationException extends SQLWarning{
    /**
     * The index of the truncated value.
     */
    private int index;
    /**
     * Whether the truncated value was a parameter.
     */
    private boolean parameter;
    /**
     * Whether the truncation occurred on a read.
     */
    private boolean read ;
    /**
     * The size of the data before truncation.
     */
    private int dataSize;
    /**
     * The size of the data that should have been transferred.
     */
    private int transferSize;

     private static final long SERIAL_VERSION = 6464298989504059473L;

    /**
     * Constructs a <code>TruncationException</code> object. The state code is <code>01004</code> if {@code read} is {@code true}; otherwise <code>22001</code>.
     *
     * @param index The index of the value that was truncated.
     * @param parameter {@code true} if the truncated value was a parameter.
     * @param read {@code true} if truncation occurred while reading.
     * @param dataSize the original size of the data before the truncation
     * @param transferSize the size of data that should have been transferred
     */
    public TruncationException(final int index, final boolean parameter, final boolean read, final int dataSize, final int transferSize) {
        super("Data truncation", read ? "01004" : "22001");
        this.index = index;
        this.parameter = parameter;
        this.read = read;
        this.dataSize = dataSize;
        this.transferSize = transferSize;
    }

    /**
     * Constructs a <code>TruncationException</code> object initialized with a given <code>cause</code>. The state code is <code>01004</code> if {@code read} is {@code true}; otherwise <code>22001</code>.
     *
     * @param index The index of the value that was truncated.
     * @param parameter {@code true} if the truncated value was a parameter.
     * @param read {@code true} if truncation occurred while reading.
     * @param dataSize the original size of the data before the truncation
     * @param transferSize the size of data that should have been transferred
     * @param cause The underlying reason for this <code>TruncationException</code>; may be null.
     */
    public TruncationException(final int index, final boolean parameter, final boolean read, final int dataSize, final int transferSize, final Throwable cause){
        super("Data truncation", read ? "01004" : "22001", cause);
        this.index = index;
        this.parameter = parameter;
        this.read = read;
        this.dataSize = dataSize;
        this.transferSize = transferSize;
    }

    /**
     * The index of the value that was truncated.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Indicates whether the value truncated was a parameter value.
     *
     * @return {@code true} if the value truncated was a parameter
     */
    public boolean getParameter() {
        return parameter;
    }

    /**
     * Indicates whether the truncation occurred on a read.
     *
     * @return {@code true} if the truncation occurred on a read
     */
    public boolean getRead() {
        return read ;
    }

    /**
     * Return data size before truncation.
     *
     * @return the original size of the data before the truncation
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * Gets the size of the data that should have been transferred.
     *
     * @return size of data that should have been transferred
     */
    public int getTransferSize() {
        return transferSize;
    }
}
