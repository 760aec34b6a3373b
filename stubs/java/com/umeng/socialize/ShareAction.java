// Stand-in for Umeng's com.umeng.socialize.ShareAction (Umeng share SDK, not served by a registry; no share platform
// can be reached here): open() shows a plain list board of the display list and hands the tapped platform to the
// board listener; share() reports an error to the callback, since no platform app can take the share.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mCallback;
    private AlertDialog mBoard;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mCallback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /** Shows the board: one row per platform of the display list. */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].getShowWord();
        }
        mBoard = new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA platform = mDisplayList[which];
                        if (mBoardListener != null) {
                            mBoardListener.onclick(new SnsPlatform(platform), platform);
                        }
                    }
                })
                .show();
    }

    /** Closes the board if it is showing. */
    public void close() {
        if (mBoard != null && mBoard.isShowing()) {
            mBoard.dismiss();
        }
    }

    /** Shares the media to the set platform: no platform app can take it here, so the callback gets onError. */
    public void share() {
        if (mCallback == null) {
            return;
        }
        mCallback.onStart(mPlatform);
        mCallback.onError(mPlatform, new IllegalStateException(
                "No " + mPlatform.getShowWord() + " app can take the share of " + (mWeb == null ? "nothing" : "a link")));
    }
}
