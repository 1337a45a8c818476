// Stand-in for NativeSymbolGenerator of com.google.firebase:firebase-crashlytics-buildtools, as the code reads it (field a, the native file filter).
package com.google.firebase.crashlytics.buildtools.ndk;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.util.Locale;

public interface NativeSymbolGenerator {

    /** Accepts ".so" and ".symbols" files, ignoring case. */
    IOFileFilter a = new IOFileFilter() {
        @Override
        public boolean accept(File file) {
            return accept(file.getParentFile(), file.getName());
        }

        @Override
        public boolean accept(File dir, String name) {
            String lower = name.toLowerCase(Locale.ROOT);
            return lower.endsWith(".so") || lower.endsWith(".symbols");
        }
    };
}
