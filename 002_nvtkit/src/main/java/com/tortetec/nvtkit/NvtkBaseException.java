package com.tortetec.nvtkit;

import java.sql.SQLException;

/**
 * Named by the filler NvtkException; nothing else uses it.
 */
public class NvtkBaseException extends SQLException {

    public NvtkBaseException() {
        super();
    }

    public NvtkBaseException(String reason) {
        super(reason);
    }

    public NvtkBaseException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public NvtkBaseException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public NvtkBaseException(Throwable cause) {
        super(cause);
    }

    public NvtkBaseException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public NvtkBaseException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public NvtkBaseException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }
}
