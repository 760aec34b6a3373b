/*
 * Shows a registration-invite share page and shares its link through the Umeng share board. On
 * init it asks SharePresenter for share info with the stored token, and getInfoSuc keeps the
 * returned ShareBean and loads its extend_thumb image into mImgIv. Tapping the share button turns
 * reg_url into a web card with a fixed title, description and launcher-icon thumbnail, then opens
 * a board limited to WEIXIN, WEIXIN_CIRCLE, QQ and QZONE. A board tap first checks that the
 * matching client is installed, and umShareListener reports the outcome as a toast.
 * onActivityResult passes results on to UMShareAPI.
 */
package com.zenverex.redrabbit.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.ShareBean;
import com.zenverex.redrabbit.mvp.contract.ShareContract;
import com.zenverex.redrabbit.mvp.presenter.SharePresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

public class ShareActivity extends BaseMvpActivity<SharePresenter> implements ShareContract.View {
    private static String TAG = "share";

    private ImageView mImgIv;
    private Button nShareBt;

    private ShareBean shareBean;
    private String platformName;
    private String shareUrl = "";
    private String shareTitle = "欢迎注册赤兔";
    private String shareDescription = "点击注册";


    @Override
    protected void init() {
        super.init();
        fitsSystemWindows();
        setBarTextColor(false);
        // The reply arrives later in getInfoSuc. Until it does, shareBean stays null and the share
        // button does nothing.
        mPresenter.getShareInfo(TokenUtil.getToken(), mContext);
    }

    @Override
    protected SharePresenter setPresenter() {
        return new SharePresenter();
    }

    @Override
    public void getInfoSuc(ShareBean shareBean) {
        this.shareBean = shareBean;
        // Only the thumbnail is drawn here; reg_url is read later, when the share button is
        // tapped.
        glide(this.shareBean.getExtend_thumb(), mImgIv);
    }

    @Override
    protected void onClickSet(int id) {
        if (id == R.id.ay_share_share_bt) {
            // Both checks must pass: the detail has loaded and its extend_thumb is non-empty. Only
            // then does the share go ahead, and it uses reg_url as the link.
            if (shareBean != null && !shareBean.getExtend_thumb().isEmpty()) {
                sharedWeb(shareBean.getReg_url());
            }
        }
    }

    private void sharedWeb(String url) {
        // The card's thumbnail is the bundled launcher icon, not the extend_thumb shown on screen.
        UMImage image = new UMImage(this, url);
        UMWeb web = new UMWeb(url);
        web.setTitle(shareTitle);
        UMImage thumb = new UMImage(this, R.drawable.ic_launcher);
        image.setThumb(thumb);
        web.setThumb(thumb);
        web.setDescription(shareDescription);
        final ShareAction shareAction = new ShareAction(this);
        // The board callback decides the platform itself, so setPlatform and share run only after
        // the install checks below.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                                                   @Override
                                                   public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                                       // WEIXIN_CIRCLE needs the WEIXIN client, so both
                                                       // cases test WEIXIN. The board is closed before the
                                                       // toast so the user is left on this screen.
                                                       if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                                                               && !UMShareAPI.get(mContext).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                                                           shareAction.close();

                                                           ToastSystemInfo("请先安装微信");
                                                           return;
                                                       }
                                                       // QZONE is checked against the QQ client in the same
                                                       // way.
                                                       if ((share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE)
                                                               && !UMShareAPI.get(mContext).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                                                           shareAction.close();
                                                           ToastSystemInfo("请先安装QQ");
                                                           return;
                                                       }
                                                       shareAction.setPlatform(share_media);
                                                       shareAction.share();
                                                   }


                                               }

        );
        // setCallback has to come before open so that every share started from the board reports
        // to umShareListener. The board offers only these four platforms, which are the four
        // labels the listener's switches cover.
        shareAction.withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setCallback
                (umShareListener).open();
    }

    /**
     * platformName is a field, not a local, so each callback overwrites the label from the previous
     * share before toasting it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The label picked here goes into the toast text. For example, a finished QZONE share
            // sets it to QQ空间 and toasts "QQ空间 分享成功".
            switch (share_media) {
                case WEIXIN:
                    platformName = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "朋友圈";
                    break;
                case QQ:
                    platformName = "QQ好友";
                    break;
                case QZONE:
                    platformName = "QQ空间";
                    break;
            }
            Toast.makeText(ShareActivity.this, platformName + " 分享成功",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failures use the same mapping. The throwable is not shown; only the platform label
            // and the failure text reach the toast.
            switch (share_media) {
                case WEIXIN:
                    platformName = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "朋友圈";
                    break;
                case QQ:
                    platformName = "QQ好友";
                    break;
                case QZONE:
                    platformName = "QQ空间";
                    break;
            }
            Toast.makeText(ShareActivity.this, platformName + " 分享失败",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancelling also toasts, with the cancel wording after the same label.
            switch (share_media) {
                case WEIXIN:
                    platformName = "微信好友";
                    break;
                case WEIXIN_CIRCLE:
                    platformName = "朋友圈";
                    break;
                case QQ:
                    platformName = "QQ好友";
                    break;
                case QZONE:
                    platformName = "QQ空间";
                    break;
            }
            Toast.makeText(ShareActivity.this, platformName + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the result through this forward so it can finish share flows that
        // return to this activity and then call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_share;
    }
}
