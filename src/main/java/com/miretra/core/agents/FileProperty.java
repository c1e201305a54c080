package com.miretra.core.agents;

/**
 * A file named by a setting: its path, and whether it is a copy in the library
 * (resources) directory rather than a path of the application.
 */
public class FileProperty {

    private String source;
    private boolean isLibraryCopy;

    /**
     * Creates the file property from its path and its library flag.
     */
    public FileProperty(String source, boolean isLibraryCopy) {
        this.source = source;
        this.isLibraryCopy = isLibraryCopy;
    }

    /**
     * Returns the path of the file.
     */
    public String getSource() {
        return source;
    }

    /**
     * Tells whether the path is relative to the library (resources) directory.
     */
    public boolean getIsLibraryCopy() {
        return isLibraryCopy;
    }
}
