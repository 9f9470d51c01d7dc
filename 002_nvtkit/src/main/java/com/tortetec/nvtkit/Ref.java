package com.tortetec.nvtkit;

/**
 * Named by the filler DatabaseConnection and DatabaseResultSet; nothing else uses it.
 */
public interface Ref {
}
