/*
 * Reads a raw integer from the first of a fixed list of 14 device file paths whose content parses,
 * trying them in order. The position in the list is kept across calls, so a path that once failed
 * is never retried, and later calls start at the path that last worked.
 */
package com.hm.cpu.temperature;

import com.hm.cpu.util.CpuLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TempFileReader {
    /**
     * Index of the next path to try; it only moves forward, so once all 14 fail it stays at 14 and
     * readTemp returns -1 without opening any file.
     */
    private int index;
    // 路徑
    private String[] paths = new String[14];
    // 讀取最大Byte
    private final int bufferSize;
    private byte[] buffer;

    public TempFileReader() {
        this.paths[0] = "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp";
        this.paths[1] = "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp";
        this.paths[2] = "/sys/class/thermal/thermal_zone1/temp";
        this.paths[3] = "/sys/class/i2c-adapter/i2c-4/4-004c/temperature";
        this.paths[4] = "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature";
        this.paths[5] = "/sys/devices/platform/omap/omap_temp_sensor.0/temperature";
        this.paths[6] = "/sys/devices/platform/tegra_tmon/temp1_input";
        this.paths[7] = "/sys/kernel/debug/tegra_thermal/temp_tj";
        this.paths[8] = "/sys/devices/platform/s5p-tmu/temperature";
        this.paths[9] = "/sys/class/thermal/thermal_zone0/temp";
        this.paths[10] = "/sys/devices/virtual/thermal/thermal_zone0/temp";
        this.paths[11] = "/sys/class/hwmon/hwmon0/device/temp1_input";
        this.paths[12] = "/sys/devices/virtual/thermal/thermal_zone1/temp";
        this.paths[13] = "/sys/devices/platform/s5p-tmu/curr_temp";

        this.bufferSize = 128;
        this.buffer = new byte[this.bufferSize];
    }

    public int readTemp() {
        // 默認錯誤值-1
        int notFound = -1;

        // A path that is missing, unreadable or not an integer advances index. A successful parse
        // returns without advancing, so the next call starts on that same path.
        while (this.index <= this.paths.length - 1) {
            String content = this.readFile(this.paths[this.index]); //讀取每一個文件路徑
            if (content != null) {
                try {
                    return Integer.parseInt(content);   //讀到任一路徑有數值，便結束讀取，返回其值
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            ++this.index;
        }

        return notFound;
    }

    //InputStream + FileInputStream + File
    private String readFile(String path) {
        // Returns null when the file is missing or any exception occurs. Only the first 128 bytes
        // are read into the one buffer reused by every call, and trim removes surrounding
        // whitespace such as a trailing newline so parseInt can accept the text.
        File file = new File(path);
        String result = null;
        if (file.exists()) {
            InputStream stream = null;

            try {
                stream = new FileInputStream(file);
                int offset = 0;
                int remaining = this.bufferSize;

                //讀取Byte
                int read;
                // Stops when the buffer is full or read returns -1 at end of file (or 0);
                // remaining shrinks as offset grows, so a read never runs past the buffer.
                while(offset < remaining && ((read = stream.read(this.buffer, offset, remaining)) > 0)) {

                    offset += read;
                    remaining -= read;
                }

                result = new String(this.buffer, 0, offset).trim();
            } catch (Exception e) {
                CpuLog.error("CpuTempUseFileProvider", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        CpuLog.error("CpuTempUseFileProvider", e);
                    }
                }

            }
        }

        return result;
    }
}
