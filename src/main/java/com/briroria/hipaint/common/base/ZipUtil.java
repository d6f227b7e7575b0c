/*
 * Wraps zip4j to pack a folder into an AES-256 encrypted zip and to unpack one. Both methods catch
 * every exception, log it and report failure as null or false instead of throwing.
 */
package com.briroria.hipaint.common.base;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;

/**
 * Password-protected zip archives (zip4j, AES-256).
 */
public class ZipUtil {

    /**
     * Zips the folder srcDir (its entries keep the folder's name) into destZipPath with the
     * password. Returns the archive, or null when it failed.
     */
    public static File doZipFilesWithPassword(File srcDir, String destZipPath, String password) {
        File zip = new File(destZipPath);
        if (zip.exists()) {
            // The old archive is removed first, so addFolder builds a new file instead of adding
            // to the existing one.
            zip.delete();
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        try (ZipFile zipFile = new ZipFile(zip, password.toCharArray())) {
            zipFile.addFolder(srcDir, parameters);
            return zip;
        } catch (Exception e) {
            LogTool.e("doZipFilesWithPassword error: " + e);
            // A half-written archive is deleted, so a failure leaves no file at destZipPath.
            zip.delete();
            return null;
        }
    }

    //解压到destDir，密码错误或文件损坏返回false
    public static boolean unZipFile(File zip, String password, String destDir) {
        try (ZipFile zipFile = new ZipFile(zip, password.toCharArray())) {
            // isValidZipFile only checks the archive's structure; a wrong password shows up as an
            // exception from extractAll, which the catch turns into false.
            if (!zipFile.isValidZipFile()) {
                return false;
            }
            zipFile.extractAll(destDir);
            return true;
        } catch (Exception e) {
            LogTool.e("unZipFile error: " + e);
            return false;
        }
    }
}
