package com.android.inputmethod.latin.utils;

import android.util.Log;

import com.android.inputmethod.dictionarypack.MD5Calculator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Class for file related functions, namely copying and hash generation
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Computes the MD5 sum of a file
     * @param file
     * @return Hex string of the md5 sum for the given file. Returns null on an error.
     */
    public static String getMD5(final File file) {
        String hash=null;
        if (file!=null) {
            FileInputStream fis=null;
            try {
                fis=new FileInputStream(file);
                hash= MD5Calculator.checksum(fis);
            } catch (final IOException e) {
                hash=null;
            } finally {
                if(fis!=null) {
                    try {
                        fis.close();
                    } catch (final IOException e) {
                        //ignore
                    }
                }
            }
        }
        return hash;
    }

    /**
     * Copy from an input file to an output file
     * 
     * @param fileIn
     * @param fileOut
     * @return file copy succeeded
     */
    public static boolean copyFile(final File fileIn, final File fileOut) {
        boolean failure=false;
        FileChannel inc=null;
        FileChannel outc=null;
        try {
            inc=new FileInputStream(fileIn).getChannel();
            outc=new FileOutputStream(fileOut).getChannel();
            outc.transferFrom(inc, 0, inc.size());
        } catch (final IOException ex) {
            failure=true;
            Log.w(TAG, "Failed to transfer file", ex);
        } finally {
            if (inc!=null) {
                try {
                    inc.close();
                } catch (final IOException e) {
                    failure=true;
                    Log.w(TAG, "Failed to transfer file", e);
                }
            }
            if (outc!=null) {
                try {
                    outc.close();
                } catch (final IOException e) {
                    failure=true;
                    Log.w(TAG, "Failed to transfer file", e);
                }
            }
        }
        return !failure;
    }

    private FileUtil() {
        // Private constructor for utility class
    }
}
