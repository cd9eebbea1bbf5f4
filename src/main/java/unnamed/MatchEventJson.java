package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters every random-match event starts with: the gender filter chosen, the diamond
 * balance and how many random matches the user has made.
 */
public class MatchEventJson extends JSONObject {
    public MatchEventJson(String genderSelect, int diamond, int matchTimes) {
        try {
            put("gender_select", genderSelect);
            put("diamond", diamond);
            put("match_times", matchTimes);
        } catch (JSONException e) {
            ErrorLogger.d("MatchEventJson", e);
        }
    }
}
