/*
 * Checks three utilities under a plain Application. XZip.unZip must unpack an archive and refuse
 * an entry whose path climbs out of the target folder. FileUtils.getTextFromLocal must read a file
 * under the app's files directory when one exists, and otherwise the asset of the same path.
 * ThemeUtil must pick the light or night style from a stored preference.
 */
package com.evvenix.support.component.util;

import android.app.Application;
import android.content.Context;

import com.evvenix.base.ThemeUtil;
import com.evvenix.ow.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules the start and data jobs rest on: the Lua archive unpacking, the choice between an
 * updated data file and the bundled asset, and the night-mode theme switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {
    /**
     * A fresh temporary folder per test, removed afterwards, holds the archives and the unpack
     * target.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipUnpacksAndRefusesEntriesOutsideTheFolder() throws Exception {
        File out = tmp.newFolder("out");
        XZip.unZip(zip("good.zip", "lua/main.lua", "print(1)").getPath(), out.getPath());
        assertEquals("print(1)", read(new File(out, "lua/main.lua")));

        // "../evil.txt" taken from out lands in out's parent, the temporary folder itself, which
        // is where a climbing entry would be written.
        File evil = new File(out.getParentFile(), "evil.txt");
        try {
            XZip.unZip(zip("evil.zip", "../evil.txt", "x").getPath(), out.getPath());
            // Reached only if unZip returns normally; an IOException is the expected way out.
            fail("an entry outside the folder must be refused");
        } catch (java.io.IOException expected) {
        }
        // Checked after the refusal, so a file written before the exception would still fail the
        // test.
        assertFalse(evil.exists());
    }

    @Test
    public void textFromLocalPrefersTheUpdatedFileOverTheAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's app AssetManager also holds the framework's assets; this text file
        // stands in for a bundled data file.
        String path = "geoid_map/README.md";
        String asset = FileUtils.getTextFromLocal(context, path);
        assertNotNull(asset);

        // The same relative path under the files directory; when it exists, it wins over the
        // asset.
        File updated = new File(context.getFilesDir(), path);
        updated.getParentFile().mkdirs();
        Files.write(updated.toPath(), "{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"data\":[]}", FileUtils.getTextFromLocal(context, path));

        assertTrue(updated.delete());
        // Once the updated file is gone, the asset text comes back unchanged.
        assertEquals(asset, FileUtils.getTextFromLocal(context, path));
    }

    @Test
    public void themeFollowsTheNightPreference() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeUtil.init(context, R.style.Evvenix_Theme_Light, R.style.Evvenix_Theme_Night);
        // With no preference stored yet, the light style is returned.
        assertEquals(R.style.Evvenix_Theme_Light, ThemeUtil.getTheme());

        // The preference ThemeUtil reads (file "theme_config", key "is_night").
        context.getSharedPreferences("theme_config", Context.MODE_PRIVATE).edit().putBoolean("is_night", true).commit();
        // No init runs again before this check, so getTheme reads the preference on each call.
        assertEquals(R.style.Evvenix_Theme_Night, ThemeUtil.getTheme());
    }

    private File zip(String name, String entry, String text) throws Exception {
        File file = tmp.newFile(name);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
        zos.putNextEntry(new ZipEntry(entry));
        zos.write(text.getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
        // Closing writes the zip's central directory and flushes the file before it is unpacked.
        zos.close();
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
