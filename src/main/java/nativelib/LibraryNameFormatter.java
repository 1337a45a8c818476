package nativelib;

import com.google.firebase.crashlytics.buildtools.ndk.NativeSymbolGenerator;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Simple format utility for creating a native library name from its file name and two ids.
 */
public final class LibraryNameFormatter {

    static {
        // Reading this field makes sure NativeSymbolGenerator is initialized first.
        IOFileFilter fileFilter = NativeSymbolGenerator.a;
    }

    public static String formatLibraryName(String libraryFilename, String buildId, String mappingId) {
        final String fileBasename = FilenameUtils.removeExtension(libraryFilename);
        final String truncatedBasename;

        if (fileBasename.startsWith("lib")) {
            truncatedBasename = fileBasename.substring(3);
        } else {
            truncatedBasename = fileBasename;
        }

        return String.format("%s-%s-%s", truncatedBasename, buildId, mappingId);
    }
}
