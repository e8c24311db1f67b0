/*
 * File filter that accepts regular files and rejects directories and paths that do not exist.
 */
package com.ralnerel.swapps.launcherwear;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter {
    public boolean accept(File path) {
        return path.isFile();
    }
}
