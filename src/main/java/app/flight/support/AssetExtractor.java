/*
 * Unpacks the encrypted files under the assets folder "hand_file" into the app cache folder
 * "hand_res" and then gives that folder to the native JNIManage layer. extractHandFiles decides
 * whether a copy is needed, and copyAssetDir walks the asset tree. copyAssetDir decrypts each file
 * through an AES/CBC cipher from createCipher as it writes it, and calls itself for each
 * subfolder. Errors are printed and skipped, so a failed file does not stop the others.
 */
package app.flight.support;

import android.content.Context;

import com.valdelix.macrochip.sdk.JNIManage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AssetExtractor {
    /**
     * Key string given to createCipher for every decrypted asset.
     */
    private static final String _password = ""; // 安全密码
    /**
     * 获取Assets中的文件夹，逐个解密拷贝文件或递归拷贝文件夹
     *
     * @param assetDir  路径
     * @param targetDir 将文件拷贝到的指定目录
     */
    private static void copyAssetDir(Context context, String assetDir, String targetDir) {
        String[] files;
        try {
            // 获取assets目录下的所有文件及目录名
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            // If the asset folder cannot be listed, nothing is copied and the target folder is not
            // created.
            return;
        }
        File mWorkingPath = new File(targetDir);
        // 如果文件路径不存在
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // Entry names that contain a dot are treated as files and all others as folders to
                // recurse into, so a file with no extension would be listed as a folder.
                if (fileName.contains(".")) {
                    // 如果是文件，将文件拷贝到对应目录
                    File targetFile = new File(mWorkingPath, fileName);
                    // Any earlier copy is deleted first, so each extraction rewrites the file in
                    // full.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }

                    InputStream is;
                    if (assetDir.length() != 0) {
                        // 此处的注意是得到assets中文件夹下的文件,如果是 file/学费.txt
                        // 这结构则assetDir应为:file, fileName应为学费.txt
                        is = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        is = context.getAssets().open(fileName);
                    }
                    // Each file gets a newly initialised decrypt cipher, so every file is
                    // decrypted on its own starting from the IV.
                    Cipher cipher = createCipher(_password, Cipher.DECRYPT_MODE);
                    // Both streams are closed even when a read or write fails.
                    try (InputStream in = is; OutputStream os = new FileOutputStream(targetFile)) {
                        CipherOutputStream cos = new CipherOutputStream(os, cipher);
                        byte[] b = new byte[1024];
                        int len;
                        // read() returns -1 at end of stream, which ends the loop; each chunk of
                        // up to 1024 encrypted bytes is decrypted as it passes through cos.
                        while ((len = in.read(b)) > 0) {
                            cos.write(b, 0, len);
                        }
                        cos.flush();
                        // Closing the cipher stream finishes decryption, writing the last block
                        // and removing the PKCS5 padding; without it the end of the file would be
                        // lost.
                        cos.close();
                    }
                } else {
                    // 如果是目录，递归拷贝
                    String assets;
                    // An empty assetDir means the root of the assets, where entries are opened by
                    // bare name; nested entries are joined as "dir/name".
                    if (assetDir.length() == 0) {
                        assets = fileName;
                        copyAssetDir(context, assets, targetDir + assets + "/");
                    } else {
                        assets = assetDir + "/" + fileName;
                        copyAssetDir(context, assets, targetDir + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an AES/CBC/PKCS5Padding cipher from the key string's bytes and a fixed IV; if setup
     * throws, it prints the error and returns null.
     */
    private static Cipher createCipher(String sKey, int mode) {
        Cipher cipher = null;
        try {
            IvParameterSpec iv = new IvParameterSpec("".getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, iv);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return cipher;
    }


    /**
     * 拷贝Assets下hand_file中的资源文件到缓存目录，并设置资源路径
     */
    public static void extractHandFiles(Context context) {
        String handPath = "hand_file";
        File path = new File(context.getCacheDir(), "hand_res");

        // A full copy runs when the cache folder is missing, unreadable or empty.
        if (!path.exists() || path.listFiles() == null || path.listFiles().length == 0) {
            copyAssetDir(context,handPath, path.getPath());
        }else{
            try {
                // Only the top-level names in hand_file are checked, so a file missing inside a
                // subfolder is not noticed; any missing top-level entry triggers a full copy
                // again.
                for (String s : context.getResources().getAssets().list(handPath)) {
                    if (!new File(path, s).exists()) {
                        copyAssetDir(context,handPath, path.getPath());
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The native layer gets the folder path every time, including when copying failed.
        JNIManage.initHandFilePath(path.getAbsolutePath());
    }

}
