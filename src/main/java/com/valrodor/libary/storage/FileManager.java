/*
 * Reads and writes text in three places: the app's private files, a fixed folder on external
 * storage, and bundled assets; it can also save a bitmap there as JPEG. The lazily created shared
 * instance keeps the context from the first getInstance call and ignores later ones. External
 * paths are the storage root plus the fixed folder, and makeFilePath creates the folder and an
 * empty file before any read or write. Failures are mostly absorbed and reported as null, an empty
 * string or a silent return.
 */
package com.valrodor.libary.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类说明：该类主要操作几种平台的文件存取操作，包括私有目录，资源文件和长期保存的目录
 *
 */
public class FileManager {
    private Context appContext;
    private static FileManager mFileManager;
    public FileManager(Context appContext){
        this.appContext = appContext;
    }
    public static FileManager getInstance(Context appContext){
        if (mFileManager==null){
            mFileManager=new FileManager(appContext);
        }
        return mFileManager;
    }
    public static final String COVERAGE_FILE="coverage.ec";
    private final  String FILE_PATH_SDCARD="/baichanghui/";

    public void writePrivateFile(String fileName, String filecontent)
            throws Exception {
        // Returns early only when both name and content are blank; a blank name with content still
        // reaches openFileOutput.
        if ((fileName == null || fileName.trim().length() < 1)
                && (filecontent == null || filecontent.trim().length() < 1)) {
            return;
        }
        // MODE_PRIVATE replaces any existing content rather than appending.
        FileOutputStream out = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
        out.write(filecontent.getBytes());
        out.flush();
        out.close();
    }

    public String readPrivateFile(String fileName) {
        String result = "";
        FileInputStream in = null;
        try {
            in = appContext.openFileInput(fileName);
            // Sizes the buffer by available() and fills it with one read.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "UTF-8");
            return result;
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Any failure, such as a missing file, yields an empty string.
        return result;
    }

    public void writeSDCardFile(String fileName, String filecontent) {
        if (fileName == null || fileName.trim().length() < 1) {
            return;
        }
        if (isSdCardExist() == false) {
            return;
        }
        // makeFilePath creates a missing file, so this check fails only when creation failed.
        File myWriteFile = makeFilePath(fileName);
        if (myWriteFile.exists() == false) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Opening truncates, so the file then holds only the new content.
            out = new FileOutputStream(myWriteFile);
            out.write(filecontent.getBytes());
            out.flush();
        } catch (Exception e) {

        } finally {
            if (out == null) {
                return;
            }
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null for a blank name, unmounted storage, a file that couldn't be created, or a read
     * error.
     */
    public String readSDCardFile(String fileName) {
        if (fileName == null || fileName.trim().length() < 1) {
            return null;
        }
        if (isSdCardExist() == false) {
            return null;
        }
        File myReadFile = makeFilePath(fileName);
        // Since makeFilePath creates a missing file empty, reading a name never written yields an
        // empty string, not null.
        if (myReadFile.exists() == false) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(myReadFile);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String readResourceFile(String fileName) {
        if (fileName == null || fileName.trim().length() < 1) {
            return null;
        }
        InputStream is = null;
        try {
            is = appContext.getAssets().open(fileName);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            // Copies 1 KB at a time until read reports no more bytes; toString decodes with the
            // platform default charset.
            byte[] buffer = new byte[1024];
            int count = -1;
            while ((count = is.read(buffer)) > 0) {
                bytestream.write(buffer, 0, count);
            }
            return bytestream.toString();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {

                }
            }
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 80 and returns the file, or null if writing failed.
     */
    public File saveFile(Bitmap bm, String fileName) {
        String path = getSdCardPath() + FILE_PATH_SDCARD;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // mkdir makes one level, so it succeeds only if the storage root exists.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            myCaptureFile = null;
        }
        return myCaptureFile;
    }
    /**
     * True only when external storage is mounted and the coverage file exists or could be created.
     */
    public boolean createFile() {
        if (isSdCardExist() == false) {
            Log.d("File", "SD卡不存在，请检查sd卡");
            return false;
        }
        File f = makeFilePath(COVERAGE_FILE);
        if (f.exists() == false) {
            Log.d("File", "create file fail");
            return false;
        }
        return true;
    }
    /**
     * Can return a File that doesn't exist when creation fails; callers check exists() before use.
     */
    private File makeFilePath(String fileName) {
        makeRootDirectory();
        File file = null;
        try {
            file = new File(getSdCardPath() + FILE_PATH_SDCARD + fileName);
            if (file.exists() == false) {
                file.createNewFile();
            }
        } catch (Exception e) {

        }
        return file;
    }
    private void makeRootDirectory() {
        File file = null;
        try {
            file = new File(getSdCardPath() + FILE_PATH_SDCARD);
            if (file.exists() == false) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否存在SD卡
     *
     */
    private boolean isSdCardExist() {
        // Counts storage as present only when mounted read-write; a read-only mount is treated as
        // absent.
        return Environment.getExternalStorageState().equals(  Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡路径
     */
    private  String getSdCardPath() {
        if (isSdCardExist()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "";
        }
    }
}
