package unnamed;

import com.fennevo.live.data.source.http.response.GetAwardResponse;

/**
 * A free-diamond award arrived (pulled at start or pushed over IM).
 */
public class AwardEvent {
    private final GetAwardResponse response;

    public AwardEvent(GetAwardResponse response) {
        this.response = response;
    }

    public GetAwardResponse getResponse() {
        return response;
    }
}
