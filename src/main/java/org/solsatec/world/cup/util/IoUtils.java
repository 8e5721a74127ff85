/*
 * Stream helpers: readBytes drains an input stream into a byte array in 8 KB chunks and closes it
 * either way. closeQuietly swallows closing errors, and a read failure is rethrown unchecked
 * through sneakyThrow.
 */
package org.solsatec.world.cup.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

    private static final String TAG = "m";

    private IoUtils() {
        super();
    }

    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // close failures are ignored
        }
    }

    public static byte[] readBytes(final InputStream inputStream) {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                int nRead;
                byte[] data = new byte[8192];
                while ((nRead = inputStream.read(data)) != -1) {
                    baos.write(data, 0, nRead);
                }
                baos.flush();
                return baos.toByteArray();
            } finally {
                // Both streams are closed on success and on failure, so callers need not close the
                // input themselves.
                closeQuietly(baos);
                closeQuietly(inputStream);
            }
        } catch (Throwable t) {
            // A checked IOException from the read leaves unwrapped, so callers see the original
            // type without a throws clause.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check happens; the RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
