package com.miretra.core.kernel;

import java.io.File;

/**
 * Settings of a run: where the platform's library (resources) directory is, and path helpers.
 * The explanation properties are loaded as a class path resource through this class.
 */
public class RunParameters {

    /**
     * The platform's path separator.
     */
    public static final String SEPERATOR = File.separator;

    // system property naming the resources directory; default: "resources" under the working directory
    private static final String RESOURCES_PROPERTY = "miretra.resources";

    /**
     * Returns the resources (library) directory, ending with a separator: the system property
     * "miretra.resources", or else "resources" under the working directory.
     */
    public static String getResourcesDirectory() {
        String directory = System.getProperty(RESOURCES_PROPERTY);
        if (directory == null || directory.length() == 0) {
            directory = System.getProperty("user.dir") + SEPERATOR + "resources";
        }
        directory = new File(verifyPathSeparators(directory)).getAbsolutePath();
        if (!directory.endsWith(SEPERATOR)) {
            directory = directory + SEPERATOR;
        }
        return directory;
    }

    /**
     * Tells whether the path is absolute.
     */
    public static boolean absolutePath(String path) {
        return new File(verifyPathSeparators(path)).isAbsolute();
    }

    /**
     * Returns the path with every "/" and "\" turned into the platform separator.
     */
    public static String verifyPathSeparators(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Returns the library directory of a component: the resources directory, then basePath and a
     * separator (nothing is added for an empty basePath). The component name does not change it.
     */
    public static String getComponentDirectory(String basePath, String componentName) {
        String directory = getResourcesDirectory();
        if (basePath == null || basePath.length() == 0) {
            return directory;
        }
        return directory + verifyPathSeparators(basePath) + SEPERATOR;
    }
}
