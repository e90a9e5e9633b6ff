package org.lorlevio.spaciouslib.io;

import java.io.File;
import java.io.IOException;

public class FileManager {
    private final File file;

    public FileManager(File file) {
        this.file = file;
    }

    /**
     * Makes the file, and its folder, where missing; an existing file stays as it is.
     */
    public void create() {
        new DirectoryManager(file.getAbsoluteFile().getParentFile()).mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
