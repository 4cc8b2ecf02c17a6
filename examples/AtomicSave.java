/*
 * Joins every argument after the first with single spaces, encodes the result as UTF-8 and saves
 * those bytes to the file named by the first argument.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.karaf.util.FileUtils;

public class AtomicSave {

    public static void main(String[] args) throws IOException {
        // Usage: AtomicSave FILE WORD...; the words are saved joined by single spaces.
        byte[] text = String.join(" ", Arrays.copyOfRange(args, 1, args.length))
                .getBytes(StandardCharsets.UTF_8);
        FileUtils.atomicSave(new File(args[0]), out -> out.write(text));
    }
}
