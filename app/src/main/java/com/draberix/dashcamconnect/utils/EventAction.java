/*
 * Holds one static listener for each of two event kinds and passes each trigger call on to it.
 * Setting a listener replaces the one set before. A trigger with no listener set does nothing.
 */
package com.draberix.dashcamconnect.utils;

public class EventAction {

    public interface CommonEventListener {
        void onCommonEvent();
    }

    /**
     * A single static slot, so only the last registered listener receives events.
     */
    private static CommonEventListener mCommonEventListener;

    public static void setCommonEventListener(CommonEventListener listener) {
        mCommonEventListener = listener;
    }

    /**
     * Calls the current listener on the caller's thread and returns at once if none is set.
     */
    public static void CommonEventAction() {
        if (mCommonEventListener != null)
            mCommonEventListener.onCommonEvent();
    }

    public interface FileEditorEventListener {
        void onFileEditorEvent(boolean isSelect, boolean isEditor);
    }

    private static FileEditorEventListener mFileEditorEventListener;

    public static void setFileEditorEventListener(FileEditorEventListener listener) {
        mFileEditorEventListener = listener;
    }

    public static void FileEditorEventAction(boolean isSelect, boolean isEditor) {
        if (mFileEditorEventListener != null)
            mFileEditorEventListener.onFileEditorEvent(isSelect, isEditor);
    }

}
