/*
 * A single shared instance, reached through the Singleton enum, holds a read-only snapshot of the
 * resource list, starting as an empty list.
 */
package com.zalreto.android.tracking.sdk.core.utils.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ResourceItem;

/**
 * The resource list of the latest fetched config.
 */
public class APResourceManager {

    public enum Singleton {
        INSTANCE;

        private final APResourceManager manager = new APResourceManager();

        public static APResourceManager getManager(Singleton singleton) {
            return singleton.manager;
        }
    }

    private volatile List<ResourceItem> resources = Collections.emptyList();

    public void setResources(List<ResourceItem> list) {
        // The copy means later changes to the caller's list do not show, and the wrapper blocks
        // writes by readers. The volatile field publishes each new snapshot to all threads. A null
        // list throws NullPointerException.
        resources = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public List<ResourceItem> getResources() {
        return resources;
    }
}
