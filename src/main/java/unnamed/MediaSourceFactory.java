package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;

/**
 * Creates HttpDataSource factories and MediaSources.
 */

public interface MediaSourceFactory {

    /**
     * create mediaSource by content url
     *
     * @param contentUrl content url
     * @return media source
     */
    MediaSource getMediaSource(
            String contentUrl,
            boolean shouldLoop,
            boolean isVideoClickableEnabled,
            boolean isVideoCacheEnabled,
            File cacheDir);

    /**
     * get Http data source factory
     *
     * @param userAgent userAgent
     * @param listener  listener
     */
    HttpDataSource.BaseFactory getHttpDataSourceFactory(String userAgent,
                                                        @Nullable TransferListener listener,
                                                        int connectTimeoutMillis,
                                                        int readTimeoutMillis,
                                                        boolean allowCrossProtocolRedirects);
}
