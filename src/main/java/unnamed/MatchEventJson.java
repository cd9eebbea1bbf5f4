package unnamed;

/**
 * The parameters every random-match event starts with: the gender filter chosen, the diamond
 * balance and how many random matches the user has made.
 */
public class MatchEventJson extends TrackEvent {
    public MatchEventJson(String genderSelect, int diamond, int matchTimes) {
        set("gender_select", genderSelect);
        set("diamond", diamond);
        set("match_times", matchTimes);
    }
}
