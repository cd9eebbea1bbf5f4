package unnamed;

import com.android.im.http.IMApiResponse;
import com.android.im.http.model.IMServerList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The IM part of the app server's HTTP API.
 */
public interface ImApiService {
    /** The IM servers ("host:port") for a user. */
    @GET("{version}/im/servers")
    Call<IMApiResponse<IMServerList>> requestServerList(@Path("version") String version, @Query("uid") String uid);
}
