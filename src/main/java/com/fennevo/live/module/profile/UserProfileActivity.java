/*
 * Opens a profile screen for one user id and fills it in asynchronously. The uid passed to start
 * is read back from the intent, the user is fetched from the server, and the callback sets the
 * nickname and gives the photo URLs to the banner. A null image list gives an empty banner.
 */
package com.fennevo.live.module.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.module.main.DreamBannerAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteDataRepository;

/**
 * A user's profile: the name and the photos, paged by DreamBannerAdapter. start(context, uid)
 * opens it; the profile comes from the server.
 */
public class UserProfileActivity extends AppCompatActivity {

    public static void start(Context context, long uid) {
        // The uid travels as a long extra under "uid". onCreate reads it back with 0 as the
        // default when the extra is absent.
        context.startActivity(new Intent(context, UserProfileActivity.class).putExtra("uid", uid));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Banner<String, DreamBannerAdapter> photos = findViewById(R.id.banner_user_photos);
        // The banner is bound to the activity lifecycle now, and its adapter arrives later when
        // the remote callback runs.
        photos.addBannerLifecycleObserver(this);
        RemoteDataRepository.getUserInfo(getIntent().getLongExtra("uid", 0), user -> {
            ((TextView) findViewById(R.id.tv_user_name)).setText(user.getNickname());
            List<String> urls = new ArrayList<>();
            if (user.getImages() != null) {
                for (UserInfoEntity.Image image : user.getImages()) {
                    urls.add(image.getUrl());
                }
            }
            photos.setAdapter(new DreamBannerAdapter(urls, 0));
        });
    }
}
