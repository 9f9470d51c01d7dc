package com.tortetec.nvtkit;

/**
 * Named by the filler DriverKey; nothing else uses it.
 */
public interface Driver {
}
