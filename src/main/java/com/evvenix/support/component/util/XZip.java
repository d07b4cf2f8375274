/*
 * Unpacks a zip stream entry by entry into a canonical output folder, checking that each entry's
 * canonical path starts with that folder plus a separator before any folder is made or byte
 * written.
 */
package com.evvenix.support.component.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives (the Lua parser shipped in assets).
 */
public class XZip {

    /**
     * Unpacks zipFile into outDir. An entry whose path would land outside outDir ("../x", an
     * absolute path) stops the unpacking with an IOException before it is written.
     */
    public static void unZip(String zipFile, String outDir) throws Exception {
        // The canonical form resolves ".." and symbolic links, so the prefix check on each entry
        // compares like with like.
        File root = new File(outDir).getCanonicalFile();
        if (!root.exists() && !root.mkdirs()) {
            throw new IOException("can't make " + root);
        }
        // The trailing separator stops a sibling such as "out2" passing as inside "out"; an entry
        // resolving to the root itself, like ".", is rejected too.
        String rootPath = root.getPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file is overwritten; entries written before a later failure stay on
                // disk.
                FileOutputStream out = new FileOutputStream(target);
                try {
                    byte[] bytes = new byte[8192];
                    int n;
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((n = in.read(bytes)) != -1) {
                        out.write(bytes, 0, n);
                    }
                } finally {
                    // Only this entry's output is closed; the zip stream moves to the next entry
                    // at getNextEntry.
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
