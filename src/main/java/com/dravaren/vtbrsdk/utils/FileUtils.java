/*
 * Filesystem helpers: recursive delete and listing, directory creation, reading a whole file as
 * text or as a Bitmap, writing bytes or a JPEG to disk, and reading a text resource from the
 * classloader's assets folder. Failures are mostly printed and turned into null, true or the
 * target path rather than thrown, so callers must check results. Each helper works only on its
 * arguments with no shared state.
 */
package com.dravaren.vtbrsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 递归删除文件或目录
     */
    public static boolean deleteDir(File dir) {
        try {
            if (!dir.exists()) {
                return true;
            }
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children == null) {
                    return true;
                }
                //递归删除目录中的子目录下
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } catch (Exception ignored) {
            return true;
        }
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        // True if the path is already a directory or mkdirs creates it; false if it exists as a
        // plain file or cannot be created.
        return dir.isDirectory() || dir.mkdirs();
    }




    /**
     * Appends plain files from all levels to the caller's list and returns that same list; a path
     * that is not a directory adds nothing. Order follows listFiles, which is unspecified.
     */
    public static List<File> getFiles(String realpath, List<File> files) {

        File realFile = new File(realpath);
        if (realFile.isDirectory()) {
            File[] subfiles = realFile.listFiles();
            if (subfiles == null) {
                return files;
            }
            for (File file : subfiles) {
                if (file.isDirectory()) {
                    getFiles(file.getAbsolutePath(), files);
                } else{
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * nio 读取文件
     */
    @Nullable
    public static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream fr = null;
        FileChannel FC = null;
        try {
            fr = new FileInputStream(file);
            FC = fr.getChannel();
            // The buffer is sized from the channel, cast to int. The loop reads until the buffer
            // is full (read returns 0) or the file ends.
            ByteBuffer buf = ByteBuffer.allocate((int) FC.size());
            while (FC.read(buf) > 0) {}
            // Decodes with the platform default charset; a missing file or an IOException gives
            // null.
            return new String(buf.array());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (FC != null) {
                try {
                    FC.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static File[] orderByDate(String folderPath) {
        // A folder that is missing or cannot be listed gives an empty array.
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return new File[0];
        }
        // Sorts the listed array in place with FileDateComparator.
        Arrays.sort(files, new FileDateComparator());
        return files;
    }





    /**
     * Null when the file cannot be opened or its data is not a decodable image.
     */
    public static Bitmap readFile2Bitmap(String filepath){
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            //根据路径获得流
            fis = new FileInputStream(filepath);
            //使用流中的数据解析成bitmap对象
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * The parent directory must already exist. The path is returned even when opening or writing
     * fails, so it does not prove the file was written.
     */
    public static String saveAsFile(byte[] data, String path, String fileName) {
        FileOutputStream out = null;
        File file = new File(path, fileName);
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getPath();
    }

    /**
     * Appends ".jpg" to the name and creates missing parent directories. It returns null only for
     * a null bitmap; after an IOException it still returns the path.
     */
    public static String saveBitmapAsFile(Bitmap bitmap, String path, String fileName) {
        File file = null;

        if(bitmap==null) {
            LogUtil.e(TAG,"bitmap == null");
            return null;
        }

        try {
            file = new File(path + File.separator + fileName + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//100代表不压缩
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 给创建的图片赋予权限
     */
    private static void setPremission(String absolutePath) {
        String command = "chmod 777 " + absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads "assets/"+filepath through the classloader as UTF-8. Lines are joined with no
     * separator, so the newlines are lost. A missing resource or a read error is printed, and
     * whatever was read so far is returned, possibly an empty string.
     */
    public String getAssetsDataWithFilepath(String filepath) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream myInput = this.getClass().getClassLoader().getResourceAsStream("assets/"+filepath);
            InputStreamReader inputReader = new InputStreamReader(myInput, StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
            bufReader.close();
            inputReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
