/*
 * Shows a QR code for the current shop. It first loads the avatar from the intent's image URL
 * through Glide with a circle crop. Only when that bitmap arrives does it build a JSON payload
 * holding the role and interest ids, wrap it in a download link, encode the link as a QR bitmap
 * and draw the avatar, scaled to 70%, in the bitmap's centre. The link and the finished bitmap are
 * kept in fields that the save and share buttons read. Until the avatar load completes both fields
 * are null and both buttons do nothing.
 */
package com.zenvolio.app.module.shopping.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenvolio.app.bean.QcCode;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;

import org.json.JSONObject;

public class ShoppingQRCodeActivity extends AppBarActivity {

    public static final String ACT_URL_HEAD= Url.COMMON_HEAD_URL_H5 +"/app/page?pid=myshop";

    private ImageView ivQrCode, ivMyShop;
    private long rid;

    private TextView tvMyShopName, tvMyShopDesc;
    private String roleHeadImagePath;
    /**
     * Assigned only after a successful encode in the Glide callback. save() and the share branch
     * both check it for null.
     */
    private Bitmap qcCodeBitmap;
    /**
     * Set in the Glide callback just before encoding, so it can be non-null even when encoding
     * later fails.
     */
    private String qcCodecontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("二维码");
        setContentView(R.layout.activity_qrcode);

        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        ivMyShop = (ImageView) findViewById(R.id.iv_my_shop);
        tvMyShopName = (TextView) findViewById(R.id.tv_my_shop_name);
        tvMyShopDesc = (TextView) findViewById(R.id.tv_my_shop_desc);
        // Both ids default to -1 when the extra is missing; rid also names the saved file in
        // save().
        rid = getIntent().getLongExtra("role_id", -1);
        long iid = getIntent().getLongExtra("intrest_id", -1);
        tvMyShopName.setText(getIntent().getStringExtra("name"));
        tvMyShopDesc.setText(getIntent().getStringExtra("club_desc"));
        roleHeadImagePath = getIntent().getStringExtra("imageUrl");
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // Starts the asynchronous avatar load; the QR fields stay null until its callback runs.
        createBitmap(rid, iid, roleHeadImagePath);
    }


    private void save() {
        if (qcCodeBitmap != null) {
            // The name depends only on the role id; for example, rid 57 gives "code57.png" under
            // FileSaveDir.SAVE_IMAGE.
            String fileName = "code" + rid + ".png";
            // 保存到系统相册
            ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, fileName, qcCodeBitmap);
            // Passes the same directory plus name that was just written, so the scan covers
            // exactly that file.
            BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + fileName);
            Toast.makeText(this, "图片已保存到" + FileSaveDir.SAVE_IMAGE + fileName, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.save) {
            save();
        } else if(view.getId() == R.id.share) {

            // A non-null bitmap implies qcCodecontent was already set, because the content is
            // assigned before encoding; the emptiness check is the extra guard.
            if (qcCodeBitmap != null && !TextUtils.isEmpty(qcCodecontent)) {

                try {
                    CommonCard commonCard = new CommonCard();
                    commonCard.setCardTitle(tvMyShopName.getText().toString());
                    commonCard.setCardType(2002);
                    commonCard.setCardDescr(tvMyShopDesc.getText().toString());
                    JSONObject clickJson = new JSONObject();
                    // The card's click JSON carries only the download link under "url". The card
                    // image is the avatar URL, not the generated QR bitmap.
                    clickJson.put("url", qcCodecontent);
                    commonCard.setCardImage(roleHeadImagePath);
                    commonCard.setCardClick(clickJson.toString());
                    ShareDialogManager.getShareDialog().show(this, commonCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * The QR is built only inside setResource. It therefore depends on the avatar load delivering
     * a bitmap, and the circle-cropped result is what gets overlaid.
     */
    private void createBitmap(final long rid, final long iid, String imageUrl) {

        BitmapTypeRequest<String> bitmapRequest = Glide.with(this).load(imageUrl)
                .asBitmap();
        // The transform is attached before into(), so the bitmap handed to setResource is already
        // circle-cropped.
        bitmapRequest.transform(new CircleCropTransformation(this));
        bitmapRequest.into(new BitmapImageViewTarget(ivMyShop) {
            @Override
            protected void setResource(Bitmap bitmap) {
                super.setResource(bitmap);

                String company_interest_id = getResources().getString(R.string.company_interest_id);
                // An empty or non-numeric resource string leaves company_iid at 0, and the parse
                // error is swallowed.
                long company_iid = 0;
                try {
                    if (!TextUtils.isEmpty(company_interest_id)) {
                        company_iid = Long.valueOf(company_interest_id);
                    }
                } catch (Exception e) {
                }

                QcCode qcCode = new QcCode();
                qcCode.setType(2);
                // The scheme name appends the raw resource string, whereas the link's iid
                // parameter uses the parsed number.
                qcCode.setSchemeName("com.zenvolio.app-" + getResources().getString(R.string.company_interest_id));
                QcCode.Info info = new QcCode.Info();
                info.setIid(iid);
                info.setRid(rid);
                qcCode.setData(info);

                // The serialized type, scheme name and iid/rid pair is substituted unchanged as
                // the link's info parameter.
                String qcInfo = MyGsonUtils.toJson(qcCode);// 组装生成QR携带的信息的json
                qcCodecontent = String.format("http://www.download-page.example/down.html?iid=%s&channel=%s&info=%s",
                        company_iid + "", "company", qcInfo);
                LogUtils.e("QcImageActivity", "createBitmap content=" + qcCodecontent);

                Bitmap qrBitmap = null;
                try {
                    Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                    // Level H lets a QR reader recover roughly 30% of damaged modules. That
                    // recovery margin is what keeps the code readable with the avatar covering its
                    // centre.
                    hints.put(EncodeHintType.ERROR_CORRECTION,
                            ErrorCorrectionLevel.H);
                    hints.put(EncodeHintType.MARGIN, 1); // 设置二维码边距

                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    // The same dp value is used for width and height, so the QR bitmap is square
                    // at the device's density.
                    qrBitmap = barcodeEncoder.encodeBitmap(qcCodecontent, BarcodeFormat.QR_CODE, DeviceUtils.dip2px(146.6f),
                            DeviceUtils.dip2px(146.6f), hints);

                    Canvas canvas = new Canvas(qrBitmap);
                    Matrix matrix = new Matrix();
                    // Scaling by 0.7 makes a 100 px avatar 70 px. On a 440 px QR it is drawn at
                    // offset (440 - 70) / 2 = 185 on both axes, i.e. centred.
                    matrix.setScale(0.7f, 0.7f);
                    Bitmap scaledAvatar = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    canvas.drawBitmap(scaledAvatar, (qrBitmap.getWidth() - scaledAvatar.getWidth()) / 2, (qrBitmap.getHeight() - scaledAvatar.getHeight()) / 2, new Paint());
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // A WriterException leaves qrBitmap null, so qcCodeBitmap is left as it was and a
                // failure toast is shown.
                if (qrBitmap != null) {
                    qcCodeBitmap = qrBitmap;
                    ivQrCode.setImageBitmap(qrBitmap);
                } else {
                    BaseUtils.showToast(ShoppingQRCodeActivity.this, "二维码生成失败");
                }

            }
        });
    }


}
