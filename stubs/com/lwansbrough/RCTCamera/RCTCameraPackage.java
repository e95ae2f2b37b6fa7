// Stand-in for the react-native-camera plug-in, which needs the real React Native: a package with no modules.
package com.lwansbrough.RCTCamera;

import com.facebook.react.shell.MainReactPackage;

public class RCTCameraPackage extends MainReactPackage {
}
