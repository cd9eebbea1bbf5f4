/*
 * Pass-through hooks: every permission request is allowed and the given instance returned
 * unchanged.
 */
package com.just.agentweb;

public class c {

    public static boolean permissionHook(String group, String[] permissions) {
        return true;
    }

    public static AgentWeb hookAgentWeb(AgentWeb instance, AgentWeb.b builder) {
        return instance;
    }

}
