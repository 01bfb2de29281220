package com.miderex.russian.tv.radio.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher: opens MainActivity on the TV pager or on the radio pager.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnTv).setOnClickListener(this);
        findViewById(R.id.btnRadio).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isTv", v.getId() == R.id.btnTv);
        startActivity(intent);
    }
}
