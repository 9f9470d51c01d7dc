package com.tortetec.nvtkit;

/**
 * Named by the filler MediaControl and DatabaseConnection; nothing else uses it.
 */
public interface PlayerBase {
}
