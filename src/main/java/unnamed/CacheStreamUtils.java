/*
 * Turns cache objects into UTF-8 JSON on a stream and back, with one shared Gson. The readers
 * parse one object or a list. The writer reports failure as false rather than throwing. Every
 * method closes the stream it is given.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * description 缓存对象与流之间的 JSON 读写
 */
public final class CacheStreamUtils {

    public static final Gson GSON = new Gson();

    public static <V> V readStream(InputStream in, Class<V> clazz) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, clazz);
        }
    }

    public static <V> List<V> readListStream(InputStream in, Class<V> clazz) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Building the List<clazz> type keeps Gson from filling the list with plain maps,
            // which it would do since the element class is erased at runtime.
            return GSON.fromJson(reader, TypeToken.getParameterized(List.class, clazz).getType());
        }
    }

    /**
     * @return false 序列化或写入失败
     */
    public static boolean writeToStream(OutputStream out, Object obj) {
        try (Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            writer.write(GSON.toJson(obj));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
