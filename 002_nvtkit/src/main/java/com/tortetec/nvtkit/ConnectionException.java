package com.tortetec.nvtkit;

/**
 * Named by the filler DatabaseConnection; nothing else uses it.
 */
public class ConnectionException extends Exception {
}
