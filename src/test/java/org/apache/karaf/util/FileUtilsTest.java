/*
 * Tests FileUtils.atomicSave in a fresh JUnit temporary folder for each test. A second save must
 * replace the first one's bytes. A writer that throws must have its exact exception rethrown while
 * the earlier content survives.
 */
package org.apache.karaf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void saveReplacesContentAndLeavesNoTempFile() throws IOException {
        File file = new File(dir.getRoot(), "a.txt");
        FileUtils.atomicSave(file, out -> out.write(1));
        FileUtils.atomicSave(file, out -> out.write(2));
        assertArrayEquals(new byte[] {2}, Files.readAllBytes(file.toPath()));
        // Listing only a.txt shows that two saves leave no other file beside the target.
        assertArrayEquals(new String[] {"a.txt"}, dir.getRoot().list());
    }

    @Test
    public void failedSaveRethrowsAndKeepsOldContent() throws IOException {
        File file = new File(dir.getRoot(), "a.txt");
        FileUtils.atomicSave(file, out -> out.write(1));
        IOException error = new IOException();
        // assertSame checks that the writer's own exception instance propagates, not a wrapper or
        // copy.
        assertSame(error, assertThrows(IOException.class,
                () -> FileUtils.atomicSave(file, out -> {
                    throw error;
                })));
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(file.toPath()));
        assertArrayEquals(new String[] {"a.txt"}, dir.getRoot().list());
    }
}
