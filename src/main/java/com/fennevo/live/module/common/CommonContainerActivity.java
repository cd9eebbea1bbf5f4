package com.fennevo.live.module.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Holds one fragment named by the intent: "fragment" is its class name (made with its page-node
 * constructor, the page node being this class's name), "bundle" its arguments.
 */
public class CommonContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment"))
                    .getConstructor(String.class).newInstance(getClass().getSimpleName());
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot open " + getIntent().getStringExtra("fragment"), e);
        }
    }
}
