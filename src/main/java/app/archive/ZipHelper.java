package app.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers of the Sketch export: a folder's files go into the archive under their paths
 * relative to the folder, e.g. "pages/<id>.json".
 */
public final class ZipHelper {

    private ZipHelper() {
    }

    /** Adds every file below the folder; basePathLength is the length of the top folder's path. */
    public static void zipDirectory(ZipOutputStream zipStream, File directory, int basePathLength) throws IOException {
        // listFiles gives null for a non-directory or on an I/O error, and nothing is added then.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[2048];
        for (File file : files) {
            if (file.isDirectory()) {
                // Nested folders keep the same basePathLength. With a top folder "/d/sk" (length
                // 5), "/d/sk/pages/p.json" becomes "pages/p.json".
                zipDirectory(zipStream, file, basePathLength);
            } else {
                // The separator after the top folder's path is left out of the entry name.
                ZipEntry entry = new ZipEntry(file.getPath().substring(basePathLength + 1));
                entry.setTime(file.lastModified());
                // The previous entry needs no explicit close, because putNextEntry and closing the
                // stream both close the open entry.
                zipStream.putNextEntry(entry);
                try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file), 2048)) {
                    for (int read = input.read(buffer, 0, 2048); read != -1; read = input.read(buffer, 0, 2048)) {
                        zipStream.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /** The last segment of a path, the entry name of a single zipped file. */
    public static String entryName(String path) {
        // split drops trailing empty strings: "a/b/c.zip" gives "c.zip" and "a/b/" gives "b". "/"
        // gives an empty array, hence the "" case.
        String[] segments = path.split("/");
        return segments.length == 0 ? "" : segments[segments.length - 1];
    }
}
