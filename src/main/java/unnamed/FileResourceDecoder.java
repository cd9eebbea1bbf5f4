/*
 * Glide decoder that hands a downloaded File back unchanged, wrapped in a FileResource, so no
 * bytes are read or decoded.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

/**
 * 直接把文件包装成资源，不做任何解码处理
 */
public class FileResourceDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        // Accepts every source and any options, so this decoder never declines a File.
        return true;
    }

    /**
     * 将文件包装为{@link FileResource}，宽高与参数不参与处理
     */
    @Override
    public Resource<File> decode(@NonNull File sourceDownloaded,
                                        int width,
                                        int height,
                                        @NonNull Options options) {
        // The file is neither opened nor checked here, so even a missing file still yields a
        // resource.
        return new FileResource(sourceDownloaded);
    }
}
