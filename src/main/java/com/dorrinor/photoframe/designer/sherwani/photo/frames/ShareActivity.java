/*
 * Displays and shares the picture whose path is in Global.sharedImagePath. onCreate decodes that
 * file into the image view, and onShare sends it as an image stream through the system chooser.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/** Shows the saved picture and shares it. */
public class ShareActivity extends android.support.v7.app.c
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.shared_image)).setImageBitmap(BitmapFactory.decodeFile(Global.sharedImagePath));
    }

    public void onShare(View view)
    {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // The stream is the saved file's path as a file URI.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Global.sharedImagePath)));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
