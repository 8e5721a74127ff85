/*
 * Maps each kind of cached data to its own subfolder and each key to a hashed file name, so the
 * same key always reaches the same file.
 */
package org.solsatec.world.cup.data.local.files;

import java.io.File;

import org.solsatec.world.cup.util.FileUtils;
import org.solsatec.world.cup.util.TextUtils;

/**
 * The files the repository caches its data in, under the app's internal files directory. Names
 * are made from the key's MD5, so a URL gives a safe file name.
 */
public final class CacheFiles {

    /**
     * Private, so the class is used only through its static methods.
     */
    private CacheFiles() {
    }

    public static File assetsFile(final String id) {
        return file("assets", id);
    }

    public static File articlesFile(final String key) {
        return file("articles", key);
    }

    public static File groupsFile(final String key) {
        return file("groups", key);
    }

    public static File matchesFile(final String key) {
        return file("matches", key);
    }

    /**
     * The same key in two kinds gives the same file name in different folders. For example,
     * articlesFile(k) and matchesFile(k) never clash.
     */
    private static File file(final String folder, final String key) {
        return new FileUtils.PathBuilder(FileUtils.getStorageDirectory(1))
                .append(folder)
                .withFileName(TextUtils.md5(key))
                .build();
    }
}
