/*
 * Hosts the share card fragment chosen by the "style" extra and offers three actions: save to the
 * gallery folder, share to a WeChat chat, or share to WeChat Moments. Save and share both render a
 * fresh bitmap from the fragment. A null bitmap makes save show a failure toast and makes share do
 * nothing. This activity registers itself as the WeChat share callback before each share, and a
 * failed share shows a toast. App bar clicks are passed on to AppBarActivity.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenvolio.app.module.outdoors.fragment.OutDoorShareBmFragment;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.ImageBmUtils;

/** Shows the OutDoorShareBmFragment card of extra "style" (1-11), which reads this intent; saves or shares it. */
public class OutDoorShareActivity extends AppBarActivity implements WeixinShareUtils.Callback {

    /**
     * Created in onCreate and used by every click; it renders the bitmap to save or share.
     */
    private OutDoorShareBmFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_sharebm);
        setAppBarTitle("分享");
        findViewById(R.id.saveLocalTv).setOnClickListener(this);
        findViewById(R.id.wxCircleTv).setOnClickListener(this);
        findViewById(R.id.wxFriendTv).setOnClickListener(this);
        // Style defaults to 1 when the extra is missing.
        fragment = OutDoorShareBmFragment.getShareBmFragment(getIntent().getIntExtra("style", 1));
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveLocalTv) {
            Bitmap image = fragment.createShareBitmap();
            // The name is the current time in milliseconds, so saves made at different
            // milliseconds never overwrite each other.
            String fileName = System.currentTimeMillis() + ".jpg";
            // Saving fails if the fragment gives no bitmap or if saveBitmap returns null; both
            // cases show the failure toast.
            if (image != null && ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, fileName, image) != null) {
                // Gets the full path, made of the directory and the file name.
                BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + fileName);
                Toast.makeText(this, "图片已保存到" + FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.wxFriendTv || v.getId() == R.id.wxCircleTv) {
            Bitmap image = fragment.createShareBitmap();
            if (image != null) {
                // Registered before sharing so that a failure reaches onFailure here.
                WeixinShareUtils.getInstance().setCallback(this);
                // thumbnail at 40%
                Matrix matrix = new Matrix();
                matrix.setScale(0.4f, 0.4f);
                // A scaled copy at 0.4 per side, so a 1000×1500 card gives a 400×600 thumbnail;
                // the full bitmap is sent as well.
                Bitmap thumb = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
                // The friend button targets a chat and the circle button targets Moments.
                WeixinShareUtils.getInstance().shareImage(thumb, image, v.getId() == R.id.wxFriendTv
                        ? WeixinShareUtils.SCENE_SESSION : WeixinShareUtils.SCENE_TIMELINE);
            }
        } else {
            // Other ids, such as the app bar's back and right items, get the base handling.
            super.onClick(v);
        }
    }

    /**
     * A successful share needs no feedback here.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
