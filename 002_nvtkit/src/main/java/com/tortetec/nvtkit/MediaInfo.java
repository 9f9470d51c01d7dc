package com.tortetec.nvtkit;

import java.sql.SQLWarning;

/**
 * Named by the filler types (TruncationException, MediaControl, DatabaseConnection); nothing else uses it.
 */
public class MediaInfo extends SQLWarning {

    public MediaInfo(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public MediaInfo(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }
}
