/*
 * A confirmation screen for leaving without saving: tapping either button ends it with RESULT_OK
 * and a "code" extra naming the chosen answer.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Asks whether to save before leaving: code "11" saves, "12" leaves. */
public class ConfirmLeaveBeforeSave extends android.support.v7.app.c
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_leave);
    }

    public void onAnswer(View view)
    {
        // Only leave_save yields "11"; every other view, leave_exit included, yields "12".
        setResult(RESULT_OK, new Intent().putExtra("code", view.getId() == R.id.leave_save ? "11" : "12"));
        finish();
    }
}
