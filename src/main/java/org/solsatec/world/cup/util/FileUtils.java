/*
 * Locates app storage directories, reads and writes files and JSON, and builds paths. The writers
 * stream into a temporary sibling file named after the target plus a fixed suffix, then rename it
 * over the target, so the target changes only through that final rename. deleteRecursively removes
 * temporary files and directory trees, skipping entries that carry the suffix. PathBuilder
 * composes a directory, segments and a file name into a File. Storage lookups need TheApplication
 * to have run onCreate.
 */
package org.solsatec.world.cup.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.solsatec.world.cup.application.TheApplication;

public final class FileUtils {
    private static final String TAG = "i";

    //region ctor
    private FileUtils() {
    }
    //endregion

    //region methods
    // type: 0 - internal cache, 1 - internal files, 2 - external cache, 3 - external files
    public static File getStorageDirectory(int type) {
        // Any type outside 0–3 falls through to the default branch and returns null.
        File result = null;
        // Null before Application.onCreate or after onTerminate, in which case requireNonNull
        // throws NullPointerException.
        Context context = TheApplication.getInstance();
        //check context application
        ObjectUtils.requireNonNull(context);
        switch (type) {
            case 0: {
                result = context.getCacheDir();
                break;
            }
            case 1: {
                result = context.getFilesDir();
                break;
            }
            case 2: {
                // External directories can be null when shared storage is unavailable, so callers
                // must check the result.
                result = context.getExternalCacheDir();
                break;
            }
            case 3: {
                result = context.getExternalFilesDir(null);
                break;
            }
            default:
                break;
        }
        return result;
    }

    public static <T> T readJson(File jsonFile, com.google.gson.reflect.TypeToken<T> typeToken) throws IOException {
        //checks
        ObjectUtils.requireNonNull(jsonFile);
        InputStream source = null;
        T result = null;
        try {
            // A missing file is not an error: the method returns null without opening a stream.
            if (jsonFile.exists()) {
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                source = new FileInputStream(jsonFile);
                // read returns -1 only at end of stream, so the loop copies the whole file into
                // memory in 8 KB chunks.
                int bytesCount = source.read(buffer);
                while (bytesCount != -1) {
                    builder.write(buffer, 0, bytesCount);
                    bytesCount = source.read(buffer);
                }
                //create json content
                String jsonContent = builder.toString();
                Type type = typeToken.getType();
                //Parse json using gson
                com.google.gson.Gson gParser = new com.google.gson.Gson();
                // Gson parses the whole text at once; the text was decoded with the platform
                // default charset, and an empty file makes fromJson return null.
                result = gParser.fromJson(jsonContent, type);
            }
        } finally {
            //close stream quietly
            IoUtils.closeQuietly((Closeable) source);
        }
        return result;
    }

    public static boolean writeStreamToFile(InputStream source,
                                            File targetFile) throws IOException {
        //checks
        ObjectUtils.requireNonNull(source);
        ObjectUtils.requireNonNull(targetFile);
        boolean result = false;
        File tmpFile = null;
        FileOutputStream target = null;
        try {
            // The temporary file sits in the target's own directory, so the final rename never
            // leaves that directory.
            tmpFile = createTempFile(targetFile);
            target = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[8192];
            int bytesCount = source.read(buffer);
            // For a non-empty buffer, read returns at least one byte or -1 at end, so this loop
            // ends only at end of stream.
            while (bytesCount > 0) {
                target.write(buffer, 0, bytesCount);
                bytesCount = source.read(buffer);
            }
            //flush output stream
            target.flush();
            // The rename result becomes the return value; false means the target was not replaced.
            result = tmpFile.renameTo(targetFile);
        } finally {
            //close streams quietly
            IoUtils.closeQuietly(target);
            // The caller's input stream is closed here too, so it must not be used after the call.
            IoUtils.closeQuietly((Closeable) source);
            //remove the temporary file
            if (tmpFile != null) {
                // After a successful rename the temporary path no longer exists and this call does
                // nothing. After a failed rename or an exception, it removes the partial temporary
                // file.
                deleteRecursively(tmpFile);
            }
        }
        return result;
    }

    public static <T> boolean writeJson(T sourceObject,
                                        File targetFile,
                                        com.google.gson.reflect.TypeToken<T> typeToken) throws IOException {
        //checks
        ObjectUtils.requireNonNull(sourceObject);
        ObjectUtils.requireNonNull(targetFile);
        boolean result = false;
        File tmpFile = null;
        FileOutputStream destination = null;
        try {
            tmpFile = createTempFile(targetFile);
            destination = new FileOutputStream(tmpFile);
            //configure gson builder
            com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
            // serializeNulls writes null fields as explicit JSON nulls instead of omitting them.
            gsonBuilder.serializeNulls();
            gsonBuilder.setLenient();
            Type type = typeToken.getType();
            //serialize json using gson
            String jContent = gsonBuilder.create().toJson(sourceObject, type);
            // getBytes uses the platform default charset, the same one readJson uses to decode on
            // that device.
            byte[] jContentBytes = jContent.getBytes();
            //write json
            destination.write(jContentBytes);
            //do flush
            destination.flush();
            //check correctness
            result = tmpFile.renameTo(targetFile);
        } finally {
            //close streams quietly
            IoUtils.closeQuietly(destination);
            //remove the temporary file
            if (tmpFile != null) {
                deleteRecursively(tmpFile);
            }
        }
        return result;
    }

    private static File createTempFile(File targetFile) throws IOException {
        // getParentFile is null for a bare relative name, so the target needs a parent directory
        // or mkdirs throws NullPointerException.
        File parent = targetFile.getParentFile();
        String tempFileName =
                targetFile.getName() +
                        ".t3mP0rArY";
        File result = new File(parent, tempFileName);
        // Creates any missing parent directories; the result is ignored, so a failure shows up
        // when the output stream is opened.
        parent.mkdirs();
        // Removes a leftover temporary file from an earlier interrupted write before a fresh empty
        // one is created.
        deleteRecursively(result);
        result.createNewFile();
        return result;
    }

    private static boolean deleteRecursively(File target) {
        //check for non null
        ObjectUtils.requireNonNull(target);
        File[] subEntries = null;
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (target.isDirectory()) {
            // temporary files are skipped by the recursion
            subEntries = target.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    String fileName = name;
                    if (fileName == null) {
                        fileName = "";
                    }
                    // Entries ending with the temporary suffix are skipped, so a directory holding
                    // one stays non-empty and its own delete returns false.
                    return !fileName.endsWith(".t3mP0rArY");
                }
            });
        }
        int entriesLength = 0;
        // listFiles returns null on an I/O error, which is treated as having no entries.
        if (subEntries != null) {
            entriesLength = subEntries.length;
        }
        for (int i = 0; i < entriesLength; i++) {
            deleteRecursively(subEntries[i]);
        }
        //safe deletion
        return target.delete();
    }
    //endregion

    //region PathBuilder
    public static final class PathBuilder {
        /**
         * While null, build returns the directory path itself.
         */
        private String fileName;
        private final StringBuilder path = new StringBuilder();

        public PathBuilder(File directory) {
            ObjectUtils.requireNonNull(directory);
            // The path starts as the directory's absolute path.
            path.append(normalize(directory.getAbsolutePath()));
        }

        public final PathBuilder append(String segment) {
            // Null segments are ignored; any other segment is added after a separator, so
            // "/data/cache" plus "a" gives "/data/cache/a".
            if (segment != null) {
                path.append(File.separatorChar);
                path.append(normalize(segment));
            }
            return this;
        }

        public final PathBuilder withFileName(String name) {
            // The last call wins, and passing null clears the name.
            fileName = normalize(name);
            return this;
        }

        // segments are taken over as they are, separators included
        private static String normalize(String value) {
            if (value != null) {
                // Returns the same characters, since substring(0) and substring(0, length) both
                // cover the full string.
                String tail = value.substring(0);
                int length = tail.length();
                value = tail.substring(0, length);
            }
            return value;
        }

        /**
         * For example, directory /data/cache with append("a") and withFileName("b.json") gives
         * /data/cache/a/b.json.
         */
        public final File build() {
            String pathValue = path.toString();
            if (fileName == null) {
                return new File(pathValue);
            }
            return new File(pathValue, fileName);
        }
    }
    //endregion
}
