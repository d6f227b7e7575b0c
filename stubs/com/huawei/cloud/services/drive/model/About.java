package com.huawei.cloud.services.drive.model;

import com.google.gson.Gson;

/**
 * Stand-in for the HUAWEI Drive SDK's About: the drive's storage quota. Its fields are read by
 * name with get(); the local drive offers no update, so "needUpdate" and "updateUrl" are null.
 */
public class About {
    private final StorageQuota storageQuota;

    public About(StorageQuota storageQuota) {
        this.storageQuota = storageQuota;
    }

    public StorageQuota getStorageQuota() {
        return storageQuota;
    }

    public Object get(String name) {
        return "storageQuota".equals(name) ? storageQuota : null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class StorageQuota {
        private final Long usedSpace;
        private final Long userCapacity;

        public StorageQuota(Long usedSpace, Long userCapacity) {
            this.usedSpace = usedSpace;
            this.userCapacity = userCapacity;
        }

        public Long getUsedSpace() {
            return usedSpace;
        }

        public Long getUserCapacity() {
            return userCapacity;
        }
    }
}
