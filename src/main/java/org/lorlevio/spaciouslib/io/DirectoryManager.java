/*
 * Creates a folder and any missing parent folders; an existing one stays as it is.
 */
package org.lorlevio.spaciouslib.io;

import java.io.File;

public class DirectoryManager {
    private final File directory;

    public DirectoryManager(File directory) {
        this.directory = directory;
    }

    public void mkdirs() {
        directory.mkdirs();
    }
}
