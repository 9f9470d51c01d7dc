package com.tortetec.nvtkit;

import java.sql.SQLException;

/**
 * Named by the filler types (BatchException and the throws clauses); nothing else uses it.
 */
public class CommandException extends SQLException {

    public CommandException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public CommandException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }
}
