package com.tortetec.nvtkit;

/**
 * Named by the filler NvtCommands; nothing else uses it.
 */
public interface DeviceInfo {
}
