/*
 * Static relay between album screens. It holds at most one listener of each interface and forwards
 * each action call to that listener. When no listener is set, the call is dropped.
 */
package com.draberix.dashcamconnect.utils;

public class AlbumNoticeAction {
    /**
     * Only one listener at a time; setting a new one replaces the old one, and passing null
     * unregisters it.
     */
    private static IAlbumNoticeListen mIAlbumNoticeListen;

    public static void setIAlbumNoticeListen(IAlbumNoticeListen mIAlbumNoticeListen) {
        AlbumNoticeAction.mIAlbumNoticeListen = mIAlbumNoticeListen;
    }

    /**
     * Forwards the select-all state to the notice listener.
     */
    public static void onItemAllSelectAction(boolean isAllSelect)
    {
        if(mIAlbumNoticeListen!=null)
        {
            mIAlbumNoticeListen.onItemAllSelect(isAllSelect);
        }
    }

    public static void onItemEditorCompleteAction(){
        if(mIAlbumNoticeListen!=null)
        {
            mIAlbumNoticeListen.onItemEditorComplete();
        }
    }

    /**
     * A separate slot from the one above, so edit-mode and item-select events can reach another
     * receiver than select-all and editor-complete events.
     */
    private static IAlbumEditorModellListen mIAlbumEditorModellListen;

    public static void setIAlbumEditorModellListen(IAlbumEditorModellListen mIAlbumEditorModellListen) {
        AlbumNoticeAction.mIAlbumEditorModellListen = mIAlbumEditorModellListen;
    }

    public static void onItemEditrModelAction(boolean isEditor)
    {
        if(mIAlbumEditorModellListen!=null)
        {
            mIAlbumEditorModellListen.onItemEditrModel(isEditor);
        }
    }

    public static void onItemSelectAction(boolean isSelect)
    {
        if(mIAlbumEditorModellListen!=null)
        {
            mIAlbumEditorModellListen.onItemSelect(isSelect);
        }
    }

    public interface  IAlbumNoticeListen{
        void onItemAllSelect(boolean isAllSelect);
        void onItemEditorComplete();
    }


    public interface IAlbumEditorModellListen{
        void onItemEditrModel(boolean isEditor);
        void onItemSelect(boolean isSelect);

    }
}
