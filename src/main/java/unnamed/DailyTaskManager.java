package unnamed;

import com.fennevo.live.data.source.http.response.DailyTaskResponse;

/**
 * Keeps the user's daily tasks as the server last gave them. The daily-task feature is on once the
 * server has handed the user their tasks.
 */
public class DailyTaskManager {

    private static final DailyTaskManager instance = new DailyTaskManager();

    private DailyTaskResponse dailyTaskResponse;

    public static DailyTaskManager get() {
        return instance;
    }

    public void setDailyTaskResponse(DailyTaskResponse dailyTaskResponse) {
        this.dailyTaskResponse = dailyTaskResponse;
    }

    public DailyTaskResponse getDailyTaskResponse() {
        return dailyTaskResponse;
    }

    public boolean isEnable() {
        return dailyTaskResponse != null;
    }
}
