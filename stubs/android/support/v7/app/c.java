/*
 * Stand-in for the support library's compat Activity (v7 AppCompatActivity under its obfuscated
 * name), which is served only as an AAR under its public name. A plain Activity base.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike AppCompatActivity, this plain Activity requires no AppCompat theme.
 */
public class c extends Activity
{
}
