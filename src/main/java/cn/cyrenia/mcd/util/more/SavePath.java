/*
 * Finds or creates a directory named cyrenia and returns its path as a string. getCyreniaDirectory
 * asks isExternalStorageWritable which root to build on, and each branch creates the folder on
 * first use.
 */
package cn.cyrenia.mcd.util.more;

import android.os.Environment;

import java.io.File;

public class SavePath {

    /**
     * 应用程序获取存储卡目录
     */
    public static String getCyreniaDirectory() {
        // Starts as the separator and is then reused as the joiner between the root and the folder
        // name.
        String root = File.separator;
        if(isExternalStorageWritable()) {
            // For example, a writable card rooted at /storage/emulated/0 gives
            // /storage/emulated/0/cyrenia.
            root = Environment.getExternalStorageDirectory()
                    .getPath()
                    + root
                    + "cyrenia";
            File file = new File(root);
            if(!file.exists()){
                file.mkdirs();
            }
            return file.toString();
        }
        else {
            // With a / separator this gives mnt/cyrenia, a relative path with no leading
            // separator.
            root =  "mnt"+root+"cyrenia";
            File file = new File(root);
            if(!file.exists()){
                file.mkdirs();
            }
            return file.toString();
        }
    
    }
    
    /**
     * 判断SD卡是否已挂载且可写
     * @return boolean
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // True only when the state is mounted and the root directory also reports it can be
        // written; every other case gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 获取可写的的存储设备
            File file = Environment.getExternalStorageDirectory();
            if(file.canWrite()){
                return true;
            }
            return false;
        }
        return false;
    }
}
