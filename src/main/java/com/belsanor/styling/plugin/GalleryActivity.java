/*
 * Lets the user pick one image from the device gallery and passes its file path to
 * CameraManager.CompleteGetPicture after checking the extension and pixel size. onCreate first
 * fills the alert texts for the device language with ChooseText, then opens the picker, and
 * onActivityResult validates the pick. A rejected pick shows an alert whose button reopens the
 * picker, so the activity lives until an image is accepted, the pick is cancelled, or another
 * result ends it.
 */
package com.belsanor.styling.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

public class GalleryActivity extends Activity
{
    /**
     * Request code for the picker; a result with any other code finishes the activity with no
     * callback.
     */
    private static int LOAD_IMAGE = 3031;

    /**
     * Each message array holds one text per language in a fixed order that ChooseText relies on:
     * index 0 for ko, 1 for the English text used as the default, 2 for ja and 3 for zh with
     * country TW. The 100 and 5,000 pixel limits written in the size texts must stay in step with
     * the checks in onActivityResult.
     */
    private final static String[] TEXT_SIZE_SMALL = {"선택한 배경 이미지가 너무 작아요. 다른 배경을 선택해주세요.\n(최소 100X100px 이상)", "The selected background image is too small Please select a different background image.\n(Above minimum 100X100px)", "選択した背景イメージが小さいです。 他の背景を選択してください。\n(最低100X100px 以上)", "選定的背景過小，請選擇其他背景.\n(最小100X100px以上)"};
    private final static String[] TEXT_SIZE_BIG = {"선택한 배경 이미지가 너무 커요. 다른 배경을 선택해주세요.\n(최대 5,000X5,000px 까지)", "The selected background image is too big. Please select a different background image.\n(Maximum up to 5,000X5,000)", "選択した背景イメージ大きいです。 他の背景を選択してください。\n(最大 5,000X5,000px 以下)", "選定的背景過大，請選擇其他背景.\n(最大至 5,000X5,000px)"};
    private final static String[] TEXT_TYPE_NOT_MATCH = {"STYLIT에서는 png와  jpg 이미지만 사용할 수 있어요.", "You may only use images in png or jpg format in STYLIT.", "スタイリットでは、pngとjpgの画像形式のみ使えます。", "在STYLIT內，只適用png與jpg的圖片"};
    private final static String[] TEXT_ALERT_OK = {"확인", "OK", "OK", "確認"};
    private final static String[] TEXT_NO_GALLERY = {"디바이스의 앨범을 찾을 수 없습니다.", "Device Album Undetected", "デバイスのアルバムが見つかりません", "找不到裝置內的相簿"};

    /**
     * Filled by ChooseText in onCreate before Launch, and every alert is shown only after Launch.
     */
    private String txtSizeSmall = "";
    private String txtSizeBig = "";
    private String txtTypeNotMatch = "";
    private String txtAlertOK = "";
    private String txtNoGallery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ChooseText();

        Launch();
    }

    /**
     * Reads the first locale of the user's list on Android 7 and later, or the single configured
     * locale on older versions, then copies one column of the message arrays into the fields.
     */
    private void ChooseText()
    {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            locale = getResources().getConfiguration().getLocales().get(0);
        }
        else
        {
            locale = getResources().getConfiguration().locale;
        }

        Log.d("GalleryActivity" , locale.toString());

        if(locale.getLanguage().equals("ko"))
        {
            txtSizeSmall = TEXT_SIZE_SMALL[0];
            txtSizeBig = TEXT_SIZE_BIG[0];
            txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[0];
            txtAlertOK = TEXT_ALERT_OK[0];
            txtNoGallery = TEXT_NO_GALLERY[0];
        }
        else if(locale.getLanguage().equals("en"))
        {
            txtSizeSmall = TEXT_SIZE_SMALL[1];
            txtSizeBig = TEXT_SIZE_BIG[1];
            txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[1];
            txtAlertOK = TEXT_ALERT_OK[1];
            txtNoGallery = TEXT_NO_GALLERY[1];
        }
        else if(locale.getLanguage().equals("ja"))
        {
            txtSizeSmall = TEXT_SIZE_SMALL[2];
            txtSizeBig = TEXT_SIZE_BIG[2];
            txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[2];
            txtAlertOK = TEXT_ALERT_OK[2];
            txtNoGallery = TEXT_NO_GALLERY[2];
        }
        else if(locale.getLanguage().equals("zh"))
        {
            // Chinese picks index 3 only for country TW; zh-CN and any other zh locale get index
            // 1, as do languages not listed here.
            if(locale.getCountry().equals("CN"))
            {
                txtSizeSmall = TEXT_SIZE_SMALL[1];
                txtSizeBig = TEXT_SIZE_BIG[1];
                txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[1];
                txtAlertOK = TEXT_ALERT_OK[1];
                txtNoGallery = TEXT_NO_GALLERY[1];
            }
            else if(locale.getCountry().equals("TW"))
            {
                txtSizeSmall = TEXT_SIZE_SMALL[3];
                txtSizeBig = TEXT_SIZE_BIG[3];
                txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[3];
                txtAlertOK = TEXT_ALERT_OK[3];
                txtNoGallery = TEXT_NO_GALLERY[3];
            }
            else
            {
                txtSizeSmall = TEXT_SIZE_SMALL[1];
                txtSizeBig = TEXT_SIZE_BIG[1];
                txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[1];
                txtAlertOK = TEXT_ALERT_OK[1];
                txtNoGallery = TEXT_NO_GALLERY[1];
            }
        }
        else
        {
            txtSizeSmall = TEXT_SIZE_SMALL[1];
            txtSizeBig = TEXT_SIZE_BIG[1];
            txtTypeNotMatch = TEXT_TYPE_NOT_MATCH[1];
            txtAlertOK = TEXT_ALERT_OK[1];
            txtNoGallery = TEXT_NO_GALLERY[1];
        }

        Log.d("GalleryActivity" , txtSizeSmall);
        Log.d("GalleryActivity" , txtSizeBig);
        Log.d("GalleryActivity" , txtTypeNotMatch);
        Log.d("GalleryActivity" , txtAlertOK);
        Log.d("GalleryActivity" , txtNoGallery);

    }

    /**
     * Also called from the alert buttons to reopen the picker. If no app handles the pick intent,
     * the no-gallery alert is shown instead and the activity stays open until its button is
     * pressed.
     */
    public void Launch()
    {
        try
        {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LOAD_IMAGE);
        }
        catch (ActivityNotFoundException e)
        {
            ShowNoGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("GalleryActivity", String.valueOf(resultCode));
        Log.d("GalleryActivity", String.valueOf(requestCode));

        // There are three outcomes. RESULT_OK with data is validated below, RESULT_CANCELED tells
        // Unity the pick was cancelled, and anything else, including RESULT_OK with null data,
        // just finishes.
        if(resultCode == RESULT_OK && null != data)
        {
            if(requestCode == LOAD_IMAGE)
            {
                Uri selectedImage = data.getData();
                // The path comes from the DATA column of the picked row, so the checks below work
                // on a file path rather than on the returned URI.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // A null URI skips all checks, and the activity finishes with no callback.
                if(selectedImage != null)
                {
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // The DATA column holds a file path; if the provider gives no cursor, no row
                    // or no path, picturePath is null and the type alert is shown.
                    String picturePath = null;
                    if(cursor != null)
                    {
                        if(cursor.moveToFirst())
                        {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }

                    if(picturePath != null)
                    {
                        // getExt lowercases the text after the last dot, so Photo.JPEG gives jpeg.
                        // Only png, jpg and jpeg set isMatch.
                        String extension = getExt(picturePath);
                        boolean isMatch = false;

                        if (extension != null && extension.equals("png")) {
                            isMatch = true;
                        }

                        if (extension != null && extension.equals("jpg")) {
                            isMatch = true;
                        }

                        if (extension != null && extension.equals("jpeg")) {
                            isMatch = true;
                        }

                        BitmapRegionDecoder decoder = null;
                        try
                        {
                            // The decoder reports the image dimensions. The limits are inclusive,
                            // so 100x100 and 5000x5000 pass, 99x400 is too small and 6000x3000 is
                            // too big. Size is checked before type, so an oversized file of any
                            // extension gets the size alert.
                            decoder = BitmapRegionDecoder.newInstance(picturePath, true);
                            if(decoder.getWidth() < 100 || decoder.getHeight() < 100)
                            {
                                ShowImageTooSmallAlert();
                                return;
                            }
                            else if(decoder.getWidth() > 5000 || decoder.getHeight() > 5000)
                            {
                                ShowImageTooBigAlert();
                                return;
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // Runs on the early returns too, so the decoder is released on every
                            // path.
                            if(decoder != null)
                            {
                                decoder.recycle();
                            }
                        }

                        // The activity stays open while an alert is shown
                        if (!isMatch)
                        {
                            ShowImageTypeNotMatchAlert();
                            return;
                        }

                        // The accepted path goes to Unity, and the code then falls through to
                        // finish.
                        CameraManager.CompleteGetPicture(picturePath);
                    }
                    else
                    {
                        ShowImageTypeNotMatchAlert();
                        return;
                    }
                }
            }
        }
        else if(resultCode == RESULT_CANCELED)
        {
            CameraManager.CancelGetPicture();
        }

        finish();
    }

    /**
     * Each rejection alert works the same way: OK cancels the dialog and calls Launch, so the
     * picker reopens and its result reenters onActivityResult.
     */
    private void ShowImageTooSmallAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(txtSizeSmall);
        builder.setPositiveButton(txtAlertOK, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                Launch();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same flow as the too-small alert, but with the too-big text.
     */
    private void ShowImageTooBigAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(txtSizeBig);
        builder.setPositiveButton(txtAlertOK, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                Launch();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same flow, with the type text.
     */
    private void ShowImageTypeNotMatchAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(txtTypeNotMatch);
        builder.setPositiveButton(txtAlertOK, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                Launch();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Unlike the rejection alerts, OK here finishes the activity, and Unity receives no cancel or
     * picture message.
     */
    private void ShowNoGallery()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(txtNoGallery);
        builder.setPositiveButton(txtAlertOK, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns null when the path has no dot or only one at index 0. The search covers the whole
     * path, so a dot in a folder name with none in the file name yields text that matches no
     * allowed extension; for example, /a.b/photo gives b/photo.
     */
    private String getExt(String filePath) {
        int dotIndex = filePath.lastIndexOf(".");
        if (dotIndex > 0) return filePath.substring(dotIndex + 1).toLowerCase();
        return null;
    }
}
