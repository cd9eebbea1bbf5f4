package unnamed;

import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import java.util.Arrays;

/**
 * The novice-guide groups that the user's config turns on (guideGroups: group numbers,
 * comma-separated).
 */
public class GuideGroupManager {

    private static final GuideGroupManager instance = new GuideGroupManager();

    public static GuideGroupManager getInstance() {
        return instance;
    }

    public boolean isGuideGroupEnable(int group) {
        String groups = LocalDataSourceImpl.getInstance().getUserConfig().getGuideGroups();
        return groups != null && Arrays.asList(groups.split(",")).contains(String.valueOf(group));
    }
}
