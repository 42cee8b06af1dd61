/*
 * Stand-in for the app wall screen (the real wall is not rebuilt here): it shows which unit and
 * kind of wall was asked for.
 */
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("App wall: unit " + getIntent().getStringExtra("unit_id") + ", " + getIntent().getStringExtra("type"));
        setContentView(text);
    }
}
