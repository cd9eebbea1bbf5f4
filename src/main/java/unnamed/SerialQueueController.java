/*
 * Contract for a queue controller: checks an id, starts serial or parallel runs, freezes or
 * unfreezes serial queues.
 */
package unnamed;

import java.util.List;

public interface SerialQueueController {
    boolean contain(int id);

    boolean startQueueSerial(QueueListener listener);

    boolean startQueueParallel(QueueListener listener);

    void unFreezeSerialQueues(List<Integer> ids);

    void freezeAllSerialQueues();

    int serialQueueSize();
}
