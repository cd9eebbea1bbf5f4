/*
 * Builds the IM Retrofit service lazily and rebuilds it whenever ApiClient's base URL differs from
 * the one it was built with, so a host switch takes effect on the next call.
 */
package unnamed;

import com.fennevo.live.data.source.http.ApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the IM client, against the app server's base URL (ApiClient's).
 */
public class ApiFactory {
    private static String baseUrl;
    private static ImApiService imApiService;

    /**
     * synchronized so that concurrent callers neither build two services nor see baseUrl and
     * imApiService out of step.
     */
    public static synchronized ImApiService getImApiService() {
        String url = ApiClient.getBaseUrl();
        if (imApiService == null || !url.equals(baseUrl)) {
            imApiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ImApiService.class);
            baseUrl = url;
        }
        return imApiService;
    }
}
