/*
 * Replaces a file's contents by letting the caller's writer fill a temporary file beside it,
 * syncing that to disk, then moving it over the target, atomically where the file system allows.
 */
package org.apache.karaf.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {

    private FileUtils() {}

    public static void atomicSave(File file, StreamWriter writer) throws IOException {
        // Creating the temporary file in the target's directory keeps the move on one file system.
        File tmpFile = File.createTempFile(file.getName(), ".tmp",
                file.getAbsoluteFile().getParentFile());
        try {
            try (FileOutputStream out = new FileOutputStream(tmpFile)) {
                writer.write(out);
                // Syncing before the move makes the new bytes durable before they replace the old
                // file.
                out.getFD().sync();
            }
            try {
                Files.move(tmpFile.toPath(), file.toPath(),
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING);
            }
            catch (AtomicMoveNotSupportedException e) {
                // Fall back to a plain replace when the file system cannot move atomically
                Files.move(tmpFile.toPath(), file.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        catch (Throwable t) {
            // On any failure the temporary file is removed and the original error rethrown.
            tmpFile.delete();
            throw t;
        }
    }

    @FunctionalInterface
    public interface StreamWriter {
        void write(OutputStream out) throws IOException;
    }
}
