/*
 * Checks two sysinfo helpers on real files in a temporary folder.
 */
package com.welrovan.jarvislauncher.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class SysinfoFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lineReaderReadsLinesAcrossItsBuffer() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), "1800000\r\nsecond".getBytes());
        // The 4-byte buffer is shorter than the 7-character first line, so each line spans several
        // refills. The CR before LF is dropped, and end of file gives null.
        LineReader reader = new LineReader(f.getPath(), "r", 4);
        assertEquals("1800000", reader.readBufferedLine());
        assertEquals("second", reader.readBufferedLine());
        assertNull(reader.readBufferedLine());
        reader.close();
    }

    @Test
    public void cpuDirFilterTakesOnlyCoreFolders() throws Exception {
        tmp.newFolder("cpu0");
        tmp.newFolder("cpu12");
        tmp.newFolder("cpufreq");
        tmp.newFile("cpu1");
        // cpu0 and cpu12 pass; the folder cpufreq and the plain file cpu1 do not.
        assertEquals(2, tmp.getRoot().listFiles(new CpuDirFilter()).length);
    }
}
