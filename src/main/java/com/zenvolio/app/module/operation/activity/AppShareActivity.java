/*
 * A share screen that hosts one AppShareBmFragment, which draws the poster. Its three buttons each
 * ask the fragment for a bitmap of the poster. It then saves that bitmap to local storage or sends
 * it to WeChat chat or Moments. The app bar's right text opens the rules page with the rule HTML
 * taken from the fragment. The buttons do nothing until the fragment has loaded its policy,
 * because until then createShareBitmap returns null.
 */
package com.zenvolio.app.module.operation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenvolio.app.module.operation.fragment.AppShareBmFragment;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.ImageBmUtils;

import java.text.SimpleDateFormat;

public class AppShareActivity extends AppBarActivity implements WeixinShareUtils.Callback {

    private AppShareBmFragment selectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_sharebm);
        initView();
    }

    private void initView() {
        setAppBarTitle("App分享");
        setAppBarRightText("查看规则");
        // The activity is the click listener for all three buttons, and onClick tells them apart
        // by view id.
        findViewById(R.id.saveLocalTv).setOnClickListener(this);
        findViewById(R.id.wxCircleTv).setOnClickListener(this);
        findViewById(R.id.wxFriendTv).setOnClickListener(this);
        showTab();
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        Intent intent = new Intent(this, AppShareRulesActivity.class);
        // The fragment returns an empty string when its policy data has not arrived yet, so the
        // rules page can open blank.
        intent.putExtra("rules", selectFragment.getPolicyRules());
        startActivity(intent);
    }

    private void showTab() {
        AppShareBmFragment fragment = AppShareBmFragment.getShareBmFragment();
        // The fragment is added once, in onCreate, and the reference kept in selectFragment is
        // what every later click uses.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        selectFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveLocalTv) {
            Bitmap bitmap = selectFragment.createShareBitmap();
            if (bitmap != null) {
                saveShareImage(bitmap);
            }
        } else if (v.getId() == R.id.wxFriendTv) {
            Bitmap sImage = selectFragment.createShareBitmap();
            if (sImage != null) {
                // The callback is registered on the shared WeixinShareUtils instance before each
                // share, so this activity receives the result of the latest share.
                WeixinShareUtils.getInstance().setCallback(this);

                Matrix matrix = new Matrix();
                // The thumbnail is the full image scaled to 40 percent. A 750 by 1334 capture
                // gives a thumbnail of about 300 by 534 pixels, sent along with the full image.
                matrix.setScale(0.4f, 0.4f);
                Bitmap thumb = Bitmap.createBitmap(sImage, 0, 0, sImage.getWidth(), sImage.getHeight(), matrix, false);
                // The last argument picks the target: a friend's chat for this button, Moments
                // for the button below.
                WeixinShareUtils.getInstance().shareImage(thumb, sImage, WeixinShareUtils.SCENE_SESSION);
            }
        } else if (v.getId() == R.id.wxCircleTv) {
            Bitmap sImage = selectFragment.createShareBitmap();
            if (sImage != null) {
                WeixinShareUtils.getInstance().setCallback(this);

                Matrix matrix = new Matrix();
                matrix.setScale(0.4f, 0.4f);
                Bitmap thumb = Bitmap.createBitmap(sImage, 0, 0, sImage.getWidth(), sImage.getHeight(), matrix, false);
                WeixinShareUtils.getInstance().shareImage(thumb, sImage, WeixinShareUtils.SCENE_TIMELINE);
            }
        } else {
            // Ids not handled here, such as the app bar's own views, go to the base activity.
            super.onClick(v);
        }
    }

    private void saveShareImage(Bitmap sImage) {

        if (sImage != null) {
            // 5 March 2026 14:07:09 gives "20260305-140709.jpg".
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String fileName = fmt.format(System.currentTimeMillis()) + ".jpg";
            // A null path means the write failed, which leads to the short failure toast below.
            String path = ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, fileName, sImage);
            if (path != null) {
                // The scan is given the directory plus file name, the same location saveBitmap
                // wrote to.
                BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + fileName);
                Toast.makeText(this, "图片已保存到" + FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "图片正在加载中，保存图片失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

}
