package com.selnetor;

import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.util.UUID;

/**
 * The device's storage for the app's free-space check before downloads: Robolectric's StorageManager has no volumes to
 * look a path up in, so the app's files live on the default volume, whose free space is the host disk's.
 * Register with {@code @Config(shadows = DeviceStorage.class)}.
 */
@Implements(StorageManager.class)
public class DeviceStorage extends ShadowStorageManager {

    @Implementation
    protected UUID getUuidForPath(File path) {
        return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID storageUuid) {
        return RuntimeEnvironment.getApplication().getFilesDir().getUsableSpace();
    }
}
