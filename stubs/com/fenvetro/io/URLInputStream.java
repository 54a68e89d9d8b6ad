/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Reads the whole content of a file
 * path or of a URL. A missing file gives {@link FileNotFoundException}.
 */
public class URLInputStream {
    private URLInputStream() {
    }

    public static byte[] readURL(String urlOrFile) throws IOException {
        if (urlOrFile.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*")) {
            try (InputStream in = new URL(urlOrFile).openStream()) {
                return in.readAllBytes();
            }
        }
        File file = new File(urlOrFile);
        if (!file.isFile()) {
            throw new FileNotFoundException(urlOrFile);
        }
        return Files.readAllBytes(file.toPath());
    }
}
