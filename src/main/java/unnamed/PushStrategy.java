package unnamed;

import com.fennevo.live.data.source.http.response.PushConfigResponse;
import com.fennevo.live.module.lrpush.PushDialogType;

import java.util.ArrayList;
import java.util.List;

/**
 * One push rule at work. checkPushTask is called once a second while the rule may push: after a
 * stage's interval of such seconds it pushes the next of its dialogs, and after showCount pushes
 * it goes on to the next stage; after the last stage it pushes no more. stopPushTask starts the
 * wait over. A click on a push counts against the stage's shows.
 */
public abstract class PushStrategy {

    private String pushUnitId;
    private final List<PushConfigResponse.PushConfig> configs = new ArrayList<>();
    private final List<PushDialogType> actions = new ArrayList<>();
    private int stage;
    private int shownInStage;
    private int waited;
    private int pushed;
    private String configTag;

    public abstract boolean isForegroundTask();

    /** Stages that show nothing and unknown dialog types are left out. */
    public synchronized void parseConfigData(List<PushConfigResponse.PushConfig> configList, List<Integer> actionList) {
        configs.clear();
        actions.clear();
        if (configList != null) {
            for (PushConfigResponse.PushConfig config : configList) {
                if (config != null && config.getShowCount() > 0) {
                    configs.add(config);
                }
            }
        }
        if (actionList != null) {
            for (Integer index : actionList) {
                for (PushDialogType type : PushDialogType.values()) {
                    if (index != null && type.index == index) {
                        actions.add(type);
                    }
                }
            }
        }
    }

    public void checkPushTask() {
        PushDialogType type;
        synchronized (this) {
            if (stage >= configs.size() || actions.isEmpty()) {
                return;
            }
            PushConfigResponse.PushConfig config = configs.get(stage);
            if (++waited < config.getInterval()) {
                return;
            }
            waited = 0;
            configTag = config.getTag();
            type = actions.get(pushed++ % actions.size());
            countShow();
        }
        ErrorLogger.i("LRPushManager", pushUnitId + " 推送 " + type);
        push(type);
    }

    protected void push(PushDialogType type) {
        PushDialogManager.getInstance().prepareToShow(type);
    }

    public synchronized void stopPushTask() {
        waited = 0;
    }

    public synchronized void clickToCutShowCount() {
        if (stage < configs.size()) {
            countShow();
        }
    }

    private void countShow() {
        if (++shownInStage >= configs.get(stage).getShowCount()) {
            stage++;
            shownInStage = 0;
        }
    }

    /** The tag of the stage that pushed last, or null before the first push. */
    public synchronized String getConfigTag() {
        return configTag;
    }

    public String getPushUnitId() {
        return pushUnitId;
    }

    public void setPushUnitId(String pushUnitId) {
        this.pushUnitId = pushUnitId;
    }
}
