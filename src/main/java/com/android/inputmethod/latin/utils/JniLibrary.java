/*
 * Loads the typing engine's native library once, during class initialization. It tries a readable
 * user-installed copy in the app's data directory first, then a system library under 1 MiB whose
 * MD5 is in LibraryInstall.KNOWN_GOOD, and finally the bundled jni_latinime. The outcome is fixed
 * in static flags at that point. Install and remove replace or delete the user copy and set a
 * modified flag, leaving the loaded library and the flags as they were.
 */
package com.android.inputmethod.latin.utils;

import android.os.Environment;
import android.util.Log;

import com.android.inputmethod.latin.installlibrary.LibraryInstall;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import nextapp.inputmethod.latin.R;

/**
 * Utility class to load JNI
 */
public final class JniLibrary {
    private static final String TAG = JniLibrary.class.getSimpleName();

    public static final File USER_LIBRARY_FILE = new File(Environment.getDataDirectory(),
            "data/" + R.class.getPackage().getName() + "/user-lib/" + "libjni_latinime.so");
    private static final String GAPPS_LIB_PATH = "/system/lib/libjni_unbundled_latinimegoogle.so";

    /**
     * USER_LIBRARY_INSTALLED and USER_LIBRARY_SUPPORTS_GESTURE_TYPING both take the same value:
     * true only if the external or system path loaded.
     */
    public static final boolean USER_LIBRARY_INSTALLED;
    public static final boolean USER_LIBRARY_INSTALL_FAILED;
    public static final boolean USER_LIBRARY_SUPPORTS_GESTURE_TYPING;


    /**
     * Set by a successful install or removal and never cleared here, so it reports any change made
     * since the class was loaded.
     */
    private static boolean sModified = false;
    
    static {
    	String externalPath = getExternalLibraryPath();
    	
    	// The system library is considered only when no user copy is readable, and it must pass
    	// both the size check and the checksum check.
    	if (externalPath == null) {
    		File sysLib = new File(GAPPS_LIB_PATH);
    		if (sysLib.exists() && sysLib.length() < 1024*1024) {
    			String md5 = FileUtil.getMD5(sysLib);
    			if (LibraryInstall.KNOWN_GOOD.contains(md5)) {
    				externalPath = GAPPS_LIB_PATH;
    			}
    		}
    	}
    	
    	Log.d(TAG, "JNI Load, external path=" + externalPath);
        boolean externalLibSupportsGestureTyping = false;
        boolean externalLibInstallFailed = false;
        // A successful load of either path counts as gesture-typing support; a link failure
        // records the install as failed and falls through.
        if (externalPath != null) {
            try {
                System.load(externalPath);          
                externalLibSupportsGestureTyping = true;
            } catch (final NoSuchMethodError ex) {
            	externalLibInstallFailed = true;
                Log.e(TAG, "Could not load native library (external) " + externalPath, ex);
            } catch (final UnsatisfiedLinkError ex) {
            	externalLibInstallFailed = true;
                Log.e(TAG, "Could not load native library (external) " + externalPath, ex);
            }
        } 
        // The bundled library is the fallback when no external path exists or it failed to load;
        // errors here are only logged, so class initialization still completes.
        if (!externalLibSupportsGestureTyping) {
            try {
            	System.loadLibrary("jni_latinime");          
           } catch (final NoSuchMethodError ex) {
                Log.e(TAG, "Could not load native library (external) " + externalPath, ex);
            } catch (final UnsatisfiedLinkError ex) {
                Log.e(TAG, "Could not load native library (internal) jni_latinime", ex);
            }
        }
        USER_LIBRARY_INSTALLED=externalLibSupportsGestureTyping;
        USER_LIBRARY_INSTALL_FAILED = externalLibInstallFailed;
        USER_LIBRARY_SUPPORTS_GESTURE_TYPING = externalLibSupportsGestureTyping; 
    }
    
    private static String getExternalLibraryPath() {
    	boolean foundExternalLibToLoad = USER_LIBRARY_FILE.exists() &&
		USER_LIBRARY_FILE.canRead();
		// Needs the file to be readable as well as present, unlike isInstalled.
		return foundExternalLibToLoad ? USER_LIBRARY_FILE.getAbsolutePath() : null;
    }
    
    /**
     * Calling this forces class initialization, which runs the static loader; later calls do
     * nothing more.
     */
    public static void loadNativeLibrary() {
        // The native library will be loaded when we call this method.
    }

    /**
     * Also returns null if FileUtil.getMD5 hits a read error.
     */
    public static String getLibraryMD5() {
        if (!USER_LIBRARY_FILE.exists() || !USER_LIBRARY_FILE.canRead()) {
            return  null;
        }
        return FileUtil.getMD5(USER_LIBRARY_FILE);
    }
    
    /**
     * Copies only files that start with the ELF header; the static flags keep their load-time
     * values, so a new library takes effect only after the class is loaded again.
     */
    public static boolean installLibrary(File libraryFile) {
    	boolean success = false;
    	if (isValidLibrary(libraryFile)) {
    		// The result is ignored; if the directory cannot be made, copyFile fails and reports
    		// false.
    		USER_LIBRARY_FILE.getParentFile().mkdirs();
        	success = FileUtil.copyFile(libraryFile, USER_LIBRARY_FILE);
        	if (success) {
        		sModified = true;
        	} 
    	}
    	return success;
    }

    /**
     * Check if an external Library is installed
     */
    public static boolean isInstalled() {
    	return USER_LIBRARY_FILE.exists();
    }
    
    /**
     * Check if the native library was modified as a result of install/uninstall
     */
    public static boolean isModified() {
    	return sModified;
    }
    
    // Checks for the ELF magic number at the start of the file
    private static boolean isValidLibrary(File f) {
    	boolean valid=false;
    	// Files shorter than 4 bytes cannot hold the header; read() returns -1 at end of file,
    	// which never matches a header byte.
    	if (f != null && f.canRead() && !f.isDirectory() && f.length() >= 4L) {
    		FileInputStream is = null;
    		try {
    			is = new FileInputStream(f);
    			valid = true;
    			valid &= is.read()==0x7F;
    			valid &= is.read()==0x45;
    			valid &= is.read()==0x4C;
    			valid &= is.read()==0x46;
    		} catch (IOException e) {
    			valid = false;
    		} finally {
    			if (is != null) {
    				try {
						is.close();
					} catch (IOException e) {
						// A failure to close marks the file invalid even if all four bytes
						// matched.
						valid = false;
					}
    			}
    		}
    	}    	
    	return valid;    	
    }
    
    public static boolean removeInstalledLibrary() {
    	// Returns true when there is nothing to delete, but sModified changes only on an actual
    	// deletion.
    	boolean success=true;
    	if (USER_LIBRARY_FILE.exists()) {
    		success = USER_LIBRARY_FILE.delete();
    		if(success) {
    			sModified = true;
    		} 
    	}
    	return success;
    }
    
    private static int errorCount=0;

    /**
     * Logs with the exception on errors 1 to 9, then only on counts 10, 20, 30 and so on; errors
     * 11 to 19 are silent.
     */
    public static void processUnsatisfiedLinkError(final UnsatisfiedLinkError e) {
        errorCount++;
        if (errorCount<10) {
            Log.w(TAG, "Unsatisfied link, typing library is missing or incompatible; "
                    +"reduced keyboard functionality. Exception: "+e);
        } else if (errorCount%10==0) {
            Log.w(TAG, "Unsatisfied link, typing library is missing or incompatible; "
                    +"reduced keyboard functionality. (error count: "+errorCount+")");
        }
    }
    
    

    private JniLibrary() {
        // Must not be instantiated, hence private constructor.
    }
}
