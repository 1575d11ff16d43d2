/*
 * Converts a File into a Uri. On Nougat or later it uses a FileProvider whose authority is the app
 * package name plus ".provider"; on earlier versions it builds a plain file Uri. A null file or
 * any exception gives null.
 */
package app.files;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import lib.core.utils.AppUtil;
import app.setup.OsVersion;

public class FileUriProvider implements app.image2.UriProvider {
    @Override
    public Uri toUri(File file) {

        if (file == null) return null;

        try {
            if (OsVersion.isNougatOrLater()) {
                String authority = AppUtil.getAppContext().getPackageName() + ".provider";
                return FileProvider.getUriForFile(AppUtil.getAppContext(), authority, file);
            } else
                return Uri.fromFile(file);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
