/*
 * Activity that puts the intent's errMsg string into its text view and finishes itself when the
 * button is pressed, which returns to the activity below it.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldenor.txsdk.R;

/**
 * Crash screen: shows the stack trace passed as extra "errMsg"; the button closes it.
 */
public class CrashDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_dialog);
        TextView content = findViewById(R.id.content);
        content.setText(getIntent().getStringExtra("errMsg"));
        Button close = findViewById(R.id.button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
