/*
 * Hosts the shop bottom sheet in its own activity and finishes when the sheet is dismissed.
 */
package com.fennevo.live.module.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevo.live.R;

/**
 * The diamond shop; "page_type" says from where it was opened. It shows the shop (ShopDialog) for
 * that page and closes with it.
 */
public class ShopActivity extends AppCompatActivity {

    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("page_type", pageType);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_title);
        // After recreation the fragment manager restores the existing ShopDialog, found by its
        // simple-name tag, so a second one is not shown. The dismiss listener is set on every
        // creation, so a restored dialog also closes this activity.
        ShopDialog shop = (ShopDialog) getSupportFragmentManager().findFragmentByTag(ShopDialog.class.getSimpleName());
        if (shop == null) {
            // The intent's "page_type" becomes the shop's from argument, and 2 becomes its page
            // type.
            shop = ShopDialog.create(getIntent().getIntExtra("page_type", 0), 2, getClass().getSimpleName());
            shop.show(getSupportFragmentManager());
        }
        shop.setOnDisMissListener(dialog -> finish());
    }
}
