/*
 * Collects a sticker's text and font choice. The font spinner opens on TextSettings.fontIndex.
 * onDone returns a RESULT_OK intent with the typed text, the spinner position as "textTypeface"
 * and the current TextSettings.textColor.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/** Asks for the sticker text and its font family; returns them with the text colour. */
public class TextActivity extends android.support.v7.app.c
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((Spinner) findViewById(R.id.font_list)).setSelection(TextSettings.fontIndex);
    }

    public void onDone(View view)
    {
        Intent data = new Intent();
        data.putExtra("text", ((EditText) findViewById(R.id.text_input)).getText().toString());
        // The typeface is returned as a spinner position, not as a font object.
        data.putExtra("textTypeface", ((Spinner) findViewById(R.id.font_list)).getSelectedItemPosition());
        data.putExtra("textColor", TextSettings.textColor);
        setResult(RESULT_OK, data);
        finish();
    }
}
