/* Stand-in for XUpdate (not served here): the FileProvider through which the installer reads the APK. */
package com.xuexiang.xupdate.utils;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
