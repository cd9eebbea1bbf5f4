package com.fennevo.live.module.lrpush;

/**
 * The push dialogs and notifications; index is the type number carried in their intents.
 */
public enum PushDialogType {
    DIAMOND(1),
    VIDEO_MATCH(2),
    ADD_FRIEND(3),
    FIERY_VIDEO(4),
    HEART_MATCH(5),
    MULTI_RECOMMEND(6),
    SINGLE_RECOMMEND(7),
    SIMULATION_CALL(8),
    SLOT_MACHINE(9),
    TWO_RECOMMEND(10),
    NEW_DIAMOND(11),
    SIMULATION_CALL_POPUP(12);

    public final int index;

    PushDialogType(int index) {
        this.index = index;
    }
}
