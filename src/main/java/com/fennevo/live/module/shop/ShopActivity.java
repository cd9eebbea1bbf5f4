package com.fennevo.live.module.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevo.live.R;

/**
 * The diamond shop; "page_type" says from where it was opened.
 */
public class ShopActivity extends AppCompatActivity {

    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("page_type", pageType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.shop_title);
        setContentView(title);
    }
}
