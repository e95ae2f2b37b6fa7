// Stand-in for the react-native-fileupload plug-in, which needs the real React Native: a package with no modules.
package com.yoloci.fileupload;

import com.facebook.react.shell.MainReactPackage;

public class FileUploadPackage extends MainReactPackage {
}
