// Replaces com.xg.xroot.pic.photoPicker.activity.CutActivity of the xroot library (not served by any registry).
package com.xg.xroot.pic.photoPicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.xg.xroot.utils.LogCat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image with the system picker, crops it to its centred square, writes that as a JPEG
 * in the cache folder and hands the file and this screen to the callback. Without a picked image
 * it just closes.
 */
public class CutActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private static OnPostFile callback;

    public static void setCallback(OnPostFile onPostFile) {
        callback = onPostFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = cropToFile(data);
        }
        if (file != null && callback != null) {
            callback.onPost(file, this);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    private File cropToFile(Intent data) {
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                return null;
            }
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            LogCat.e("crop failed: " + e);
            return null;
        }
    }

    public interface OnPostFile {
        void onPost(File tempFile, Activity act);
    }
}
