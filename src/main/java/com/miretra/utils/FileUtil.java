package com.miretra.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Returns the whole text of the file at the given path, read as UTF-8.
     */
    public static String loadFileInfo(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return new String(bytes, "UTF-8");
    }
}
