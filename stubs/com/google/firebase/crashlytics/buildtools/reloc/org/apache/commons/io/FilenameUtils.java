// Stand-in for the commons-io FilenameUtils relocated inside com.google.firebase:firebase-crashlytics-buildtools: removeExtension only.
package com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io;

public class FilenameUtils {

    /** Drops the text from the last dot of the last path segment, as commons-io does. */
    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return dot > separator ? filename.substring(0, dot) : filename;
    }
}
