// Stand-in for the react-native-image-picker plug-in, which needs the real React Native: a package with no modules.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
