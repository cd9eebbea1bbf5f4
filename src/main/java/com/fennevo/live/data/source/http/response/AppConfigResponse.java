package com.fennevo.live.data.source.http.response;

/**
 * The app-wide settings the server hands out.
 */
public class AppConfigResponse {
    /** The push slot machine's countdown, free spins and gifts a spin may win; -1 turns it off. */
    private int pushSlotMachineCountdown;
    private int pushSlotMachineFreeTimes;
    private int pushSlotMachineSingleAllowableNumber;

    public int getPushSlotMachineCountdown() {
        return pushSlotMachineCountdown;
    }

    public int getPushSlotMachineFreeTimes() {
        return pushSlotMachineFreeTimes;
    }

    public int getPushSlotMachineSingleAllowableNumber() {
        return pushSlotMachineSingleAllowableNumber;
    }
}
