// Stand-in for the commons-io IOFileFilter relocated inside com.google.firebase:firebase-crashlytics-buildtools (the served versions lack NativeSymbolGenerator.a).
package com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.filefilter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public interface IOFileFilter extends FileFilter, FilenameFilter {
    boolean accept(File file);

    boolean accept(File dir, String name);
}
